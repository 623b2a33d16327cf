/*
 * Long-clicking the footer view opens the emoji panel: it first performs a normal click, then
 * posts LongClickRunnable 50 ms later to build the panel.
 */
package app.hook.emojihook;

import android.view.View;

import com.tendcloud.tenddata.TCAgent;

import de.robv.android.xposed.XposedBridge;

class EmojiLongClickListener implements View.OnLongClickListener {
    final ChatFooterInitHook initHook;

    EmojiLongClickListener(ChatFooterInitHook initHook) {
        this.initHook = initHook;
    }

    @Override
    public boolean onLongClick(final View v) {
        // While EmojiHook.ready is false, returning false leaves the long click to the host.
        if (!initHook.hook.ready) {
            return false;
        }
        TCAgent.onEvent(initHook.hook.activity, "onLongClick");
        XposedBridge.log("onLongClick");
        v.performClick();
        initHook.hook.handler.postDelayed(new LongClickRunnable(this, v), 50);
        return true;
    }


}
