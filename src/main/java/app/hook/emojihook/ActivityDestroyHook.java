package app.hook.emojihook;

import de.robv.android.xposed.XC_MethodHook;

/**
 * 清空
 */
class ActivityDestroyHook extends XC_MethodHook {
    final EmojiHook hook;

    ActivityDestroyHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // Removes the panel so it does not outlive the destroyed Activity.
        hook.removeFooterView();
    }
}
