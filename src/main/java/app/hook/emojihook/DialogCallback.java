/*
 * Handles the reply to an about request. Every outcome first dismisses the loading dialog if it is
 * showing; an error then shows the exception message, and a success shows the first result's msg.
 */
package app.hook.emojihook;

import android.app.AlertDialog;

import x.hook.emojihook.model.DroidAboutModel;

class DialogCallback implements ApiClient.AboutCallback {
    final EmojiPanel panel;
    final AlertDialog alertDialog;

    DialogCallback(EmojiPanel panel, AlertDialog alertDialog) {
        this.panel = panel;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onError(Exception e) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        DialogHelper.showInfo(panel.context, e.getMessage());
    }

    @Override
    public void onAboutLoaded(DroidAboutModel model) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Only code 0 with a non-empty result list and a non-null first entry shows anything; any
        // other reply just closes the dialog.
        if (model != null && 0 == model.Code && model.Result != null && !model.Result.isEmpty()) {
            DroidAboutModel.ResultBean bean = model.Result.get(0);
            if (bean != null) {
                DialogHelper.showInfo(panel.context, bean.msg);
            }
        }
    }

}
