/*
 * Forwards a dialog click and its index to a DialogHelper.ChoiceListener, or dismisses the dialog
 * when no listener was supplied.
 */
package app.hook.emojihook;

import android.content.DialogInterface;

final class IndexedClickListener implements DialogInterface.OnClickListener {

    final DialogHelper.ChoiceListener callback;

    IndexedClickListener(DialogHelper.ChoiceListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback == null) {
            dialog.dismiss();
        } else {
            callback.onChoice(dialog, which);
        }
    }
}
