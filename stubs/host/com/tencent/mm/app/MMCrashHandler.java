// Stand-in for the host app's crash handler: keeps what it is handed to report.
package com.tencent.mm.app;

import de.robv.android.xposed.XposedBridge;

public class MMCrashHandler implements Thread.UncaughtExceptionHandler {

    public Throwable reported;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (XposedBridge.hookedCall(MMCrashHandler.class, "uncaughtException", this, thread, throwable)) return;
        reported = throwable;
    }
}
