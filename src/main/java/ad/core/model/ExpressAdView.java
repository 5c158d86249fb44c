/*
 * Pairs a native express ad from the SDK with the container it renders into, so the two are
 * cleared or destroyed together.
 */
package ad.core.model;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.core.AdView;

public class ExpressAdView extends AdView {

    public TTNativeExpressAd expressAd;
    public ViewGroup container;

    public void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Drops the container reference without removing its views; expressAd must already be set.
     */
    public void destroy(){
        container = null;
        expressAd.destroy();
    }

}
