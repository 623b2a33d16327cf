/*
 * After the hooked method runs, reports a page pause to TCAgent for the hooked instance. That
 * instance must be an Activity, or the cast throws.
 */
package app.hook.emojihook;

import android.app.Activity;

import com.tendcloud.tenddata.TCAgent;

import de.robv.android.xposed.XC_MethodHook;

/**
 * 统计页面暂停
 */
class ActivityPauseHook extends XC_MethodHook {
    final EmojiHook hook;

    ActivityPauseHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        TCAgent.onPause((Activity) param.thisObject);
    }
}
