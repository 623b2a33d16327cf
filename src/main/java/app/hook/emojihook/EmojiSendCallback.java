/*
 * Runs when an emoji file download finishes. When EmojiHook.isForceSend is true it opens the album
 * preview, otherwise it sends the image directly; both use EmojiHook.activity and the captured
 * file, sender and receiver.
 */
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
    final String fromUserName;
    final String toUserName;

    EmojiSendCallback(EmojiHook hook, File file, String fromUserName, String toUserName) {
        this.hook = hook;
        this.file = file;
        this.fromUserName = fromUserName;
        this.toUserName = toUserName;
    }

    @Override
    public void onSuccess(String path) {
        // Errors in either send path are logged instead of reaching the caller.
        try {
            if (hook.isForceSend()) {
                XposedBridge.log("startAlbumPreviewUI");
                hook.startAlbumPreview(hook.activity, file, fromUserName, toUserName);
            } else {
                XposedBridge.log("sendPic");
                hook.startSendImage(hook.activity, file, fromUserName, toUserName);
            }
        } catch (Throwable e) {
            XposedBridge.log(e);
        }
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(hook.activity, "下载表情失败，请稍后再试。", Toast.LENGTH_LONG).show();
    }
}
