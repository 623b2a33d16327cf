/*
 * Gives every item in the floating strip the same gap on its left and right and none above or
 * below. With 5 dp spacing, two neighbours end up 10 dp apart.
 */
package app.hook.emojihook;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    final FloatEmojiPanel panel;
    final int spacing;

    ItemSpacingDecoration(FloatEmojiPanel panel, int spacing) {
        this.panel = panel;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
