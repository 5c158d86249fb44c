package ad.core.model;

/**
 * Packaging {@code layout} resources.
 */
public final class AdLayoutIds {

    /**
     * Fixed layout id in the app's generated resource table.
     */
    public static final int resourceId = 2131427494;
}
