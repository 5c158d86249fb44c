/*
 * Holds the reply fields that every response model inherits. A reply counts as successful only
 * when the server's status code is exactly 200.
 */
package pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @Expose
    @SerializedName("status_code")
    public int statusCode;

    @Expose
    @SerializedName("desc")
    public String desc;

    public boolean isSuccess() {
        return statusCode == 200;
    }
}
