/*
 * A long press on a grid item shows a popup that previews the item's cached image, using a
 * GifImageView so animated images play. The popup is twice the item size on each side and is
 * shifted by column. It is stored in panel.popupWindow so that PopupDismissTouchListener can close
 * it when the finger lifts.
 */
package app.hook.emojihook;

import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.robv.android.xposed.XposedBridge;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import x.hook.emojihook.model.EmojiModel;

class EmojiPreviewLongClickListener implements AdapterView.OnItemLongClickListener {

    final EmojiPanel panel;

    EmojiPreviewLongClickListener(EmojiPanel panel) {
        this.panel = panel;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final EmojiModel model = (EmojiModel) parent.getAdapter().getItem(position);
            // The file comes from the image loader's disk cache by URL; any failure from here on
            // is caught and logged, and no popup appears.
            File cache = ImageLoader.getInstance().getDiskCache().get(model.mUrl);
            GifImageView imageView = new GifImageView(view.getContext());
            imageView.setImageURI(Uri.fromFile(cache));
            if (imageView.getDrawable() != null && (imageView.getDrawable() instanceof GifDrawable)) {
                ((GifDrawable)imageView.getDrawable()).setLoopCount(1000);
            }
            LinearLayout linearLayout = new LinearLayout(view.getContext());
            linearLayout.setBackgroundColor(Color.parseColor("#b6b6b6"));
            linearLayout.setGravity(Gravity.CENTER);
            // For example, an itemSize of 100 gives 10 px padding on every side inside the 200 by
            // 200 popup.
            int padding = panel.itemSize / 10;
            linearLayout.setPadding(padding, padding, padding, padding);
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            panel.popupWindow = new PopupWindow(linearLayout, panel.itemSize * 2, panel.itemSize * 2);
            int popOffset = 0;
            // Treats the grid as four columns. Column 0 gets no shift, columns 1 and 2 shift left
            // by half an item, and column 3 by a whole item. For example, with itemSize 100,
            // position 7 is column 3 and gives -100.
            int position2 = position % 4;
            if (position2 != 0) {
                if (position2 == 1 || position2 == 2) {
                    popOffset = -panel.itemSize / 2;
                } else if (position2 == 3) {
                    popOffset = -panel.itemSize;
                }
            }

            // showAsDropDown places the popup below the anchor, so a y offset of -3 times the row
            // height lifts it above the pressed item.
            panel.popupWindow.showAsDropDown(view, popOffset, -3 * view.getHeight());

        } catch (Throwable e) {
            e.printStackTrace();
            XposedBridge.log(e);
        }
        // Consumes the long press in every case, including when the preview failed.
        return true;
    }
}
