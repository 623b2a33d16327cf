/*
 * Keeps emoji panel settings and a list of collected emojis, and maps a source id to its search
 * URL and back. Collected entries are keyed by mUrl. The list is created on the first add, so it
 * stays null until then.
 */
package x.hook.emojihook.model;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SettingModel {
    public boolean autoClose = true;//是否在发送后自动关闭面板
    public boolean forceSend = false;//是否强制发送
    public boolean isShowDialog = false;
    public boolean isShowFloatEmoji = true;//是否显示贴图悬浮窗
    public boolean isAutoShowSearchDialog = false;//是否界面自动弹出
    /**
     * Holds one of the source constants below and defaults to DOUTULA.
     */
    public int source = 0;
    public static final int DOUTULA = 0;
    public static final int BIAO_QING_BAO_DA_QUAN = 1;
    public static final int jiefu = 2;

    public static int getSourceByUrl(String url) {
        // Only URLs with this search prefix map back to BIAO_QING_BAO_DA_QUAN. Every other URL,
        // including one for jiefu, yields DOUTULA.
        if (url.startsWith("http://203.0.113.10/v1/pics/search?query=")) {
            return SettingModel.BIAO_QING_BAO_DA_QUAN;
        }
        return SettingModel.DOUTULA;
    }

    /**
     * Any source other than BIAO_QING_BAO_DA_QUAN gets the doutula URL. Pages are 1-based: page 1
     * gives skip=0, page 2 gives skip=80.
     */
    public static String getUrlBySource(int source, String keyword, int page) {
        if (source == SettingModel.BIAO_QING_BAO_DA_QUAN) {
            return "http://203.0.113.10/v1/pics/search?query=" + URLEncoder.encode(keyword) + "&limit=80&skip=" + (80 * (page - 1));
        }
        return "https://www.doutula.com/search?keyword=" + URLEncoder.encode(keyword);
    }

    public ArrayList<EmojiModel> collectionList;

    public void addCollect(EmojiModel data) {
        // Entries without a URL are skipped, since every lookup compares mUrl.
        if (data == null || data.mUrl == null) {
            return;
        }
        if (collectionList == null) {
            collectionList = new ArrayList<>();
        }
        if (!isCollectExist(data)) {
            // Index 0 keeps the newest collection first.
            collectionList.add(0, data);
        }
    }

    public boolean isCollectExist(EmojiModel data) {
        if (collectionList == null || collectionList.isEmpty() || data == null) {
            return false;
        }
        for (EmojiModel d : collectionList) {
            if (d.mUrl.equals(data.mUrl)) {
                return true;
            }
        }
        return false;
    }

    public void removeCollect(EmojiModel data) {
        if (collectionList == null || collectionList.isEmpty() || data == null) {
            return;
        }
        EmojiModel that = null;
        for (EmojiModel d : collectionList) {
            // Scanning goes on after a match, so the last match is the one removed. Because
            // addCollect skips duplicates, at most one entry normally matches.
            if (d.mUrl.equals(data.mUrl)) {
                that = d;
            }
        }
        if (that != null) {
            collectionList.remove(that);
        }
    }
}
