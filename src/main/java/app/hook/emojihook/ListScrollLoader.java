/*
 * Loads the next page of results when the emoji list stops scrolling at its bottom. It increments
 * the page, builds the URL for the current source, title and page, and stores it as the panel's
 * emojiSource before fetching it. SearchResponseHandler then appends the results.
 */
package app.hook.emojihook;

import android.text.TextUtils;
import android.widget.AbsListView;

import x.hook.emojihook.model.SettingModel;

class ListScrollLoader implements AbsListView.OnScrollListener {
    final EmojiPanel panel;
    ListScrollLoader(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Paging needs hasData to be true and a non-empty pageTitle, and is checked only when
            // scrolling settles.
            if(panel.isAtBottom(view) && panel.hasData &&!TextUtils.isEmpty(panel.pageTitle)){
                panel.page += 1;
                SettingModel setting = SettingManager.getInstance().getSetting();
                // Storing the newest URL lets SearchResponseHandler drop replies to any earlier
                // request.
                panel.emojiSource = SettingModel.getUrlBySource(setting.source,panel.pageTitle, panel.page);
                ImeiService.getInstance().fetchPage(panel.emojiSource,new SearchResponseHandler(this));
            }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  int totalItemCount) {
    }
}
