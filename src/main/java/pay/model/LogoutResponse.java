/*
 * Reply model for logout; it holds only the inherited status and description.
 */
package pay.model;

public class LogoutResponse extends BaseResponse {
}
