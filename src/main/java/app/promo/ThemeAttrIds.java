package app.promo;

/**
 * Fixed id of the theme attribute ojColorPrimary.
 */
public final class ThemeAttrIds {

    /**
     * A literal, not R.attr: it does not follow the attribute if resource ids are regenerated.
     */
    public static final int ojColorPrimary = 2130903265;
}
