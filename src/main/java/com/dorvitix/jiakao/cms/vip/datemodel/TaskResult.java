/*
 * Fills the base status from an org.json object instead of through Gson annotations.
 */
package com.dorvitix.jiakao.cms.vip.datemodel;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskResult extends AbstractBaseData {

    public TaskResult() {
        super();
    }

    public void readFromJson(JSONObject result) throws JSONException {
        // getInt throws JSONException if status_code is absent; when desc is absent, the previous
        // desc is kept.
        statusCode = result.getInt("status_code");
        if (result.has("desc"))
            desc = result.getString("desc");


    }

}
