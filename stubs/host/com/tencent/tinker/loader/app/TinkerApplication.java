// Stand-in for the host app's Application class.
package com.tencent.tinker.loader.app;

import android.app.Application;

import de.robv.android.xposed.XposedBridge;

public class TinkerApplication extends Application {

    @Override
    public void onCreate() {
        if (XposedBridge.hookedCall(TinkerApplication.class, "onCreate", this)) return;
        super.onCreate();
    }
}
