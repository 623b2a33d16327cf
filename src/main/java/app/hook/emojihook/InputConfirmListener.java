package app.hook.emojihook;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Positive button of the search dialog: copies the typed text into the panel's search box and
 * starts the search.
 */
class InputConfirmListener implements DialogInterface.OnClickListener {
    final InputDialogListener parent;
    final EditText textField;
    InputConfirmListener(InputDialogListener parent, EditText textField) {
        this.parent = parent;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reopens the panel before searching so results have somewhere to show.
        parent.host.onPanelOpened();
        parent.host.searchEdit.setText(textField.getText());
        parent.host.searchIcon.performClick();
        dialog.dismiss();
    }
}
