/*
 * Confirm button of the search dialog. It copies the dialog's text into the panel's search field,
 * then fires the search icon's click so that icon's own search runs.
 */
package app.hook.emojihook;

import android.content.DialogInterface;
import android.widget.EditText;

class InputConfirmListener implements DialogInterface.OnClickListener {
    final InputDialogListener parent;
    final EditText textField;
    InputConfirmListener(InputDialogListener parent, EditText textField) {
        this.parent = parent;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hides the keyboard and marks a send in progress before searching.
        parent.panel.onPanelOpened();
        // The text has to be in searchEdit before performClick, because the search reads it from
        // there.
        parent.panel.searchEdit.setText(textField.getText());
        parent.panel.searchIcon.performClick();
        dialog.dismiss();
    }
}
