/*
 * Reply model for the Alipay result confirmation request; it adds nothing to BaseResponse's status
 * and description.
 */
package pay.model;

public class AlipaySyncResponse extends BaseResponse {
}
