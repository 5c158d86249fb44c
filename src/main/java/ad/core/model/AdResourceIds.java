package ad.core.model;

/**
 * Packaging {@code id} resources.
 */
public final class AdResourceIds {

    /**
     * Fixed id value in the app's generated resource table.
     */
    public static final int resourceId = 2131231272;
}
