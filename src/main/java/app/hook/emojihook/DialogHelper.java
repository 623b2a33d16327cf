package app.hook.emojihook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds and shows the module's plain dialogs.
 */
class DialogHelper {

    /**
     * A dialog with a title and a message and no buttons, already shown.
     */
    static AlertDialog showDialog(Context context, String title, String message) {
        // With no buttons, the dialog can only be closed by back or by tapping outside.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
        dialog.show();
        return dialog;
    }

    /**
     * A message with an OK button that closes it.
     */
    static AlertDialog showInfo(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", new DialogCallbackClickListener(null)).create();
        dialog.show();
        return dialog;
    }

    /**
     * A list of entries; the tapped one's onSelected runs.
     */
    static AlertDialog showItems(Context context, String title, DialogItem... items) {
        // titles[i] matches items[i], so the tapped position maps back to its item.
        String[] titles = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            titles[i] = items[i].title;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(titles, new ItemClickListener(new ArrayList<>(Arrays.asList(items)), context)).create();
        dialog.show();
        return dialog;
    }

    /**
     * A list of choices; the listener gets the tapped index.
     */
    static AlertDialog showChoices(Context context, String title, String[] choices, ChoiceListener listener) {
        // The index passed on is the tapped position in choices.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setItems(choices, new IndexedClickListener(listener)).create();
        dialog.show();
        return dialog;
    }

    /**
     * An entry's title is shown in the list; onSelected runs when it is tapped.
     */
    abstract static class DialogItem {
        final String title;

        DialogItem(String title) {
            this.title = title;
        }

        public abstract void onSelected();
    }

    interface ChoiceListener {
        void onChoice(DialogInterface dialog, int which);
    }

    interface InputListener {
        void onInput(DialogInterface dialog, String input);
    }
}
