/*
 * Fragment base that owns one ad provider and one analytics adapter per instance. On view creation
 * it binds the ad provider and pauses the ad manager if it is not already paused. It then attaches
 * the analytics context and performs the process-wide lazy analytics init.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ad.core.AdManager;
import ad.core.AdProvider;

import app.core.AnalyticsAdapter;
import app.core.AnalyticsManager;

public abstract class BaseFragment extends Fragment {

	public final AdProvider adProvider = AdManager.createProvider();
	public final AnalyticsAdapter analytics = AnalyticsManager.createAdapter();

	public BaseFragment() {
		super();
	}

	public BaseFragment(@LayoutRes int resId) {
		super(resId);
	}

	public AdProvider getAdProvider() {
		return adProvider;
	}

	@Override
	public void onDestroyView() {
		analytics.release();
		adProvider.destroy();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adProvider.attachFragment(this);
		if (!AdManager.isPaused()) {
			adProvider.release();
			AdManager.hideAppOpen();
			AdManager.pause();
		}
		// Must come before init below, since the Umeng adapter loads its config here and its init
		// passes this context to the SDK; only the first fragment after AnalyticsManager.init
		// actually runs init.
		analytics.attachContext(requireContext());
		// 采用延迟初始化
		if(!AnalyticsManager.isInitialized()) {
			analytics.init();
			AnalyticsManager.markInitialized();
		}
	}

}
