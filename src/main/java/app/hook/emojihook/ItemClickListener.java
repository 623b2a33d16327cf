/*
 * Runs the DialogHelper.DialogItem at the clicked position in the list. An index outside the list,
 * such as a negative dialog button constant, just dismisses the dialog.
 */
package app.hook.emojihook;

import android.content.Context;
import android.content.DialogInterface;

import de.robv.android.xposed.XposedBridge;

import java.util.ArrayList;

final class ItemClickListener implements DialogInterface.OnClickListener {

    final ArrayList items;
    final Context context;

    ItemClickListener(ArrayList items, Context context) {
        this.items = items;
        this.context = context;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < 0 || which >= items.size()) {
            dialog.dismiss();
        } else {
            try {
                // A failed cast or a failure in the item's action is printed, logged through
                // Xposed and shown as an info dialog, so it does not propagate into the host app.
                DialogHelper.DialogItem item = (DialogHelper.DialogItem) items.get(which);
                item.onSelected();
            } catch (final Throwable e) {
                e.printStackTrace();
                XposedBridge.log(e);
                DialogHelper.showInfo(context, "发生了一点错误\n" + e.getMessage());
            }
        }
    }
}
