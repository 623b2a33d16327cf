// Stand-in for the host app's crash handler: keeps the report it builds from the throwable.
package com.tencent.mm.app;

import de.robv.android.xposed.XposedBridge;

public class MMCrashHandler implements Thread.UncaughtExceptionHandler {

    public String reported;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (XposedBridge.hookedCall(MMCrashHandler.class, "uncaughtException", this, thread, throwable)) return;
        reported = throwable.getClass().getName() + ": " + throwable.getMessage();
    }
}
