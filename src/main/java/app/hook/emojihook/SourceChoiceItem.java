/*
 * Selecting this entry opens a three-way choice of emoji sources and hands the chosen entry to
 * SourceChoiceListener.
 */
package app.hook.emojihook;

import x.hook.emojihook.model.SettingModel;

class SourceChoiceItem  extends DialogHelper.DialogItem {

    final SettingModel model;
    final SettingsMenuClickListener owner;

    SourceChoiceItem(SettingsMenuClickListener owner, String title ,SettingModel model) {
        super(title);
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onSelected() {
        // The labels "源1" to "源3" match the 1-based numbering in the settings menu title.
        DialogHelper.showChoices(owner.panel.context,"点击选择", new String[]{"源1", "源2","源3"}, new SourceChoiceListener(this));
    }
}
