/*
 * Settings entry that flips forceSend on the given SettingModel and saves it at once.
 * EmojiSendCallback reads this choice through EmojiHook.isForceSend.
 */
package app.hook.emojihook;

import x.hook.emojihook.model.SettingModel;

/**
 * 切换强制发送开关
 */
class ToggleForceSendItem extends DialogHelper.DialogItem {
    final SettingsMenuClickListener menu;
    final SettingModel model;

    ToggleForceSendItem(SettingsMenuClickListener menu, String title, SettingModel model) {
        super(title);
        this.menu = menu;
        this.model = model;
    }

    @Override
    public void onSelected() {
        model.forceSend = !model.forceSend;
        SettingManager.getInstance().saveSetting(model);
    }
}
