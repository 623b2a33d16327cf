/*
 * Reply shape with a numeric Code and a Result holding forbid and IMEI flags plus a message.
 */
package x.hook.emojihook.model;

public class DroiModel {

    public int Code;
    public ResultBean Result;

    public static class ResultBean {

        public boolean isForbid;
        public boolean hasImei;
        public String Msg;
    }
}
