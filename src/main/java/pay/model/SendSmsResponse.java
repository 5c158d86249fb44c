/*
 * Reply model for sending an SMS code; it holds only the inherited status and description.
 */
package pay.model;

public class SendSmsResponse extends BaseResponse {
}
