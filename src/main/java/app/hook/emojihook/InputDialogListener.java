/*
 * Opens a dialog with one text field for a search query and wires its confirm, cancel and keyboard
 * enter actions. ShowKeyboardTask is posted to focus the field once the dialog is up.
 */
package app.hook.emojihook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class InputDialogListener implements View.OnClickListener {
    final EmojiPanel panel;
    final EmojiHook hook;

    InputDialogListener(EmojiPanel panel, EmojiHook hook) {
        this.panel = panel;
        this.hook = hook;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(panel.context);
        builder.setTitle("请输入");
        final EditText textField = new EditText(panel.context);
        builder.setView(textField);
        builder.setPositiveButton("确认", new InputConfirmListener(this, textField));
        builder.setNegativeButton("取消", new InputCancelListener(this));
        builder.setCancelable(false);
        panel.dialog = builder.create();
        // A touch outside closes the dialog without running either button listener.
        panel.dialog.setCanceledOnTouchOutside(true);
        panel.dialog.show();
        textField.setOnEditorActionListener(new InputEditorActionListener(this, textField));
        // ShowKeyboardTask runs 200 ms after show, on the panel's main handler.
        panel.mainHandler.postDelayed(new ShowKeyboardTask(this, textField), 200);
    }
}
