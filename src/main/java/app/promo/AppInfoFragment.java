/*
 * Shows technical app details: the package name, the channel name from CompanyInfo and the numeric
 * version code. A button hands off to DetailsLauncher for more details. It is opened from the
 * about screen's icon long press.
 */
package app.promo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.AppInfo;
import app.ui.BaseFragment;
import app.ui.CompanyInfo;
import app.ui.DetailsLauncher;

public class AppInfoFragment extends BaseFragment {

    public AppInfoFragment() {
        super(LayoutIds.appInfoLayout);
    }

    private void onDetailsClicked(View v) {
        DetailsLauncher.openDetails(requireActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(ViewIds.packageName)).setText(requireContext().getPackageName());
        ((TextView) view.findViewById(ViewIds.channelName)).setText(CompanyInfo.getInstance().channelName);
        ((TextView) view.findViewById(ViewIds.versionCode)).setText(
                String.valueOf(AppInfo.getVersionCode(requireContext())));
        // The host activity from requireActivity is passed to DetailsLauncher, so this must run
        // while the fragment is attached.
        view.findViewById(ViewIds.detailsButton).setOnClickListener(v -> onDetailsClicked(v));
    }
}
