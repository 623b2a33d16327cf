/*
 * Before the hooked method runs, a successful result for request code 0 or 1 is swallowed while
 * EmojiHook.sending is set. The original method is skipped and the flag is cleared, so only one
 * result is absorbed.
 */
package app.hook.emojihook;

import de.robv.android.xposed.XC_MethodHook;

/**
 * 对发出图片自动处理
 */
class ActivityResultHook extends XC_MethodHook {
    final EmojiHook hook;

    ActivityResultHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        int requestCode = (Integer) param.args[0];
        // The second argument is read as a Boolean, not an int result code, and true counts as
        // success.
        boolean resultCode = (Boolean) param.args[1];
        if (hook.sending) {
            if (1 == requestCode || 0 == requestCode) {
                if (resultCode) {
                    param.setResult(null);
                    hook.sending = false;
                }
            }
        }
    }
}
