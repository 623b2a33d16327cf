/*
 * Closes and forgets the preview popup when a touch ends or is cancelled.
 */
package app.hook.emojihook;

import android.view.MotionEvent;
import android.view.View;

import de.robv.android.xposed.XposedBridge;

class PopupDismissTouchListener implements View.OnTouchListener {

    final EmojiPanel panel;

    PopupDismissTouchListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            try {
                if (panel.popupWindow != null && panel.popupWindow.isShowing()) {
                    panel.popupWindow.dismiss();
                    panel.popupWindow = null;
                }
            } catch (Throwable e) {
                XposedBridge.log(e);
            }
        }
        // Returns false so the touch still reaches the view's own handling, including the long
        // press that opens the popup.
        return false;
    }
}
