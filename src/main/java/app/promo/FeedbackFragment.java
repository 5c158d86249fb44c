/*
 * Collects a contact email and a feedback text, then hands them to FeedbackSender. An empty
 * contact field is rejected with a dialog before anything is sent. When the sender reports back, a
 * result dialog appears; only the success dialog closes the host activity when dismissed. The
 * close button finishes the activity at once.
 */
package app.promo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ui.BaseFragment;
import app.ui.FeedbackSender;

public class FeedbackFragment extends BaseFragment {

    public FeedbackFragment() {
        super(LayoutIds.feedbackLayout);
    }

    private void onCloseClicked(View v) {
        requireActivity().finish();
    }

    private void onAlertOkClicked(DialogInterface dialog, int which) {
        requireActivity().finish();
    }

    /**
     * After a failure, the OK button only closes the dialog, so the user stays on the page with
     * the typed text intact and can resubmit.
     */
    private void showResultDialog(boolean success) {
        if (success) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(getString(StringIds.successMessage))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onAlertOkClicked(dialog, which))
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(getString(StringIds.failureMessage))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create()
                    .show();
        }
    }

    /**
     * root is the fragment's view, captured in onViewCreated; view is the clicked button and is
     * unused. Only space characters are stripped, so an input of "  " becomes "" and is rejected,
     * while tabs or newlines pass through.
     */
    private void onSubmitClicked(View root, View view) {
        final String email = ((TextView) root.findViewById(ViewIds.contactInput))
                .getText().toString()
                .replace(" ", "");
        if (TextUtils.isEmpty(email)) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(getString(StringIds.feedbackEmptyMessage))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .create()
                    .show();
        } else {
            // The feedback body is not checked, so an empty message with a valid contact is still
            // sent.
            final String feedback = ((TextView) root.findViewById(ViewIds.contentInput)).getText().toString();
            // showResultDialog uses requireActivity, so the callback must arrive while the
            // fragment is still attached.
            FeedbackSender.sendFeedback(requireContext(), feedback, email, success -> showResultDialog(success));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(ViewIds.negativeButton).setOnClickListener(v -> onCloseClicked(v));
        view.findViewById(ViewIds.positiveButton).setOnClickListener(v -> onSubmitClicked(view, v));
    }
}
