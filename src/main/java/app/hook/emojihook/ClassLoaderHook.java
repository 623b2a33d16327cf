/*
 * After the hooked method runs, takes the Context in its first argument and hooks the album
 * preview UI through that context's class loader, then logs it.
 */
package app.hook.emojihook;

import android.content.Context;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

class ClassLoaderHook extends XC_MethodHook {
    final EmojiHook hook;

    ClassLoaderHook(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        hook.hookAlbumPreviewUI(((Context) param.args[0]).getClassLoader());
        XposedBridge.log("hookAlbumPreviewUI on Application");

    }

}
