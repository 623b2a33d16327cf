package app.hook.emojihook;

import android.widget.Toast;

import de.robv.android.xposed.XposedBridge;

import java.io.File;

/**
 * 启动发送图片UI
 */
class EmojiSendCallback implements ImeiService.ResultCallback {
    final EmojiHook hook;
    final File file;
    final String emojiName;
    final String emojiUrl;

    EmojiSendCallback(EmojiHook hook, File file, String emojiName, String emojiUrl) {
        this.hook = hook;
        this.file = file;
        this.emojiName = emojiName;
        this.emojiUrl = emojiUrl;
    }

    @Override
    public void onSuccess(String json) {
        try {
            // The force-send setting picks between the preview screen and direct sending.
            if (hook.isForceSend()) {
                XposedBridge.log("startAlbumPreviewUI");
                hook.startAlbumPreview(hook.activity, file, emojiName, emojiUrl);
            } else {
                XposedBridge.log("sendPic");
                hook.startSendImage(hook.activity, file, emojiName, emojiUrl);
            }
        } catch (Throwable e) {
            XposedBridge.log(e);
        }
    }

    @Override
    public void onError(Exception e) {
        // Needs a live Activity; a cleared Activity would make this toast fail.
        Toast.makeText(hook.activity, "下载表情失败，请稍后再试。", Toast.LENGTH_LONG).show();
    }
}
