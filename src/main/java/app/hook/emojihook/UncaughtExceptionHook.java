/*
 * Logs uncaught exceptions at the hooked handler. It writes the name of the thread in the first
 * argument, or "null" when there is none, then the throwable in the second.
 */
package app.hook.emojihook;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

/**
 * 捕获异常
 */
class UncaughtExceptionHook extends XC_MethodHook {
    final EmojiHook hook;

    UncaughtExceptionHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        Thread thread = (Thread) param.args[0];
        Throwable tr = (Throwable) param.args[1];
        XposedBridge.log("uncaughtException in " + (thread == null ? "null" : thread.getName()));
        XposedBridge.log(tr);
        // Caught here once it is logged: the host's handler is skipped.
        param.setResult(null);
    }
}
