/*
 * Checks SettingModel and SettingManager. Saved settings survive into a fresh instance, and a
 * blank, malformed or unwritable file leaves the defaults in use. Search URLs are built per source
 * and page, and favourites keep one entry per URL, newest first.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import x.hook.emojihook.model.EmojiModel;
import x.hook.emojihook.model.SettingModel;

public class SettingsTest extends HostTestCase {

    static EmojiModel emoji(String url) {
        EmojiModel model = new EmojiModel();
        model.mUrl = url;
        return model;
    }

    @Test
    public void savedSettingsAreLoadedByTheNextProcess() throws Exception {
        SettingModel model = SettingManager.getInstance().getSetting();
        model.source = SettingModel.BIAO_QING_BAO_DA_QUAN;
        model.addCollect(emoji("https://a/1.gif"));
        // saveSetting returns true when the file was written; newProcess then rereads that file,
        // so both checked fields come from disk.
        assertTrue(SettingManager.getInstance().saveSetting(model));

        SettingModel loaded = newProcess().getSetting();
        assertEquals(1, loaded.source);
        assertTrue(loaded.isCollectExist(emoji("https://a/1.gif")));
    }

    @Test
    public void unreadableOrUnwritableFileKeepsTheSettingInUse() throws Exception {
        File file = settingFile();
        SettingManager.writeFile(file, " ");
        // A blank file and malformed JSON both give a default model, in which isShowFloatEmoji is
        // true.
        assertTrue(newProcess().getSetting().isShowFloatEmoji);
        SettingManager.writeFile(file, "{not json");
        SettingModel defaults = newProcess().getSetting();
        assertTrue(defaults.isShowFloatEmoji);

        // A directory at the setting path makes the write fail. saveSetting returns false, and
        // getSetting still returns the very object loaded before, not the unsaved model.
        file.delete();
        file.mkdir();
        try {
            assertFalse(SettingManager.getInstance().saveSetting(new SettingModel()));
            assertSame(defaults, SettingManager.getInstance().getSetting());
        } finally {
            // Removing the directory lets later saves in this process write the file again.
            file.delete();
        }
    }

    @Test
    public void urlsFollowTheSourceAndPage() {
        String json = SettingModel.getUrlBySource(SettingModel.BIAO_QING_BAO_DA_QUAN, "猫 咪", 2);
        // Page 2 with a limit of 80 gives skip=80, and the keyword is form-encoded, so the space
        // becomes +.
        assertEquals("http://203.0.113.10/v1/pics/search?query=%E7%8C%AB+%E5%92%AA&limit=80&skip=80", json);
        assertEquals(SettingModel.BIAO_QING_BAO_DA_QUAN, SettingModel.getSourceByUrl(json));

        String html = SettingModel.getUrlBySource(SettingModel.jiefu, "猫", 2);
        // The HTML source URL carries only the keyword, so page 2 leaves no trace in it, and
        // getSourceByUrl maps it to DOUTULA.
        assertEquals("https://www.doutula.com/search?keyword=%E7%8C%AB", html);
        assertEquals(SettingModel.DOUTULA, SettingModel.getSourceByUrl(html));
    }

    @Test
    public void favouritesAreNewestFirstWithoutDuplicates() {
        SettingModel model = new SettingModel();
        model.addCollect(emoji("a"));
        model.addCollect(emoji("b"));
        // Adding an existing URL again is ignored and keeps its place, and a null URL is not
        // stored, leaving b then a with a size of 2.
        model.addCollect(emoji("a"));
        model.addCollect(emoji(null));
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(model.collectionList.get(0).mUrl, model.collectionList.get(1).mUrl));
        assertEquals(2, model.collectionList.size());

        model.removeCollect(emoji("b"));
        assertFalse(model.isCollectExist(emoji("b")));
        assertTrue(model.isCollectExist(emoji("a")));
        // isCollectExist on null is false rather than throwing.
        assertFalse(model.isCollectExist(null));
    }
}
