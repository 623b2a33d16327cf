/*
 * After the hooked method runs, reports a page resume to TCAgent for the hooked instance. That
 * instance must be an Activity, or the cast throws.
 */
package app.hook.emojihook;

import android.app.Activity;

import com.tendcloud.tenddata.TCAgent;

import de.robv.android.xposed.XC_MethodHook;

/**
 * 统计页面恢复
 */
class ActivityResumeHook extends XC_MethodHook {
    final EmojiHook hook;

    ActivityResumeHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        TCAgent.onResume((Activity) param.thisObject);
    }
}
