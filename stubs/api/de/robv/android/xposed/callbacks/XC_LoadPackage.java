// Stand-in for the Xposed framework API: what the framework hands a module when a package loads.
package de.robv.android.xposed.callbacks;

public abstract class XC_LoadPackage {

    public static class LoadPackageParam {
        public String packageName;
        public String processName;
        public ClassLoader classLoader;
    }
}
