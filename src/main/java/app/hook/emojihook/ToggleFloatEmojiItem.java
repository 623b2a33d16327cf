/*
 * Settings entry that flips isShowFloatEmoji on the given SettingModel and saves it at once
 * through SettingManager; selecting it twice restores the first value.
 */
package app.hook.emojihook;

import x.hook.emojihook.model.SettingModel;

/**
 * 切换悬浮表情开关
 */
class ToggleFloatEmojiItem extends DialogHelper.DialogItem {
    final SettingsMenuClickListener menu;
    final SettingModel model;

    ToggleFloatEmojiItem(SettingsMenuClickListener menu, String title, SettingModel model) {
        super(title);
        this.menu = menu;
        this.model = model;
    }

    @Override
    public void onSelected() {
        model.isShowFloatEmoji = !model.isShowFloatEmoji;
        SettingManager.getInstance().saveSetting(model);
    }
}
