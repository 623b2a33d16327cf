package app.hook.emojihook;

import android.graphics.Rect;
import android.view.View;

/**
 * Gives each horizontal item equal left and right spacing with no vertical gap.
 */
class ItemSpacingDecoration extends android.support.v7.widget.Ba.g {
    final EmojiPanel2 panel;
    final int spacing;

    ItemSpacingDecoration(EmojiPanel2 panel, int spacing) {
        this.panel = panel;
        this.spacing = spacing;
    }

    @Override
    public void ʻ(Rect outRect, View view, android.support.v7.widget.Ba parent, android.support.v7.widget.Ba.t state) {
        super.ʻ(outRect, view, parent, state);
        // Overwrites whatever the superclass set, so spacing is always exactly this value.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
