/*
 * Tests the suggestion strip that appears above the chat input while typing. A short keyword fills
 * it with two results, and it sits in the footer's parent with a bottom margin equal to the footer
 * height. Tapping a result clears the input, hides the strip and starts an activity. Longer text
 * or the close button also hides it.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;

import org.junit.Test;

import standin.Host;

public class FloatingSuggestionsTest extends HostTestCase {

    /**
     * Both fields are set by each test before typeAndWait, which reads them.
     */
    ChatFooter footer;
    FloatEmojiPanel strip;

    /**
     * Gives the looper 500 ms after the text change, then polls until the strip is shown with
     * exactly two rows.
     */
    void typeAndWait(String text) throws InterruptedException {
        footer.editText.setText(text);
        idleFor(500);
        waitFor(() -> strip.panelLayout != null && strip.panelLayout.isShown() && strip.recyclerView.getChildCount() == 2);
    }

    @Test
    public void typingShowsTheStripAboveTheInputAndATapSends() throws Exception {
        footer = Host.openChat(Host.openLauncher());
        strip = hook.floatPanel;
        typeAndWait("猫");
        assertSame(footer.getParent(), strip.panelLayout.getParent());
        assertEquals(2, strip.adapter.getItemCount());

        // After the smiley click and a layout pass, the strip's bottom margin must equal the
        // footer's height.
        footer.smileyButton.performClick();
        idleFor(100);
        assertEquals(footer.getHeight(), ((FrameLayout.LayoutParams) strip.panelLayout.getLayoutParams()).bottomMargin);

        strip.recyclerView.getChildAt(0).performClick();
        assertEquals("", footer.editText.getText().toString());
        assertEquals(View.GONE, strip.panelLayout.getVisibility());
        waitFor(() -> shadowOf(hook.activity).peekNextStartedActivity() != null);
    }

    @Test
    public void longTextAndTheCloseButtonHideTheStrip() throws Exception {
        footer = Host.openChat(Host.openLauncher());
        strip = hook.floatPanel;
        typeAndWait("猫");
        // Six characters hide the strip at once without idling, so this check happens during the
        // text change itself.
        footer.editText.setText("猫猫猫猫猫猫");
        assertEquals(View.GONE, strip.panelLayout.getVisibility());

        typeAndWait("狗狗");
        // Child 1 of the strip's layout is its close button.
        strip.panelLayout.getChildAt(1).performClick();
        assertEquals(View.GONE, strip.panelLayout.getVisibility());
    }
}
