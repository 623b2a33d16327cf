/*
 * Receives image loading callbacks for one grid cell. Each callback acts only if the URI still
 * matches the tag the adapter set on that cell's image. The loading and failure placeholders are
 * decoded once from the plugin's resources and cached on the panel, where every cell shares them.
 */
package app.hook.emojihook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 表情图片加载监听。
 */
class EmojiImageListener implements ImageLoadingListener {

    final EmojiPanel.EmojiAdapter adapter;
    final EmojiPanel.EmojiAdapter.ViewHolder holder;
    final EmojiPanel panel;

    EmojiImageListener(EmojiPanel.EmojiAdapter adapter, EmojiPanel.EmojiAdapter.ViewHolder holder, EmojiPanel panel) {
        this.adapter = adapter;
        this.holder = holder;
        this.panel = panel;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The tag check matters because getView reuses cells, and a late callback for an earlier
        // URL would otherwise overwrite the current item's image.
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(holder.image.getTag())) {
            if (panel.loadingBitmap == null) {
                panel.loadingBitmap = BitmapFactory.decodeResource(panel.pluginContext.getResources(), panel.getResourceId("loading", "drawable"));
                if (panel.titleView.getWidth() > 0) {
                    // Padding is applied only if the title view has been laid out, since getView
                    // computes itemSize from that width. A placeholder decoded before layout stays
                    // cached without padding. Example: itemSize 200 gives 200 * 3 / 5 = 120 pixels
                    // on each side.
                    panel.loadingBitmap = EmojiPanel.addBitmapPadding(panel.loadingBitmap, panel.itemSize * 3 / 5);
                }
            }
            holder.gifIcon.setVisibility(View.GONE);
            holder.image.setImageBitmap(panel.loadingBitmap);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(holder.image.getTag())) {
            if (panel.failBitmap == null) {
                panel.failBitmap = BitmapFactory.decodeResource(panel.pluginContext.getResources(), panel.getResourceId("fail", "drawable"));
                if (panel.titleView.getWidth() > 0) {
                    panel.failBitmap = EmojiPanel.addBitmapPadding(panel.failBitmap, panel.itemSize * 3 / 5);
                }
            }
            holder.gifIcon.setVisibility(View.GONE);
            holder.image.setImageBitmap(panel.failBitmap);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(holder.image.getTag())) {
            // The GIF badge depends only on a case-sensitive ".gif" suffix on the URL, not on the
            // decoded content.
            holder.gifIcon.setVisibility(imageUri.endsWith(".gif") ? View.VISIBLE : View.GONE);
            holder.image.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
