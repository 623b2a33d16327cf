package app.hook.emojihook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import de.robv.android.xposed.XposedBridge;

import org.junit.Test;

public class PreviewTest extends HostTestCase {

    /**
     * The preview is a GifImageView, whose native library android-gif-drawable builds for Android
     * only: on the JVM the long press runs up to it, the failure is logged, and no popup opens.
     */
    @Test
    public void longPressRunsUpToTheGifViewAndATouchUpClosesThePopup() throws Exception {
        EmojiPanel panel = openPanel();
        search(panel, "猫");
        View cell = panel.gridView.getChildAt(0);
        waitFor(() -> cell.findViewWithTag("gif_icon").getVisibility() == View.VISIBLE);

        // Returns true, so the long press counts as consumed even though the preview failed.
        assertTrue(panel.gridView.getOnItemLongClickListener().onItemLongClick(panel.gridView, cell, 0, 0));
        assertTrue(XposedBridge.logs.stream().anyMatch(line -> line.contains("UnsatisfiedLinkError")));

        // Built by hand because the real preview popup cannot open on the JVM, yet the close path
        // still needs a popup to act on.
        PopupWindow popup = new PopupWindow(new View(panel.context), 100, 100);
        popup.showAsDropDown(cell);
        panel.popupWindow = popup;
        long now = SystemClock.uptimeMillis();
        // A touch up anywhere on the grid closes the popup and clears the field.
        panel.gridView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(popup.isShowing());
        assertNull(panel.popupWindow);
    }
}
