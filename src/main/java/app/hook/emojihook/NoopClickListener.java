/*
 * Click listener with an empty onClick that holds a reference to its EmojiPanel.
 */
package app.hook.emojihook;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    NoopClickListener(EmojiPanel panel) {
        this.panel = panel;

    }

    @Override
    public void onClick(View v) {

    }
}
