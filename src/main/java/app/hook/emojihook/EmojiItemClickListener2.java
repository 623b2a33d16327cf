package app.hook.emojihook;

import android.view.View;

import x.hook.emojihook.model.EmojiModel;

/**
 * Sends the tapped emoji to the host, then hides the panel and clears the input.
 */
class EmojiItemClickListener2 implements View.OnClickListener {
    final EmojiPanel2.EmojiAdapter adapter;
    final EmojiModel model;

    EmojiItemClickListener2(EmojiPanel2.EmojiAdapter adapter, EmojiModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (model != null) {
            adapter.panel. host.onEmojiSelected(model.mUrl,adapter.panel.fromUserName,adapter.panel.toUserName);
        }
        // Runs even for a null model, so a tap always closes the panel.
        adapter.panel.panelLayout.setVisibility(View.GONE);
        adapter.panel.inputField.setText("");
    }
}
