/*
 * Checks emoji search in the panel for both sources: which URLs the adapter holds, the GIF badge
 * on each cell, that an empty keyword sends no request, and that reaching the bottom fetches and
 * appends the next page.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import x.hook.emojihook.model.EmojiModel;

public class SearchTest extends HostTestCase {

    /**
     * Reads the adapter's items in order, so index i matches grid position i.
     */
    static List<String> urls(EmojiPanel panel) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < panel.gridView.getAdapter().getCount(); i++) {
            urls.add(((EmojiModel) panel.gridView.getAdapter().getItem(i)).mUrl);
        }
        return urls;
    }

    @Test
    public void htmlSourceListsTheMatchingEmojisWithBadges() throws Exception {
        EmojiPanel panel = openPanel();
        search(panel, "猫");

        List<String> urls = urls(panel);
        assertEquals(2, urls.size());
        assertTrue(urls.get(0).endsWith("/emoji/0.gif"));
        assertTrue(urls.get(1).endsWith("/emoji/1.png"));
        assertEquals(View.GONE, panel.iconLayout.getVisibility());
        View gifCell = panel.gridView.getChildAt(0);
        View pngCell = panel.gridView.getChildAt(1);
        waitFor(() -> gifCell.findViewWithTag("gif_icon").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pngCell.findViewWithTag("gif_icon").getVisibility());
    }

    @Test
    public void jsonSourceListsTheMatchingEmojis() throws Exception {
        // Source 1 selects the JSON search; the tests that leave the setting alone get the HTML
        // source.
        SettingManager.getInstance().getSetting().source = 1;
        EmojiPanel panel = openPanel();
        search(panel, "狗狗");

        assertEquals(2, urls(panel).size());
        assertTrue(panel.hasData);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /v1/pics/search?query=")));
    }

    @Test
    public void emptyKeywordSearchesNothing() throws Exception {
        EmojiPanel panel = openPanel();
        int requests = server.requests.size();
        search(panel, "");

        // The request count taken before the search must not change: a blank keyword stays on the
        // icon layout without reaching the server.
        assertEquals(requests, server.requests.size());
        assertEquals(View.VISIBLE, panel.iconLayout.getVisibility());
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPage() throws Exception {
        for (int i = 0; i < 90; i++) server.add("猫" + i, "ok.png");
        SettingManager.getInstance().getSetting().source = 1;
        EmojiPanel panel = openPanel();
        search(panel, "猫");
        // The first page is capped at 80 items, matching limit=80 in the JSON URL, although more
        // than 90 entries match.
        assertEquals(80, panel.gridView.getAdapter().getCount());

        // Selecting position 79 brings the last loaded item into view. The short idle lets the
        // grid lay out before a fresh ListScrollLoader is told that scrolling stopped.
        panel.gridView.setSelection(79);
        idleFor(100);
        new ListScrollLoader(panel).onScrollStateChanged(panel.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the remaining 12 matches, so the count goes from 80 to 92, and item
        // 91 is the last one appended.
        waitFor(() -> panel.gridView.getAdapter().getCount() == 92);
        assertTrue(urls(panel).get(91).endsWith("/emoji/95.png"));
    }
}
