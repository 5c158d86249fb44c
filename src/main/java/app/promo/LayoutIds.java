package app.promo;

/**
 * Fixed layout id referenced by this constant.
 */
public final class LayoutIds {

    public static final int dialogLayoutId = 2130903265;
}
