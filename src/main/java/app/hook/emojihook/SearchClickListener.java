/*
 * Starts a search for the text in the panel's search box, and empty text is ignored. Otherwise the
 * page resets to 1 and a source URL is built from the saved setting. Results come either from the
 * saved collection list or from an ImeiService page fetch that EmojiListCallback handles.
 */
package app.hook.emojihook;

import android.text.TextUtils;
import android.view.View;

import de.robv.android.xposed.XposedBridge;

import x.hook.emojihook.model.SettingModel;

/**
 * 搜索表情包
 */
class SearchClickListener implements View.OnClickListener {
    final EmojiPanel panel;

    SearchClickListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        try {
            String pageTitle = panel.searchEdit.getText().toString();
            if (TextUtils.isEmpty(pageTitle)) {
                return;
            }
            panel.pageTitle = pageTitle;
            panel.iconLayout.setVisibility(View.GONE);
            panel.progressLayout.setVisibility(View.VISIBLE);
            // Set before building the URL, since the page number is part of it.
            panel.page = 1;
            SettingModel model = SettingManager.getInstance().getSetting();
            // emojiSource is stored so that EmojiListCallback can discard replies to older
            // searches.
            panel.emojiSource = SettingModel.getUrlBySource(model.source, panel.pageTitle, panel.page);
            // The collection title skips the network: the saved list is shown at once and hasData
            // is cleared.
            if ("收藏的表情包".equals(panel.pageTitle)) {
                panel.hasData = false;
                panel.progressLayout.setVisibility(View.GONE);
                panel.emojiAdapter = panel.new EmojiAdapter(model.collectionList);
                panel.gridView.setAdapter(panel.emojiAdapter);
                panel.emojiAdapter.notifyDataSetChanged();
            } else {
                ImeiService.getInstance().fetchPage(panel.emojiSource, new EmojiListCallback(this));
            }
        } catch (Throwable t) {
            XposedBridge.log(t);
        }

    }


}
