/*
 * Acts before the hooked method of an activity that was opened with the SendByEmojiHook extra. It
 * marks the outgoing intent in the second argument for background sending and passes it to the
 * fragment 200 ms later through ResultRunnable. Nothing happens when the extra is missing or the
 * fragment is null.
 */
package app.hook.emojihook;

import android.app.Activity;
import android.content.Intent;

import de.robv.android.xposed.XC_MethodHook;

/**
 * 由本模块发起时，改为后台发送图片并回传结果
 */
class IntentSendHook extends XC_MethodHook {
    final EmojiHook hook;

    IntentSendHook(EmojiHook base) {
        this.hook = base;
    }

    @Override
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
        super.beforeHookedMethod(param);
        Activity activity = (Activity) param.thisObject;
        if (activity.getIntent().getBooleanExtra("SendByEmojiHook", false)) {
            if (hook.getFragment() != null) {
                Intent intent = (Intent) param.args[1];
                intent.putExtra("GalleryUI_IsSendImgBackground", true);
                hook.handler.postDelayed(new ResultRunnable(this, intent), 200);
            }
        }
    }
}
