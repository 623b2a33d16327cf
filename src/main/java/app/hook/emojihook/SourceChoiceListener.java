/*
 * Saves the chosen list index as the emoji source setting, then clicks the panel's search icon so
 * that the current query runs again against the new source.
 */
package app.hook.emojihook;

import android.content.DialogInterface;

class SourceChoiceListener implements DialogHelper.ChoiceListener {
    final SourceChoiceItem item;

    SourceChoiceListener(SourceChoiceItem item) {
        this.item = item;
    }

    @Override
    public void onChoice(DialogInterface dialog, int which) {
        item.model.source = which;
        SettingManager.getInstance().saveSetting(item.model);
        item.owner.panel.searchIcon.performClick();
    }
}
