/*
 * Adapts a dialog button click to a DialogHelper.InputListener by passing it a null input, or just
 * dismisses the dialog when no listener was given.
 */
package app.hook.emojihook;

import android.content.DialogInterface;

final class DialogCallbackClickListener implements DialogInterface.OnClickListener {

    final DialogHelper.InputListener callback;

    DialogCallbackClickListener(DialogHelper.InputListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback == null) {
            dialog.dismiss();
        } else {
            callback.onInput(dialog, null);
        }
    }
}
