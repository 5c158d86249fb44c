package com.dorvitix.jiakao.cms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.model.AppInfo;
import com.dorvitix.jiakao.cms.util.AnalyticsTracker;
import com.dorvitix.jiakao.cms.util.CommonUtils;

/**
 * A pager page promoting one app that is not installed: its name and download size. The page is
 * tracked as shown while it is the pager's current page.
 */
public class AppInfoFragment extends BaseFragment {

    /**
     * This must be set before the view is created and before onShow or onHide. It is a plain
     * field, so a fragment recreated by the system has none.
     */
    private AppInfo appInfo;

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_info, container, false);
        ((TextView) view.findViewById(R.id.app_name)).setText(appInfo.name);
        ((TextView) view.findViewById(R.id.app_size)).setText(CommonUtils.formatSize(appInfo.size));
        return view;
    }

    @Override
    public void onShow() {
        // The package name is the page name, so onHide must end the page with the same name.
        AnalyticsTracker.getInstance(getActivity()).trackPageStart(appInfo.pkg);
    }

    @Override
    public void onHide() {
        AnalyticsTracker.getInstance(getActivity()).trackPageEnd(appInfo.pkg);
    }
}
