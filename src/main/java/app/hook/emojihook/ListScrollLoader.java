package app.hook.emojihook;

import android.text.TextUtils;
import android.widget.AbsListView;

import x.hook.emojihook.model.SettingModel;

/**
 * Loads the next result page when the list settles at its bottom.
 */
class ListScrollLoader implements AbsListView.OnScrollListener {
    final EmojiPanel host;
    ListScrollLoader(EmojiPanel host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Only pages further when data exists and a page title is set, since the title feeds
            // the URL.
            if(host.isAtBottom(view) && host.hasData &&!TextUtils.isEmpty(host.pageTitle)){
                host.page += 1;
                SettingModel setting = SettingManager.getInstance().getSetting();
                // Stored before querying so SearchResponseHandler can discard responses for older
                // URLs.
                host.emojiSource = SettingModel.getUrlBySource(setting.source,host.pageTitle, host.page);
                ImeiService.getInstance().fetchPage(host.emojiSource,new SearchResponseHandler(this));
            }
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  int totalItemCount) {
    }
}
