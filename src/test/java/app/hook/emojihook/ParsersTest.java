/*
 * Feeds fixed replies straight into the panel's and the strip's parsers with no network involved.
 * The replies are an HTML page of img tags and JSON replies with results, with none, or with ok
 * false. Each parser is given the request url built by SettingModel.getUrlBySource for its source.
 * The panel also records in hasData whether the last JSON reply held results.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import x.hook.emojihook.model.EmojiModel;
import x.hook.emojihook.model.SettingModel;

public class ParsersTest extends HostTestCase {

    /**
     * Each address sits in data-original; the second img has no alt, so parsing must not depend on
     * it.
     */
    static final String HTML = "<a><img data-original=\"https://i/1.gif\" alt=\"猫\"></a><a><img data-original=\"https://i/2.png\"></a>";
    /**
     * In the JSON form each result entry carries desc as the title and url as the address.
     */
    static final String JSON = "{\"ok\":true,\"result\":[{\"desc\":\"猫\",\"url\":\"https://i/1.gif\"},{\"desc\":\"狗\",\"url\":\"https://i/2.png\"}]}";
    static final String JSON_EMPTY = "{\"ok\":true,\"result\":[]}";
    /**
     * Page 1 of the same keyword for each source; the url is the only input that differs between
     * the two formats.
     */
    static final String HTML_URL = SettingModel.getUrlBySource(SettingModel.DOUTULA, "猫", 1);
    static final String JSON_URL = SettingModel.getUrlBySource(SettingModel.BIAO_QING_BAO_DA_QUAN, "猫", 1);

    static List<String> urls(List<EmojiModel> models) {
        List<String> urls = new ArrayList<>();
        for (EmojiModel model : models) urls.add(model.mUrl);
        return urls;
    }

    @Test
    public void panelParsesBothSourcesAndKnowsWhenThereIsMore() {
        EmojiPanel panel = new EmojiPanel(RuntimeEnvironment.getApplication(), hook);
        List<String> expected = List.of("https://i/1.gif", "https://i/2.png");

        assertEquals(expected, urls(panel.parseEmojis(HTML_URL, HTML)));
        // Parsing HTML leaves hasData false, so only a JSON reply with results sets it.
        assertFalse(panel.hasData);
        List<EmojiModel> json = panel.parseEmojis(JSON_URL, JSON);
        assertEquals(expected, urls(json));
        assertEquals("狗", json.get(1).mTitle);
        assertTrue(panel.hasData);
        // An empty result list clears hasData again.
        assertTrue(panel.parseEmojis(JSON_URL, JSON_EMPTY).isEmpty());
        assertFalse(panel.hasData);
    }

    @Test
    public void stripParsesBothSources() {
        FloatEmojiPanel strip = new FloatEmojiPanel(hook);
        List<String> expected = List.of("https://i/1.gif", "https://i/2.png");

        assertEquals(expected, urls(strip.parseResults(HTML_URL, HTML)));
        assertEquals(expected, urls(strip.parseResults(JSON_URL, JSON)));
        assertTrue(strip.parseResults(JSON_URL, JSON_EMPTY).isEmpty());
        // A reply with ok false and no result field yields an empty list, not an exception.
        assertTrue(strip.parseResults(JSON_URL, "{\"ok\":false}").isEmpty());
    }
}
