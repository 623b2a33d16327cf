package app.hook.emojihook;

import android.view.View;
import android.widget.AdapterView;

import x.hook.emojihook.model.EmojiModel;

/**
 * Forwards a tapped grid item to onEmojiSelected using the panel's fromUserName and toUserName as the
 * two user names, in that order.
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final EmojiPanel footer;
    final EmojiHook emojiHook;

    EmojiItemClickListener(EmojiPanel footer, EmojiHook emojiHook) {
        this.footer = footer;
        this.emojiHook = emojiHook;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmojiModel model = (EmojiModel) parent.getAdapter().getItem(position);
        if (emojiHook != null) {
            emojiHook.onEmojiSelected(model.mUrl, footer.fromUserName, footer.toUserName);
        }
    }
}
