/*
 * After the hooked method returns, starts the TCAgent analytics with the hooked object as its
 * Context and labels the session "Host" or "Virtual" using isHostProcess.
 */
package app.hook.emojihook;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import de.robv.android.xposed.XC_MethodHook;

class AnalyticsInitHook extends XC_MethodHook {

    final EmojiHook emojiHook;

    AnalyticsInitHook(EmojiHook emojiHook) {
        this.emojiHook = emojiHook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        // thisObject must be a Context or the cast throws; handleLoadPackage installs this hook on
        // an application class's onCreate.
        Context context = (Context) param.thisObject;
        TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", EmojiHook.isHostProcess(context) ? "Host" : "Virtual");
    }
}
