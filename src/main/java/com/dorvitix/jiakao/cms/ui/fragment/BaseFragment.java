package com.dorvitix.jiakao.cms.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the classic screens' fragments. Hosts call setup() before adding the fragment, onShow()
 * and onHide() when a pager page becomes visible or hidden, and handleBackPress() first on Back.
 */
public class BaseFragment extends Fragment {

    /**
     * This default is empty; subclasses override only the hooks they need.
     */
    public void setup() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /** True when the fragment consumed the back press. */
    public boolean handleBackPress() {
        // The default leaves Back to the host.
        return false;
    }
}
