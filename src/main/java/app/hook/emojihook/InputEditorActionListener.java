/*
 * Lets the keyboard's search or enter key in the dialog do what the confirm button does: copy the
 * text into the panel's search field, fire the search icon and close the dialog.
 */
package app.hook.emojihook;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class InputEditorActionListener implements TextView.OnEditorActionListener {
    final InputDialogListener parent;
    final EditText textField;

    InputEditorActionListener(InputDialogListener parent, EditText textField) {
        this.parent = parent;
        this.textField = textField;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers keyboards that send no specific action for enter.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            parent.panel.onPanelOpened();
            parent.panel.searchEdit.setText(textField.getText());
            parent.panel.searchIcon.performClick();
            // The dialog may already be gone, so it is dismissed only while showing.
            if (parent.panel.dialog.isShowing()) {
                parent.panel.dialog.dismiss();
            }
            // Returning true consumes the action; any other action returns false and gets default
            // handling.
            return true;
        }
        return false;
    }
}
