/*
 * Empty base type that ExpressAdView extends to hold a rendered ad.
 */
package ad.core;

public abstract class AdView {

    public AdView(){
    }
}
