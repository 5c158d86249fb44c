/*
 * Reply model for account deletion; it holds only the inherited status and description.
 */
package pay.model;

public class DeleteUserResponse extends BaseResponse {
}
