package com.dorvitix.jiakao.cms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitix.jiakao.cms.R;

/**
 * The pager page shown when no promoted app has a page: the app's banner.
 */
public class PlaceholderFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page has no state; onShow and onHide keep the empty defaults, so it is not tracked.
        return inflater.inflate(R.layout.fragment_placeholder, container, false);
    }
}
