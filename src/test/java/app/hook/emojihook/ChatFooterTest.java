/*
 * Checks the long press on the chat footer's smiley button. When the hook is ready, the press adds
 * the emoji panel's root to the footer's panel layout without any dialog and links the floating
 * strip to the footer's text input. When the hook is not ready, the press is left unhandled. With
 * the auto-search setting on, opening the panel also shows a dialog.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

public class ChatFooterTest extends HostTestCase {

    @Test
    public void longPressOpensThePanelInTheFooter() {
        EmojiPanel panel = openPanel();

        ChatFooter footer = (ChatFooter) hook.hostObject;
        assertSame(footer.editText, hook.floatPanel.inputField);
        assertNotNull(panel);
        assertSame(footer.panelLayout, panel.getRootView().getParent());
        assertTrue(panel.getRootView().isShown());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notReadyLeavesTheLongPressToTheHost() {
        hook.ready = false;
        ChatFooter footer = Host.openChat(Host.openLauncher());

        // performLongClick returns false when no listener consumed the press, which shows the hook
        // declined it.
        assertFalse(footer.smileyButton.performLongClick());
        idleFor(100);
        assertNull(hook.emojiPanel);
        assertEquals(0, footer.panelLayout.getChildCount());
    }

    @Test
    public void autoSearchSettingOpensTheSearchDialog() {
        // Set before openPanel so it is in effect when the panel opens.
        SettingManager.getInstance().getSetting().isAutoShowSearchDialog = true;
        openPanel();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
