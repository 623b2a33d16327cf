package app.hook.emojihook;

import android.app.ActivityThread;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * The class named in assets/xposed_init: hooks the host package and leaves every other alone.
 */
public class HookEntry implements IXposedHookLoadPackage {

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        // Every other package returns without any hook.
        if ("com.tencent.mm".equals(lpparam.packageName)) {
            // At package load the host has no Application context yet, so the system context is
            // passed.
            new EmojiHook().handleLoadPackage(lpparam, ActivityThread.currentActivityThread().getSystemContext());
        }
    }
}
