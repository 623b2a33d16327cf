/*
 * Covers the ways a chosen emoji leaves the panel. A cached image goes to the send screen as is,
 * and force mode routes it through the album preview and leaves the hook sending. An uncached URL
 * is downloaded into x_emoji first, and a failed download ends in a toast.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import x.hook.emojihook.model.EmojiModel;

public class SendTest extends HostTestCase {

    /**
     * Set by tapFirstLoaded so a test can reach the panel it opened.
     */
    EmojiPanel panel;

    /** Taps the first emoji found for the keyword once its image is loaded and cached. */
    String tapFirstLoaded(String keyword) throws Exception {
        panel = openPanel();
        search(panel, keyword);
        View cell = panel.gridView.getChildAt(0);
        // Waiting for the GIF badge on the first cell means its image has loaded, so the tap below
        // should find it in the disk cache.
        waitFor(() -> cell.findViewWithTag("gif_icon").getVisibility() == View.VISIBLE);
        panel.gridView.performItemClick(cell, 0, 0);
        idleFor(100);
        return ((EmojiModel) panel.gridView.getAdapter().getItem(0)).mUrl;
    }

    /**
     * Shared with SendResultTest: the sender and receiver must be the ones the chat was opened
     * with.
     */
    static void assertSendsToTheChat(Intent intent, String className) {
        assertEquals(className, intent.getComponent().getClassName());
        assertEquals("wxid_self", intent.getStringExtra("GalleryUI_FromUser"));
        assertEquals("wxid_friend", intent.getStringExtra("GalleryUI_ToUser"));
    }

    @Test
    public void sendsACachedEmojiDirectly() throws Exception {
        String url = tapFirstLoaded("猫");

        Intent intent = shadowOf(hook.activity).getNextStartedActivity();
        assertSendsToTheChat(intent, "com.tencent.mm.ui.chatting.SendImgProxyUI");
        assertTrue(intent.getBooleanExtra("SendByEmojiHook", false));
        // The path sent is the ImageLoader disk cache file for that URL.
        String path = ImageLoader.getInstance().getDiskCache().get(url).getPath();
        assertEquals(Collections.singletonList(path), intent.getStringArrayListExtra("CropImage_OutputPath_List"));
    }

    @Test
    public void forceModeSendsThroughTheAlbumPreview() throws Exception {
        SettingManager.getInstance().getSetting().forceSend = true;
        tapFirstLoaded("猫");

        ShadowActivity.IntentForResult started = shadowOf(hook.activity).getNextStartedActivityForResult();
        // Force mode starts the album preview for a result with code 217, and EmojiPath must point
        // to a file that exists. hook.sending is still true here; SendResultTest sees it false
        // once the result is replayed.
        assertEquals(217, started.requestCode);
        assertSendsToTheChat(started.intent, "com.tencent.mm.plugin.gallery.ui.AlbumPreviewUI");
        assertTrue(new File(started.intent.getStringExtra("EmojiPath")).exists());
        assertTrue(hook.sending);
    }

    @Test
    public void downloadsAnUncachedEmojiBeforeSending() throws Exception {
        Host.openChat(Host.openLauncher());
        String url = "https://img.example.com/emoji/4.png?x-oss-process=image/resize,w_80";
        hook.onEmojiSelected(url, "wxid_self", "wxid_friend");

        waitFor(() -> shadowOf(hook.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(hook.activity).getNextStartedActivity();
        assertSendsToTheChat(intent, "com.tencent.mm.ui.chatting.SendImgProxyUI");
        // The file is named by the MD5 of the whole URL, query included, with a .png extension
        // even though the URL ends in its query string. Its size must equal the served ok.png,
        // which shows the download is complete.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "x_emoji/" + EmojiHook.md5(url) + ".png");
        assertEquals(Collections.singletonList(downloaded.getAbsolutePath()), intent.getStringArrayListExtra("CropImage_OutputPath_List"));
        assertEquals(new File("stubs/host/standin/emoji/ok.png").length(), downloaded.length());
    }

    @Test
    public void failedDownloadShowsAToast() throws Exception {
        Host.openChat(Host.openLauncher());
        hook.onEmojiSelected("https://img.example.com/emoji/none.png", "wxid_self", "wxid_friend");

        // waitFor polls until the latest toast carries the module's failure message exactly.
        waitFor(() -> "下载表情失败，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
    }
}
