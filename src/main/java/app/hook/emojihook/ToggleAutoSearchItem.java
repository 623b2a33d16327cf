/*
 * Settings entry that flips isAutoShowSearchDialog on the given SettingModel and saves it at once
 * through SettingManager; selecting it twice restores the first value.
 */
package app.hook.emojihook;

import x.hook.emojihook.model.SettingModel;

/**
 * 切换自动弹出搜索对话框开关
 */
class ToggleAutoSearchItem extends DialogHelper.DialogItem {
    final SettingsMenuClickListener menu;
    final SettingModel model;

    ToggleAutoSearchItem(SettingsMenuClickListener menu, String title, SettingModel model) {
        super(title);
        this.menu = menu;
        this.model = model;
    }

    @Override
    public void onSelected() {
        model.isAutoShowSearchDialog = !model.isAutoShowSearchDialog;
        SettingManager.getInstance().saveSetting(model);
    }
}
