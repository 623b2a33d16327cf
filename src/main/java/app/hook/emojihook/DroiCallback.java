/*
 * One half of the periodic forbid check: a code-0 reply with a result sets EmojiHook.ready to the
 * inverse of isForbid, and ready gates the long-click panel.
 */
package app.hook.emojihook;

import de.robv.android.xposed.XposedBridge;

import x.hook.emojihook.model.DroiModel;

/**
 * Droi检测回调
 */
class DroiCallback implements ApiClient.ModelCallback {
    final ForbidCheckTask task;

    DroiCallback(ForbidCheckTask task) {
        this.task = task;
    }

    /**
     * An error leaves ready unchanged.
     */
    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onModelLoaded(DroiModel model) {
        if (model != null && 0 == model.Code && model.Result != null) {
            task.hook.ready = !model.Result.isForbid;
            XposedBridge.log("DroiBaasUtil onFinish " + task.hook.ready);
        }
    }
}
