/*
 * Shows a full-screen consent dialog that cannot be cancelled. Its message embeds the app name
 * plus tappable links to the terms and the privacy policy. Each link opens WebPageFragment in
 * SmartFragmentActivity with the matching HTML from PrivacyPolicyHelper. The agree and decline
 * buttons close the dialog and then report the choice to an optional PrivacyListener, which should
 * be set before the user can tap.
 */
package app.promo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.ui.AppInfo;
import app.ui.PrivacyPolicyHelper;
import app.ui.WebPageFragment;

import com.draveto.module.smartapp.base.SmartFragmentActivity;

public class PrivacyDialogFragment extends DialogFragment {

    /**
     * Exactly one of the two callbacks fires per button press; closing the dialog in any other way
     * fires neither.
     */
    public interface PrivacyListener {
        void onAgree();

        void onDecline();
    }

    /**
     * The listener is a plain field, so it is not kept when the fragment is recreated; after
     * recreation, clicks close the dialog without notifying anyone.
     */
    public PrivacyListener listener = null;

    public PrivacyDialogFragment() {
    }

    /**
     * The dialog is dismissed before the listener runs, so the listener can safely show other UI
     * or finish the activity.
     */
    private void onAgreeClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onAgree();
        }
    }

    private void onDeclineClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onDecline();
        }
    }

    /**
     * Routing every dismiss through dismissAllowingStateLoss avoids the IllegalStateException a
     * normal dismiss throws once the activity has saved its state.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.privacyDialogLayout, container, false);
    }

    /**
     * The window size and background can only be set once the dialog exists, which is why this
     * happens in onStart. Match-parent size plus a transparent background lets the inflated layout
     * draw its own frame across the whole screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With the dialog not cancelable, back presses and outside touches are ignored, so the
        // user must tap agree or decline.
        setCancelable(false);

        final String termsLink = getString(StringIds.termsLinkText);
        final String privacyLink = getString(StringIds.privacyLinkText);

        final String appName = AppInfo.getAppName(requireContext());
        // The privacyFormat string takes four arguments in this order: the app name twice, then
        // the terms link text and the privacy link text.
        final String text = getString(StringIds.privacyFormat, appName, appName, termsLink, privacyLink);
        final SpannableStringBuilder sb = new SpannableStringBuilder(text);

        // The span covers the first place the link text appears in the formatted message, so the
        // format must contain each link text as given.
        final int termsStart = text.indexOf(termsLink);
        // The click spans only react to taps because LinkMovementMethod is set on the message view
        // below.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // This reads the terms HTML when tapped, not when the dialog is built.
                final Intent launcherIntent = new Intent(requireActivity(), SmartFragmentActivity.class);
                launcherIntent.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
                launcherIntent.putExtra("extra_data",
                        PrivacyPolicyHelper.getTermsServiceHtml(requireContext()));
                startActivity(launcherIntent);
            }
        }, termsStart, termsStart + termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy link works the same way as the terms link, using the privacy policy HTML.
        final int privacyStart = text.indexOf(privacyLink);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                final Intent launcherIntent = new Intent(requireActivity(), SmartFragmentActivity.class);
                launcherIntent.putExtra("extra_fragment_class_name", WebPageFragment.class.getName());
                launcherIntent.putExtra("extra_data",
                        PrivacyPolicyHelper.getPrivacyPolicyHtml(requireContext()));
                startActivity(launcherIntent);
            }
        }, privacyStart, privacyStart + privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView) view.findViewById(ViewIds.messageText)).setText(sb);
        ((TextView) view.findViewById(ViewIds.messageText)).setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(ViewIds.positiveButton).setOnClickListener(v -> onAgreeClicked(v));
        view.findViewById(ViewIds.negativeButton).setOnClickListener(v -> onDeclineClicked(v));
    }

}
