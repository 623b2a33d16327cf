/*
 * Shows the saved collection by writing the fixed collection title into the search box and
 * clicking search. SearchClickListener recognises that title and shows the stored list instead of
 * fetching.
 */
package app.hook.emojihook;

import android.view.View;

import de.robv.android.xposed.XposedBridge;

/**
 * 加载收藏的表情包
 */
class CollectionClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    CollectionClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        try {
            panel.searchEdit.setText("收藏的表情包");
            panel.searchIcon.performClick();
        } catch (Throwable t) {
            XposedBridge.log(t);
        }
    }

}
