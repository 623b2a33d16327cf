/*
 * After the footer's hooked method runs, records the footer as EmojiHook.hostObject, attaches the
 * floating emoji panel to it and installs a long-click listener on one of its child views. The
 * host object must be a View, and the panel is created once and reused.
 */
package app.hook.emojihook;

import android.view.View;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

/**
 * 记录宿主对象并注册长按打开表情面板
 */
class ChatFooterInitHook extends XC_MethodHook {
    final EmojiHook hook;

    ChatFooterInitHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        hook.hostObject = param.thisObject;
        // A panel failure is only logged, so the long-click setup below still runs.
        try {
            if (hook.floatPanel == null) {
                hook.floatPanel = new FloatEmojiPanel(hook);
            }
            hook.floatPanel.attach((View) hook.hostObject);
        } catch (Throwable t) {
            XposedBridge.log(t);
        }
        View view = (View) XposedHelpers.getObjectField(hook.hostObject, hook.config.viewFieldName);
        view.setOnLongClickListener(new EmojiLongClickListener(this));
    }
}
