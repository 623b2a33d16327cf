/*
 * Cancel button of the search input dialog; it calls the panel's onPanelOpened and closes the
 * dialog without searching.
 */
package app.hook.emojihook;

import android.content.DialogInterface;

class InputCancelListener implements DialogInterface.OnClickListener {
    final InputDialogListener parent;

    InputCancelListener(InputDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.panel.onPanelOpened();
        dialog.dismiss();
    }
}
