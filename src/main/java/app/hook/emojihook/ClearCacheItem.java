/*
 * Settings menu entry that, when chosen, empties the x_emoji directory on external storage and
 * clears both the disk and memory caches of the shared ImageLoader.
 */
package app.hook.emojihook;

import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 清除缓存
 */
class ClearCacheItem extends DialogHelper.DialogItem {
    final SettingsMenuClickListener menu;

    ClearCacheItem(SettingsMenuClickListener menu, String title) {
        super(title);
        this.menu = menu;
    }

    @Override
    public void onSelected() {
        EmojiPanel.clearDirectory(new File(Environment.getExternalStorageDirectory(), "x_emoji"));
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

}
