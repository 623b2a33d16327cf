/*
 * Last step of the background send: it reflectively reads the host object's field named
 * config.targetFieldName and calls its no-argument method config.methodName. It reaches EmojiHook
 * through ResultRunnable and IntentSendHook.
 */
package app.hook.emojihook;

import de.robv.android.xposed.XposedHelpers;

/**
 * 回调发送图片的交互组件
 */
class CallbackRunnable extends SafeRunnable {
    final ResultRunnable resultTask;

    CallbackRunnable(ResultRunnable resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    protected void execute() {
        XposedHelpers.callMethod(XposedHelpers.getObjectField(resultTask.sendHook.hook.hostObject,
                resultTask.sendHook.hook.config.targetFieldName),
                resultTask.sendHook.hook.config.methodName);
    }
}
