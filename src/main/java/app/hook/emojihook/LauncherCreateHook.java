/*
 * After the hooked activity is created, stores it as EmojiHook.activity, initialises the
 * ImageLoader once and logs an event. It then copies the gif native library from this module's
 * assets into the app's private lib directory.
 */
package app.hook.emojihook;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import de.robv.android.xposed.XC_MethodHook;

import java.io.File;

/**
 * 记录宿主Activity，并释放gif动态库
 */
class LauncherCreateHook extends XC_MethodHook {
    final EmojiHook hook;

    LauncherCreateHook(EmojiHook base) {
        hook = base;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        hook.activity = (Activity) param.thisObject;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(EmojiHook.createImageLoaderConfig(hook.activity));
        }
        TCAgent.onEvent(hook.activity, "Emoji_LauncherUI_onCreate");
        // The file name is the platform library name with the suffix appended, such as
        // libpl_droidsonroids_gif.so1.2.10 on Android.
        String libName = System.mapLibraryName("pl_droidsonroids_gif") + "1.2.10";
        File libFile = new File(hook.activity.getDir("lib", Context.MODE_PRIVATE), libName);
        // CONTEXT_IGNORE_SECURITY lets the host process open this module package's assets.
        Context context = hook.activity.createPackageContext("x.hook.emojihook", Context.CONTEXT_IGNORE_SECURITY);
        hook.copyStream(context.getAssets().open("libpl_droidsonroids_gif.so"), libFile);
    }
}
