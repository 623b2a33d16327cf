package app.hook.emojihook;

import de.robv.android.xposed.XC_MethodHook;

/**
 * 清空
 */
class ActivityCreateHook extends XC_MethodHook {
    final EmojiHook hook;

    ActivityCreateHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // Any panel left from an earlier screen is removed when the Activity is created.
        hook.removeFooterView();
    }
}
