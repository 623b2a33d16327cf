/*
 * Reply shape with a code string, a result flag and a data list of entries, each holding id, name,
 * gif path and picture path.
 */
package x.hook.emojihook.model;

import java.util.List;

public class JIEFUEmojiResults {

    public String code;
    public boolean result;
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String gifPath;
        public String picPath;
        public String name;
    }
}
