package app.ui.base;

import ad.core.AdProvider;

/**
 * Fragment base of the examine screens; its ad helper is the fragment's own ad provider.
 */
public class AppBaseFragment extends AppFragment {

    /**
     * Another name for getAdProvider; both return the same object.
     */
    public AdProvider getAdHelper() {
        return getAdProvider();
    }
}
