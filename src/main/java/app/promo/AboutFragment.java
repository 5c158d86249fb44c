/*
 * Fills an about screen with the app icon, name and version from AppInfo, and with company,
 * address and contact details read from the CompanyInfo singleton. The layout comes from the id
 * passed to the BaseFragment constructor. The contact line joins the name and phone as "name,
 * phone". A long press on the icon opens the app info page through PageNavigator.
 */
package app.promo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.AppInfo;
import app.ui.BaseFragment;
import app.ui.CompanyInfo;

public class AboutFragment extends BaseFragment {

    public AboutFragment() {
        super(LayoutIds.aboutLayout);
    }

    /**
     * Returning true marks the long press as consumed, so the view does not also treat it as a
     * normal click.
     */
    private boolean onLogoLongClicked(View v) {
        PageNavigator.openAppInfoPage(requireActivity());
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView imageView = view.findViewById(ViewIds.appIcon);
        imageView.setImageDrawable(AppInfo.getAppIcon(requireContext()));
        // The icon has no normal click handler, so a long press is the only action this screen
        // offers.
        imageView.setOnLongClickListener(v -> onLogoLongClicked(v));

        ((TextView) view.findViewById(ViewIds.appName)).setText(AppInfo.getAppName(requireContext()));
        ((TextView) view.findViewById(ViewIds.appVersion)).setText(AppInfo.getVersionName(requireContext()));
        ((TextView) view.findViewById(ViewIds.companyName)).setText(CompanyInfo.getInstance().companyName);
        ((TextView) view.findViewById(ViewIds.regAddress)).setText(CompanyInfo.getInstance().regAddress);
        ((TextView) view.findViewById(ViewIds.officeAddress)).setText(CompanyInfo.getInstance().officeAddress);
        ((TextView) view.findViewById(ViewIds.contactInfo)).setText(String.format("%s, %s",
                CompanyInfo.getInstance().contactName,
                CompanyInfo.getInstance().contactPhone));
        ((TextView) view.findViewById(ViewIds.contactEmail)).setText(CompanyInfo.getInstance().contactEmail);
    }
}
