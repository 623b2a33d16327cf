/*
 * Holds a parsed search reply: an ok flag and a list of images, each with URLs, dimensions, byte
 * size, format and counters. The SerializedName annotations tie each field to its JSON key, so
 * thumbUrl is read from thumb_url.
 */
package x.hook.emojihook.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BQBDQEmojiResults {

    @SerializedName("result")
    public List<ResultBean> result;
    @SerializedName("ok")
    public boolean ok;

    public static class ResultBean {

        @SerializedName("desc")
        public String desc;
        @SerializedName("thumb_url")
        public String thumbUrl;
        @SerializedName("height")
        public int height;
        @SerializedName("format")
        public String format;
        @SerializedName("size")
        public int size;
        @SerializedName("width")
        public int width;
        @SerializedName("url")
        public String url;
        @SerializedName("id")
        public int id;
        @SerializedName("star")
        public int star;

    }
}
