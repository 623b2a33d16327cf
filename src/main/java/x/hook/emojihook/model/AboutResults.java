/*
 * No code here sets these fields, since there are no setters or constructors, so getResults
 * returns null until something writes the results list directly.
 */
package x.hook.emojihook.model;

import java.util.ArrayList;

public class AboutResults {

    private ArrayList<ResultsBean> results;

    public ArrayList<ResultsBean> getResults() {
        return results;
    }



    public static class ResultsBean {

        private String key;
        private String objectId;
        private String value;

        public String getKey() {
            return key;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getValue() {
            return value;
        }
    }
}
