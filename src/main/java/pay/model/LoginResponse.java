/*
 * Holds the login reply: the user's id, phone number, device uuid and creation time, on top of the
 * shared status fields.
 */
package pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {
    @Expose
    @SerializedName("user_id")
    public long userId;

    @Expose
    @SerializedName("phone_num")
    public String phoneNum;

    @Expose
    @SerializedName("device_uuid")
    public String deviceUuid;

    @Expose
    @SerializedName("create_ts")
    public long createTs;

    /**
     * Status 422 means the server wants a verify code; UserRequests.login still reports this reply
     * as succeeded.
     */
    public boolean isVerifyRequired() {
        return statusCode == 422;
    }
}
