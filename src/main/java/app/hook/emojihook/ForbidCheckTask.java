/*
 * Blocking loop that holds its thread with sleeps. Each cycle waits 10 s, asks ImeiService for the
 * flag, waits another 10 s, queries ApiClient with the current activity, then sleeps for hours.
 */
package app.hook.emojihook;

import de.robv.android.xposed.XposedBridge;

/**
 * 检测任务入口
 */
class ForbidCheckTask implements Runnable {
    final EmojiHook hook;

    ForbidCheckTask(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    public void run() {
        try {
            while (true) {
                Thread.sleep(1000 * 10);
                ImeiService.getInstance().fetchFlag(new LeanCloudCallback(this));
                Thread.sleep(1000 * 10);
                ApiClient.getInstance().queryDevice(hook.activity, "7.0.18", new DroiCallback(this));
                // Sleeps 300 to 499 minutes, since nextInt(200) yields 0 to 199; for example 350 ×
                // 60 × 1000 = 21 000 000 ms, about 5.8 h.
                Thread.sleep((300 + hook.random.nextInt(200)) * 60 * 1000);
            }
        } catch (Throwable t) {
            XposedBridge.log(t);
        }
    }
}
