/*
 * Other half of the forbid check: only an exact "false" reply clears EmojiHook.ready, and any
 * other reply or an error leaves it as it was.
 */
package app.hook.emojihook;

import de.robv.android.xposed.XposedBridge;

/**
 * LeanCloud检测回调
 */
class LeanCloudCallback implements ImeiService.ResultCallback {
    final ForbidCheckTask task;

    LeanCloudCallback(ForbidCheckTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String json) {
        XposedBridge.log("LeanCloud onFinish " + json);
        if ("false".equals(json)) {
            task.hook.ready = false;
        }

    }

    @Override
    public void onError(Exception e) {

    }
}
