/*
 * Feeds the marked intent to the fragment's onActivityResult as request 217 with RESULT_OK while
 * EmojiHook.sending is true. It then clears the flag and posts CallbackRunnable 200 ms later.
 */
package app.hook.emojihook;

import android.app.Activity;
import android.content.Intent;

import de.robv.android.xposed.XposedHelpers;

/**
 * 回调发送图片的交互组件
 */
class ResultRunnable extends SafeRunnable {
    final IntentSendHook sendHook;
    final Intent intent;

    ResultRunnable(IntentSendHook sendHook, Intent intent) {
        this.sendHook = sendHook;
        this.intent = intent;
    }

    @Override
    protected void execute() {
        sendHook.hook.sending = true;
        XposedHelpers.callMethod(sendHook.hook.getFragment(), "onActivityResult", 217,
                Activity.RESULT_OK, intent);
        sendHook.hook.sending = false;
        sendHook.hook.handler.postDelayed(new CallbackRunnable(this), 200);
    }
}
