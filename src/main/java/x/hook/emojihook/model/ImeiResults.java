/*
 * Results list whose entries each carry an Imei string and an objectId. Only getters exist, so
 * every field stays null until written from outside this class.
 */
package x.hook.emojihook.model;

import java.util.ArrayList;

public class ImeiResults {


    private ArrayList<ResultsBean> results;

    public ArrayList<ResultsBean> getResults() {
        return results;
    }



    public static class ResultsBean {

        private String Imei;
        private String objectId;

        public String getImei() {
            return Imei;
        }

        public String getObjectId() {
            return objectId;
        }
    }
}
