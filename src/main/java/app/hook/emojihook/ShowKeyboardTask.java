/*
 * Runs once the search dialog is showing. It sets the hook's sending flag and schedules its reset,
 * then toggles the soft keyboard and focuses the dialog's text field.
 */
package app.hook.emojihook;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardTask extends SafeRunnable {
    final InputDialogListener parent;
    final EditText textField;

    ShowKeyboardTask(InputDialogListener parent, EditText textField) {
        this.parent = parent;
        this.textField = textField;
    }

    @Override
    protected void execute() {
        // Sending stays true for 1000 ms, then KeyboardSendingResetTask resets it.
        parent.hook.setSending(true);
        parent.panel.mainHandler.postDelayed(new KeyboardSendingResetTask(this), 1000);
        InputMethodManager imm =(InputMethodManager) parent.panel.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so a keyboard that is already
        // showing gets hidden by this call.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        textField.requestFocus();
    }
}
