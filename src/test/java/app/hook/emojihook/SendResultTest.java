/*
 * Follows a send result back into the chat. A send screen opened with the hook's extras replays
 * its output to the chat fragment and restores the footer panel in two timed steps. An album
 * preview carrying an emoji path forwards straight to the send screen.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.mm.plugin.gallery.ui.AlbumPreviewUI;
import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;
import com.tencent.mm.ui.chatting.ChattingUIFragment;
import com.tencent.mm.ui.chatting.SendImgProxyUI;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import de.robv.android.xposed.XposedHelpers;

public class SendResultTest extends HostTestCase {

    @Test
    public void resultOfTheSendScreenIsReplayedToTheChat() {
        openPanel();
        ChatFooter footer = (ChatFooter) hook.hostObject;
        Intent send = new Intent();
        // The SendByEmojiHook flag and the output path list mirror the intent that SendTest sees
        // the module start.
        send.putExtra("SendByEmojiHook", true);
        send.putStringArrayListExtra("CropImage_OutputPath_List", new ArrayList<>(Collections.singletonList("/sdcard/x_emoji/a.gif")));
        Robolectric.buildActivity(SendImgProxyUI.class, send).create();

        idleFor(200);
        ChattingUIFragment fragment = (ChattingUIFragment) XposedHelpers.getObjectField(footer, "fragment");
        assertEquals(1, fragment.results.size());
        assertTrue(fragment.results.get(0).getBooleanExtra("GalleryUI_IsSendImgBackground", false));
        // Right after the result, the footer shows no panel (-1) and the hook has left sending
        // mode, yet the panel layout is still visible. It is hidden only after the second 200 ms
        // idle.
        assertEquals(-1, footer.shownPanel);
        assertFalse(hook.sending);
        assertEquals(View.VISIBLE, footer.panelLayout.getVisibility());

        idleFor(200);
        assertEquals(View.GONE, footer.panelLayout.getVisibility());
        // After that, a normal panel result still sets shownPanel, so the footer is usable again.
        footer.onPanelResult(0, true, 0);
        assertEquals(0, footer.shownPanel);
    }

    @Test
    public void albumPreviewWithAnEmojiPathForwardsToTheSendScreen() {
        Intent album = new Intent();
        album.putExtra("EmojiPath", "/sdcard/x_emoji/a.gif");
        album.putExtra("GalleryUI_FromUser", "wxid_self");
        album.putExtra("GalleryUI_ToUser", "wxid_friend");
        Activity preview = Robolectric.buildActivity(AlbumPreviewUI.class, album).create().get();

        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        // 4373 is the request code the forwarded send screen is started with, and the path list
        // carries EmojiPath unchanged.
        assertEquals(4373, started.requestCode);
        SendTest.assertSendsToTheChat(started.intent, "com.tencent.mm.ui.chatting.SendImgProxyUI");
        assertEquals(Collections.singletonList("/sdcard/x_emoji/a.gif"), started.intent.getStringArrayListExtra("CropImage_OutputPath_List"));
    }
}
