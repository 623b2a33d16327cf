/*
 * Handles a page reply for ListScrollLoader. A reply whose URL is no longer the panel's
 * emojiSource is dropped. Otherwise it is parsed, the progress view is hidden, and the models
 * either start a new adapter on the grid or are appended to the existing one.
 */
package app.hook.emojihook;

import android.view.View;

import java.util.ArrayList;

import x.hook.emojihook.model.EmojiModel;

class SearchResponseHandler implements ImeiService.PageCallback {
    final ListScrollLoader owner;
    SearchResponseHandler(ListScrollLoader owner) {
        this.owner = owner;
    }

    /**
     * A failed fetch changes nothing, and the progress view stays as it was.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSuccess(String url,String responseText) {
        try{
            if (!url.equals(owner.panel.emojiSource)) {
                return;
            }
            ArrayList<EmojiModel> models  = owner.panel.parseEmojis(url,responseText);
            owner.panel.progressLayout.setVisibility(View.GONE);
            if(owner.panel.emojiAdapter == null) {
                owner.panel.emojiAdapter = owner.panel.new EmojiAdapter(models);
                owner.panel.gridView.setAdapter(owner.panel.emojiAdapter);
            } else {
                owner.panel.emojiAdapter.addItems(models);
            }
            owner.panel.emojiAdapter.notifyDataSetChanged();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
