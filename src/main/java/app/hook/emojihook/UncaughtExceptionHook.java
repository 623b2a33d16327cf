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
        // The thread can be null, so its name is read with a guard.
        XposedBridge.log("uncaughtException in " + (thread == null ? "null" : thread.getName()));
        XposedBridge.log(tr);
        // Clearing the throwable argument before the handler runs; it is logged first.
        param.args[1] = null;
    }
}
