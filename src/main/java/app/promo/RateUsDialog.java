/*
 * Shows a full-screen "rate us" dialog that cannot be cancelled. Its texts come from remote
 * config, then a bundled JSON asset, then built-in strings. Each of the rate, feedback and later
 * buttons records a choice with RatePromptManager, logs a tracking event and closes the dialog.
 * Rate and feedback also open the store listing or the feedback page through PageNavigator.
 */
package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.AppInfo;
import app.ui.BaseDialogFragment;
import app.ui.RatePromptManager;
import com.smartapp.module.util.AssetReader;
import remote.config.RemoteConfigManager;

import org.json.JSONObject;

public class RateUsDialog extends BaseDialogFragment {

    /**
     * These are the dialog texts. An empty title or later-button text hides that view; the rate
     * and feedback labels are always shown.
     */
    public static class DialogText {
        public String title;
        public String message;
        public String laterButtonText;
        public String feedbackButtonText;
        public String rateButtonText;
    }

    public RateUsDialog() {
        super(LayoutIds.rateUsLayout);
        // Setting this in the constructor means back presses and outside touches never close the
        // dialog, so one of the three buttons must be used.
        setCancelable(false);
    }

    /**
     * Both rate and feedback mark the prompt as rated before leaving, so the choice is recorded
     * even if the store launch fails.
     */
    private void onRateClicked(View view) {
        RatePromptManager.markRated(requireContext());
        PageNavigator.gotoMarket(requireActivity());
        trackEvent("event_rate_us_rate_clicked");
        dismiss();
    }

    private void onFeedbackClicked(View view) {
        RatePromptManager.markRated(requireContext());
        PageNavigator.openFeedbackPage(requireActivity());
        trackEvent("event_rate_us_feedback_clicked");
        dismiss();
    }

    /**
     * Later clears the rated mark, leaving RatePromptManager free to prompt again.
     */
    private void onLaterClicked(View view) {
        RatePromptManager.clearRated(requireContext());
        trackEvent("event_rate_us_later_clicked");
        dismiss();
    }

    public final DialogText getDefaultDialogText(Context context) {
        final DialogText value = new DialogText();
        value.title = context.getString(StringIds.defaultTitle);
        value.message = context.getString(StringIds.defaultMessage)
                .replace("@app_name", AppInfo.getAppName(getContext()));
        value.laterButtonText = context.getString(StringIds.laterText);
        value.feedbackButtonText = context.getString(StringIds.feedbackText);
        value.rateButtonText = context.getString(StringIds.rateText);
        return value;
    }

    // Remote config first, then the bundled asset, then the built-in strings.
    public final DialogText resolveDialogText(Context context) {
        // Each source returns null when its text is empty, lacks "dialog_text" or fails to parse,
        // and that null is what moves the lookup on to the next source.
        final DialogText cachedValue = loadCachedDialogText(context);
        if (cachedValue != null) {
            return cachedValue;
        }
        final DialogText configValue = loadConfigFileText(context);
        if (configValue != null) {
            return configValue;
        }
        return getDefaultDialogText(context);
    }

    /**
     * The asset is only read when "rate_config.json" exists, so a missing file falls through
     * without an error being logged.
     */
    public final DialogText loadConfigFileText(Context context) {
        if (AssetReader.exists(context, "rate_config.json")) {
            final String jsonText = AssetReader.read(context, "rate_config.json");
            return parseDialogText(jsonText);
        }
        return null;
    }

    /**
     * Routing dismiss through dismissAllowingStateLoss lets button handlers close the dialog even
     * after the activity has saved its state.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * This reads the "rate_config" remote config value; parseDialogText turns an empty value into
     * null.
     */
    public final DialogText loadCachedDialogText(Context context) {
        final String jsonText = RemoteConfigManager.getString(context, "rate_config");
        return parseDialogText(jsonText);
    }

    public final DialogText parseDialogText(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        try {
            final JSONObject rootObject = new JSONObject(jsonText);
            if (rootObject.has("dialog_text")) {
                final JSONObject valueObject = rootObject.getJSONObject("dialog_text");
                final DialogText dialogText = new DialogText();
                dialogText.title = valueObject.getString("title");
                dialogText.message = valueObject.getString("message").replace("@app_name", AppInfo.getAppName(getContext()));
                dialogText.laterButtonText = valueObject.getString("button_later");
                dialogText.feedbackButtonText = valueObject.getString("button_feedback");
                dialogText.rateButtonText = valueObject.getString("button_rate");
                return dialogText;
            }
        } catch (Exception e) {
            Log.e("RateUsDialog", "parseDialogText failed", e);
        }
        return null;
    }

    /**
     * This override only calls super and adds no cleanup.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The window is made full-size with a transparent background, as in the other dialogs here, so
     * the layout draws its own frame.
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

        // The default texts are the last step of the lookup, so this always returns an object.
        final DialogText dialogText = resolveDialogText(requireContext());

        // An empty title hides the title view instead of leaving a blank gap.
        if (TextUtils.isEmpty(dialogText.title)) {
            view.findViewById(ViewIds.titleText).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(ViewIds.titleText)).setText(dialogText.title);
        }
        ((TextView) view.findViewById(ViewIds.messageText)).setText(dialogText.message);
        ((Button) view.findViewById(ViewIds.rateButton)).setText(dialogText.rateButtonText);
        ((Button) view.findViewById(ViewIds.feedbackButton)).setText(dialogText.feedbackButtonText);
        // Hiding the later button removes the only choice that lets the user be prompted again.
        if (TextUtils.isEmpty(dialogText.laterButtonText)) {
            view.findViewById(ViewIds.laterButton).setVisibility(View.GONE);
        } else {
            ((Button) view.findViewById(ViewIds.laterButton)).setText(dialogText.laterButtonText);
        }

        view.findViewById(ViewIds.rateButton).setOnClickListener(v -> onRateClicked(v));
        view.findViewById(ViewIds.feedbackButton).setOnClickListener(v -> onFeedbackClicked(v));
        // The click listener is attached even when the later button is hidden; a hidden view
        // receives no taps, so it has no effect then.
        view.findViewById(ViewIds.laterButton).setOnClickListener(v -> onLaterClicked(v));
    }
}
