package ad.core.model;

/**
 * Debug switch handed to the ad SDK's config; off in the app.
 */
public final class AdDebugFlags {

    /**
     * Not final, so code can switch it before the SDK config reads it; false is the value the app
     * keeps.
     */
    public static boolean debug = false;
}
