/*
 * Same shape as AboutResults, except that each entry's value is a boolean. Nothing here assigns
 * the fields, so results reads as null and value as false until they are written.
 */
package x.hook.emojihook.model;

import java.util.ArrayList;

public class FDataResults {


    private ArrayList<ResultsBean> results;

    public ArrayList<ResultsBean> getResults() {
        return results;
    }



    public static class ResultsBean {

        private String key;
        private String objectId;
        private boolean value;

        public String getKey() {
            return key;
        }

        public String getObjectId() {
            return objectId;
        }

        public boolean getValue() {
            return value;
        }
    }
}
