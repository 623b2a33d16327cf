/*
 * Handles a tap on one floating-strip emoji by passing its URL and the panel's from and to user
 * names to the hook.
 */
package app.hook.emojihook;

import android.view.View;

import x.hook.emojihook.model.EmojiModel;

class FloatEmojiClickListener implements View.OnClickListener {
    final FloatEmojiPanel.EmojiAdapter adapter;
    final EmojiModel model;

    FloatEmojiClickListener(FloatEmojiPanel.EmojiAdapter adapter, EmojiModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (model != null) {
            adapter.panel.hook.onEmojiSelected(model.mUrl, adapter.panel.fromUserName, adapter.panel.toUserName);
        }
        // The strip is hidden and the input cleared even when the model is null. Clearing the text
        // also fires SearchTextWatcher, which sees empty text, hides the strip again and resets
        // lastQuery.
        adapter.panel.panelLayout.setVisibility(View.GONE);
        adapter.panel.inputField.setText("");
    }
}
