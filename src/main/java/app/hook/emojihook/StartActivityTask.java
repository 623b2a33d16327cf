/*
 * Sets EmojiHook.sending, then reflectively calls the fragment's startActivityForResult with the
 * captured intent and request code 217, so the flag is already up before any result comes back.
 */
package app.hook.emojihook;

import android.content.Intent;

import de.robv.android.xposed.XposedHelpers;

/**
 * 启动发送图片Activity
 */
class StartActivityTask extends SafeRunnable {
    final EmojiHook hook;
    final Intent intent;

    StartActivityTask(EmojiHook base, Intent intent) {
        this.hook = base;
        this.intent = intent;
    }

    @Override
    protected void execute() {
        hook.sending = true;
        XposedHelpers.callMethod(hook.getFragment(), "startActivityForResult",
                intent, 217);
    }
}
