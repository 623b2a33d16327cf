/*
 * Reply shape with Code, Count and a list of Result entries, each pairing a ver string with msg.
 */
package x.hook.emojihook.model;

import java.util.List;

public class DroidAboutModel {

    public int Code;
    public int Count;
    public List<ResultBean> Result;

    public static class ResultBean {

        public String ver;
        public String msg;
    }
}
