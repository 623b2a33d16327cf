package app.hook.emojihook;

import android.view.View;

import java.util.ArrayList;

import x.hook.emojihook.model.EmojiModel;

/**
 * Handles one page of search results for the list panel; appends to an existing adapter instead of
 * replacing it, so later pages extend the grid.
 */
class SearchResponseHandler implements ImeiService.PageCallback {
    final ListScrollLoader owner;
    SearchResponseHandler(ListScrollLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSuccess(String url,String responseText) {
        try{
            // Drops responses for a URL that is no longer current, so a slow earlier page cannot
            // land after a newer query.
            if (!url.equals(owner.host.emojiSource)) {
                return;
            }
            ArrayList<EmojiModel> models  = owner.host.parseEmojis(url,responseText);
            owner.host.progressLayout.setVisibility(View.GONE);
            if(owner.host.emojiAdapter == null) {
                owner.host.emojiAdapter = owner.host.new EmojiAdapter(models);
                owner.host.gridView.setAdapter(owner.host.emojiAdapter);
            } else {
                owner.host.emojiAdapter.addItems(models);
            }
            owner.host.emojiAdapter.notifyDataSetChanged();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
