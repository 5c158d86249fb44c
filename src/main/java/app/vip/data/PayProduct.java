/*
 * Holds one enabled entry of the pay configuration, identified by its position string.
 */
package app.vip.data;

public class PayProduct {
    public String position;

    public PayProduct() {

    }
}
