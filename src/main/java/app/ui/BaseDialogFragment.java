/*
 * Dialog base that gives each instance its own ad provider and analytics adapter, built at
 * construction. It binds both to the fragment and its context when the view is created and
 * releases them when the view is destroyed.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ad.core.AdManager;
import ad.core.AdProvider;

import app.core.AnalyticsAdapter;
import app.core.AnalyticsManager;

public class BaseDialogFragment extends DialogFragment {
	public final AdProvider adProvider = AdManager.createProvider();
	public final AnalyticsAdapter analytics = AnalyticsManager.createAdapter();

	public BaseDialogFragment() {
	}

	public BaseDialogFragment(@LayoutRes int contentLayoutId) {
		super(contentLayoutId);
	}

	/**
	 * Events sent before onCreateView reach an adapter whose context is still null; unlike
	 * BaseFragment, this class never calls init on the adapter.
	 */
	public void trackEvent(@NonNull String eventId) {
		analytics.onEvent(eventId);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		adProvider.attachFragment(this);
		analytics.attachContext(requireContext());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Releases analytics and the ads before super tears down the view.
		analytics.release();
		adProvider.destroy();
		super.onDestroyView();
	}
}
