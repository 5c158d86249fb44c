/*
 * Pre-check reply for a phone number, with register and pass sent as integer flags.
 */
package pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreCheckResponse extends BaseResponse {
    @Expose
    @SerializedName("register")
    public int registerFlag;

    @Expose
    @SerializedName("pass")
    public int passFlag;

    /**
     * Only 1 counts as true; 0, any other number or a missing field, which Gson leaves at 0, all
     * read as false.
     */
    public boolean isPassed() {
        return passFlag == 1;
    }

    public boolean isRegistered() {
        return registerFlag == 1;
    }
}
