/*
 * Describes one VIP plan; it is Serializable so PayConfirmDialog can carry it in its argument
 * Bundle.
 */
package app.vip.data;

public class VipItem implements java.io.Serializable {
    public String id;
    public String name;
    public String description;
    public double price;
    public int days;
    public boolean selected;

    public VipItem() {

    }
}
