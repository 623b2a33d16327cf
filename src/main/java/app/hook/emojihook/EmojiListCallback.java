/*
 * Receives a fetched search page, parses it with EmojiPanel.parseEmojis and replaces the grid's
 * adapter with the parsed list, hiding the progress view. A reply whose url no longer equals the
 * panel's current emojiSource is dropped, so a slow reply to an older search cannot overwrite a
 * newer one.
 */
package app.hook.emojihook;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import x.hook.emojihook.model.EmojiModel;

/**
 * 表情包列表加载回调
 */
class EmojiListCallback implements ImeiService.PageCallback {
    final SearchClickListener searchClick;

    EmojiListCallback(SearchClickListener searchClick) {
        this.searchClick = searchClick;
    }

    @Override
    public void onSuccess(String url, String content) {
        try {
            if (!url.equals(searchClick.panel.emojiSource)) {
                return;
            }
            ArrayList<EmojiModel> pics = searchClick.panel.parseEmojis(url, content);
            searchClick.panel.progressLayout.setVisibility(View.GONE);
            searchClick.panel.emojiAdapter = searchClick.panel.new EmojiAdapter(pics);
            searchClick.panel.gridView.setAdapter(searchClick.panel.emojiAdapter);
            searchClick.panel.emojiAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
            // A reply that cannot be shown ends the wait with a message instead of a spinner.
            searchClick.panel.progressLayout.setVisibility(View.GONE);
            Toast.makeText(searchClick.panel.context, "搜索表情失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A fetch error is ignored here, so the progress view that the search made visible stays
     * shown.
     */
    @Override
    public void onError(Exception e) {

    }
}
