/*
 * Exercises the favourites round trip. Starring the second search result shows a toast and saves
 * it, and the panel's favourites icon switches the grid to a list holding only that emoji.
 * Starring it again there removes it. Each check reads settings through loadSetting rather than
 * the in-memory setting.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import x.hook.emojihook.model.EmojiModel;
import x.hook.emojihook.model.SettingModel;

public class FavouritesTest extends HostTestCase {

    @Test
    public void starTogglesAndPersistsAndTheIconListsThem() throws Exception {
        EmojiPanel panel = openPanel();
        search(panel, "猫");
        EmojiModel second = (EmojiModel) panel.gridView.getAdapter().getItem(1);
        // The star is taken from the second laid-out cell, matching adapter item 1 read above.
        View star = panel.gridView.getChildAt(1).findViewWithTag("collection_icon");

        star.performClick();
        assertEquals("已添加收藏", ShadowToast.getTextOfLatestToast());
        SettingModel saved = SettingManager.getInstance().loadSetting();
        assertTrue(saved.isCollectExist(second));

        // The first match under the panel root is the panel's own favourites button, not a cell's
        // star.
        panel.getRootView().findViewWithTag("collection_icon").performClick();
        assertEquals("收藏的表情包", panel.pageTitle);
        assertEquals(1, panel.gridView.getAdapter().getCount());
        assertEquals(second.mUrl, ((EmojiModel) panel.gridView.getAdapter().getItem(0)).mUrl);

        // Idling lets the grid lay out its single cell before that cell's star is tapped.
        idleFor(100);
        panel.gridView.getChildAt(0).findViewWithTag("collection_icon").performClick();
        assertEquals("已删除收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(SettingManager.getInstance().loadSetting().isCollectExist(second));
    }
}
