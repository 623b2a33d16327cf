/*
 * Handles a fetched search page. A reply is dropped, and the panel hidden, if the source URL or
 * the typed text has changed since the request. Otherwise the panel is shown and attached once to
 * the nearest FrameLayout above the anchor view, and the parsed results replace the adapter's
 * items. An empty parse result hides the panel.
 */
package app.hook.emojihook;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import de.robv.android.xposed.XposedBridge;

import java.util.ArrayList;

import x.hook.emojihook.model.EmojiModel;

class EmojiSearchCallback implements ImeiService.PageCallback {

    final SourceLoadTask owner;

    EmojiSearchCallback(SourceLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String sourceUrl, String html) {
        try {
            // The text is checked against lastQuery, which SourceLoadTask records when it sends
            // the request. For example, if the request was for "cat" and the field now shows
            // "cats", the reply is stale.
            if (!sourceUrl.equals(owner.owner.panel.currentSource) || !TextUtils.equals(owner.owner.panel.inputField.getText(), owner.owner.panel.lastQuery)) {
                if (owner.owner.panel.panelLayout != null) owner.owner.panel.panelLayout.setVisibility(View.GONE);
                return;
            }
            owner.owner.panel.showPanel(owner.owner.panel.context, owner.owner.anchorView.getHeight());
            // Attaches the panel only once; later replies reuse the attached layout.
            if (owner.owner.panel.panelLayout.getParent() == null) {
                ViewParent parent = owner.owner.anchorView.getParent();
                while (parent != null && !(parent instanceof FrameLayout)) {
                    parent = parent.getParent();
                }
                // With no FrameLayout ancestor, the panel stays detached and the results are not
                // shown.
                if (parent == null) return;
                FrameLayout layout = (FrameLayout) parent;
                layout.addView(owner.owner.panel.panelLayout);
            }
            ArrayList<EmojiModel> results = owner.owner.panel.parseResults(sourceUrl, html);
            if (results == null || results.isEmpty()) {
                owner.owner.panel.panelLayout.setVisibility(View.GONE);
            } else {
                owner.owner.panel.panelLayout.setVisibility(View.VISIBLE);
                owner.owner.panel.adapter.setItems(results);
                owner.owner.panel.adapter.notifyDataSetChanged();
                // Returns to the first result so a new search never opens partway down the list.
                owner.owner.panel.recyclerView.scrollToPosition(0);
            }
        } catch (Throwable e) {
            XposedBridge.log(e);
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
