package app.vip.wechat;

/**
 * WeChat app id of the last payment order; the pay entry activity registers with it.
 */
public class WechatConfig {
    /**
     * Null until a payment order sets it; shared across the whole process.
     */
    public static String appId;
}
