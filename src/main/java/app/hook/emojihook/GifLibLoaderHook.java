/*
 * Replaces the GIF library's loadLibrary. It gets a package context for the module package from
 * the current activity and loads the bundled .so from that package's native library folder. The
 * original loader never runs, and only a log line reports whether the file was found.
 */
package app.hook.emojihook;

import android.content.Context;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

import java.io.File;

class GifLibLoaderHook extends XC_MethodReplacement {

    final EmojiHook emojiHook;

    GifLibLoaderHook(EmojiHook emojiHook) {
        this.emojiHook = emojiHook;
    }

    @Override
    protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
        // emojiHook.activity must already be set when the library first loads.
        Context xHookContext = emojiHook.activity.createPackageContext("x.hook.emojihook", Context.CONTEXT_IGNORE_SECURITY);
        File file = new File(xHookContext.getApplicationInfo().nativeLibraryDir, "libpl_droidsonroids_gif.so");
        String logMsg;
        // A missing file is only logged, and nothing else loads the library.
        if (!file.exists()) {
            logMsg = "gif lib file not exists";
        } else {
            System.load(file.getAbsolutePath());
            logMsg = "gif lib load success";
        }
        XposedBridge.log(logMsg);
        return null;
    }


}
