/*
 * Holds two fixed dimension resource ids as named int constants.
 */
package app.promo;

public final class DimensionIds {

    public static final int dimenPrimary = 2131165403;

    public static final int dimenSecondary = 2131165404;
}
