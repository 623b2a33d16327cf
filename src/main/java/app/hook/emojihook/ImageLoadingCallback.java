/*
 * Image loader listener for one floating-strip row. Each callback first checks that the URL still
 * matches the tag onBindViewHolder put on the row's image view, so a recycled row ignores results
 * for an earlier item. During loading and on failure the row shows a placeholder, which is decoded
 * from the plugin drawables on first use, padded and cached on the panel. On success the row shows
 * the image, plus the gif badge for URLs ending in .gif.
 */
package app.hook.emojihook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadingCallback implements ImageLoadingListener {
    final FloatEmojiPanel.EmojiAdapter adapter;
    final FloatEmojiPanel.EmojiViewHolder holder;

    ImageLoadingCallback(FloatEmojiPanel.EmojiAdapter adapter, FloatEmojiPanel.EmojiViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(holder.imageView.getTag())) {
            if (adapter.panel.loadingBitmap == null) {
                adapter.panel.loadingBitmap = BitmapFactory.decodeResource(adapter.panel.pluginContext.getResources(), adapter.panel.getResourceId("loading", "drawable"));
                // The padding argument is three fifths of the strip height. For example, an 80 dp
                // strip at density 2 is 160 px, giving 160 * 3 / 5 = 96.
                adapter.panel.loadingBitmap = EmojiPanel.addBitmapPadding(adapter.panel.loadingBitmap, adapter.panel.panelHeight * 3 / 5);
            }
            holder.gifIcon.setVisibility(View.GONE);
            holder.imageView.setImageBitmap(adapter.panel.loadingBitmap);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(holder.imageView.getTag())) {
            // The badge depends only on the URL suffix, so an animated image whose URL lacks .gif
            // gets no badge.
            holder.gifIcon.setVisibility(imageUri.endsWith(".gif") ? View.VISIBLE : View.GONE);
            holder.imageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (!TextUtils.isEmpty(imageUri) && imageUri.equals(holder.imageView.getTag())) {
            if (adapter.panel.failBitmap == null) {
                adapter.panel.failBitmap = BitmapFactory.decodeResource(adapter.panel.pluginContext.getResources(), adapter.panel.getResourceId("fail", "drawable"));
                adapter.panel.failBitmap = EmojiPanel.addBitmapPadding(adapter.panel.failBitmap, adapter.panel.panelHeight * 3 / 5);
            }
            holder.gifIcon.setVisibility(View.GONE);
            holder.imageView.setImageBitmap(adapter.panel.failBitmap);
        }
    }

    /**
     * A cancelled load leaves the row unchanged, so it may keep showing the loading placeholder.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
