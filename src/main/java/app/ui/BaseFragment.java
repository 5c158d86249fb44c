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

/**
 * Base fragment that owns a per-instance ad provider and analytics adapter.
 */
public abstract class BaseFragment extends Fragment {

	public final AdProvider tracker = AdManager.createProvider();
	public final AnalyticsAdapter adapter = AnalyticsManager.createAdapter();

	public BaseFragment() {
		super();
	}

	public BaseFragment(@LayoutRes int resId) {
		super(resId);
	}

	public AdProvider getTracker() {
		return tracker;
	}

	@Override
	public void onDestroyView() {
		adapter.release();
		tracker.destroy();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tracker.attachFragment(this);
		// The first fragment view to appear pauses ads and hides the app-open ad; after that
		// AdManager.isPaused skips this block.
		if (!AdManager.isPaused()) {
			tracker.release();
			AdManager.hideAppOpen();
			AdManager.pause();
		}
		// Must come before init: the Umeng adapter loads its config here and init reads it.
		adapter.attachContext(requireContext());
		// 采用延迟初始化
		if(!AnalyticsManager.isInitialized()) {
			adapter.init();
			AnalyticsManager.markInitialized();
		}
	}

}
