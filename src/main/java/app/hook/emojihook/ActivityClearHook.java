/*
 * Clears EmojiHook.activity after the hooked method runs, so tasks that check it, such as
 * DelayedDeviceReportTask, then see null.
 */
package app.hook.emojihook;

import de.robv.android.xposed.XC_MethodHook;

/**
 * 清空
 */
class ActivityClearHook extends XC_MethodHook {
    final EmojiHook hook;

    ActivityClearHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        hook.activity = null;
    }
}
