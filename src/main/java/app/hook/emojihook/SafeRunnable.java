package app.hook.emojihook;

import de.robv.android.xposed.XposedBridge;

/**
 * A task whose failure is logged instead of reaching the thread or looper that runs it, so a
 * failing hook task cannot crash the host.
 */
abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            XposedBridge.log(t);
        }
    }

    protected abstract void execute() throws Exception;
}
