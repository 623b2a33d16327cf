/*
 * On click, opens a dialog with six setting items. The titles show each option's current state:
 * "开" for on and "关" for off. Each toggle item receives the shared SettingModel.
 */
package app.hook.emojihook;

import android.view.View;

import de.robv.android.xposed.XposedBridge;

import x.hook.emojihook.model.SettingModel;

class SettingsMenuClickListener implements View.OnClickListener {

    final EmojiPanel panel;


    SettingsMenuClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        try {
            SettingModel model = SettingManager.getInstance().getSetting();
            // Titles are built only when the dialog opens, so a change shows the next time it
            // opens. The source is shown 1-based: source 0 appears as "源1".
            DialogHelper.showItems(panel.context, null,
                    new ToggleFloatEmojiItem(this, "悬浮表情" + "(" + (model.isShowFloatEmoji ? "开" : "关") + ")", model),
                    new ToggleForceSendItem(this, "通用发送模式" + "(" + (model.forceSend ? "开" : "关") + ")", model),
                    new ToggleAutoSearchItem(this, "自动弹出搜索框" + "(" + (model.isAutoShowSearchDialog ? "开" : "关") + ")", model),
                    new ClearCacheItem(this, "清除表情缓存"),
                    new SourceChoiceItem(this, "选择表情源(源" + (model.source + 1) + ")", model),
                    new AboutMenuItem(this, "关于软件")
            );
        } catch (Throwable e) {
            XposedBridge.log(e);
        }

    }

}
