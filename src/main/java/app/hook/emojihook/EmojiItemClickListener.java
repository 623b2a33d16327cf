package app.hook.emojihook;

import android.view.View;
import android.widget.AdapterView;

import x.hook.emojihook.model.EmojiModel;

/**
 * Forwards a tapped grid item to onEmojiSelected with the panel's fromUserName and toUserName, in
 * that order.
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final EmojiPanel panel;
    final EmojiHook emojiHook;

    EmojiItemClickListener(EmojiPanel panel, EmojiHook emojiHook) {
        this.panel = panel;
        this.emojiHook = emojiHook;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmojiModel model = (EmojiModel) parent.getAdapter().getItem(position);
        if (emojiHook != null) {
            emojiHook.onEmojiSelected(model.mUrl, panel.fromUserName, panel.toUserName);
        }
    }
}
