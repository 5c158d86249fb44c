/*
 * Holds the ad on/off flag and the provider class that AdManager instantiates.
 */
package ad.core;

public class AdConfig {

    public Boolean enabled = false;
    public Class<? extends AdProvider> adapterClass = NoAdProvider.class;
}
