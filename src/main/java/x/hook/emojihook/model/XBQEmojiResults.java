/*
 * Paged reply shape: a status flag, a message, and data with totalPage, currentPage and a list of
 * images. Each image has a title, pic and webp variants, and like and dislike counts stored as
 * strings.
 */
package x.hook.emojihook.model;

import java.util.List;

public class XBQEmojiResults {

    public boolean status;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public int totalPage;
        public int currentPage;
        public List<ListBean> list;

        public static class ListBean {
            public String title;
            public String awebp;
            public String pic;
            public String like;
            public String id;
            public String dislike;
            public String webp;

        }
    }
}
