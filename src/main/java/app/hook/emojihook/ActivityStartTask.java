/*
 * Deferred task whose execute() starts the captured intent from the captured activity. The
 * EmojiHook reference is stored alongside them.
 */
package app.hook.emojihook;

import android.app.Activity;
import android.content.Intent;

class ActivityStartTask extends SafeRunnable {
    final EmojiHook hook;
    final Activity activity;
    final Intent intent;

    ActivityStartTask(EmojiHook hook, Activity activity, Intent intent) {
        this.hook = hook;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    protected void execute() {
        activity.startActivity(intent);
    }
}
