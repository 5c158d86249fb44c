/*
 * Reply model for password reset; it holds only the inherited status and description.
 */
package pay.model;

public class ResetPasswordResponse extends BaseResponse {
}
