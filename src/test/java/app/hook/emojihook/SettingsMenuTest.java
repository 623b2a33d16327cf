/*
 * Drives the panel's more menu by position. Items 0 to 2 toggle settings and relabel themselves, 3
 * clears the emoji cache, and 4 opens a source chooser that reruns the current search. Item 5
 * shows an about message fetched from the server.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.LocalNetwork;

public class SettingsMenuTest extends HostTestCase {

    EmojiPanel panel;

    /**
     * Each call taps the icon again and returns the newest dialog, so a menu must be reopened
     * after every choice.
     */
    AlertDialog openMenu() {
        panel.getRootView().findViewWithTag("more_icon").performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The idle after the click gives the item's handling 100 ms to finish before the test checks
     * its effect.
     */
    static void choose(AlertDialog dialog, int index) {
        ListView list = dialog.getListView();
        shadowOf(list).performItemClick(index);
        idleFor(100);
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void togglesAreLabelledAndSaved() throws Exception {
        panel = openPanel();
        AlertDialog menu = openMenu();
        assertEquals("悬浮表情(开)", menu.getListView().getAdapter().getItem(0));
        // Float emoji starts on and is turned off, while forceSend and isAutoShowSearchDialog
        // start off and are turned on, as the saved JSON below shows.
        choose(menu, 0);
        choose(openMenu(), 1);
        choose(openMenu(), 2);

        assertEquals("悬浮表情(关)", openMenu().getListView().getAdapter().getItem(0));
        String saved = SettingManager.readFile(settingFile());
        assertTrue(saved.contains("\"isShowFloatEmoji\":false"));
        assertTrue(saved.contains("\"forceSend\":true"));
        assertTrue(saved.contains("\"isAutoShowSearchDialog\":true"));
    }

    @Test
    public void clearCacheEmptiesTheEmojiDirectory() throws Exception {
        panel = openPanel();
        File cached = new File(android.os.Environment.getExternalStorageDirectory(), "x_emoji/a.gif");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        choose(openMenu(), 3);
        assertFalse(cached.exists());
    }

    @Test
    public void choosingASourceRerunsTheSearch() throws Exception {
        panel = openPanel();
        search(panel, "狗狗");
        choose(openMenu(), 4);
        // The chooser is a second dialog; position 1 is source 1, the JSON search, whose request
        // then appears.
        choose(ShadowAlertDialog.getLatestAlertDialog(), 1);

        assertEquals(1, SettingManager.getInstance().getSetting().source);
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /v1/pics/search?query=")));
        waitFor(() -> panel.hasData);
    }

    @Test
    public void aboutShowsTheMessageForTheVersionOrTheError() throws Exception {
        panel = openPanel();
        choose(openMenu(), 5);
        waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("表情搜索 7.0.18"));

        // Routing to port 1, where the refused connection shows nothing listens, makes the about
        // request fail, so its error text is shown instead. The finally block routes back to the
        // test server so later tests still reach it.
        LocalNetwork.route(1);
        try {
            choose(openMenu(), 5);
            waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Connection refused"));
        } finally {
            LocalNetwork.route(server.port());
        }
    }
}
