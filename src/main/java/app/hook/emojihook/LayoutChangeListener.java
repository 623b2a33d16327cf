/*
 * Keeps the floating strip just above the input view by setting the strip's bottom margin to the
 * input view's height after each layout.
 */
package app.hook.emojihook;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import de.robv.android.xposed.XposedBridge;

class LayoutChangeListener implements View.OnLayoutChangeListener {
    final FloatEmojiPanel panel;
    LayoutChangeListener(FloatEmojiPanel panel) {
        this.panel = panel;
    }
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // There is nothing to move until showPanel has built the strip.
        if (panel.panelLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.panelLayout.getLayoutParams();
            // bottom - top is the view's new height; for example, 620 - 500 gives a 120 px margin.
            // Layout is requested only when that height differs from the current margin.
            if (params.bottomMargin != bottom - top) {
                params.gravity = Gravity.BOTTOM;
                params.setMargins(0, 0, 0, bottom - top);
                XposedBridge.log("set  bottomMargin  " + params.bottomMargin);
                panel.panelLayout.requestLayout();
            }
        }
    }
}
