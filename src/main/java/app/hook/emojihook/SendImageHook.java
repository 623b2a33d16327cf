/*
 * Runs after the hooked activity method, and only if the activity was started with a non-empty
 * EmojiPath extra. It builds an intent for the host's SendImgProxyUI that carries that one path as
 * the output list, with sender and receiver read from the activity's configured fields. It then
 * starts that intent for result with request code 4373.
 */
package app.hook.emojihook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;

/**
 * 带有表情路径时转到发送图片代理界面
 */
class SendImageHook extends XC_MethodHook {
    final EmojiHook hook;

    SendImageHook(EmojiHook base) {
        this.hook = base;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        Activity act = (Activity) param.thisObject;
        String emojiPath = act.getIntent().getStringExtra("EmojiPath");
        if (!TextUtils.isEmpty(emojiPath)) {
            Intent ret = new Intent();
            ret.putExtra("key_select_video_list", new ArrayList<String>());
            // Size limit of 25 × 1024 × 1024 = 26 214 400 bytes.
            ret.putExtra("CropImage_limit_Img_Size", 25 * 1024 * 1024);
            ret.putExtra("GalleryUI_FromUser", (String) XposedHelpers.getObjectField(act,
                    hook.config.fromUserFieldName));
            // A random value from 6000 to 9999, since nextInt(4000) yields 0 to 3999.
            ret.putExtra("KSelectImgUseTime", 6000 + hook.random.nextInt(4000));
            ArrayList<String> outputPaths = new ArrayList<String>();
            outputPaths.add(emojiPath);
            ret.putExtra("CropImage_OutputPath_List", outputPaths);
            ret.putExtra("CropImage_Compress_Img", true);
            ret.putExtra("GalleryUI_ToUser", (String) XposedHelpers.getObjectField(act,
                    hook.config.toUserFieldName));
            ret.setClassName(act.getPackageName(), "com.tencent.mm.ui.chatting.SendImgProxyUI");
            act.startActivityForResult(ret, 4373);
        }
    }
}
