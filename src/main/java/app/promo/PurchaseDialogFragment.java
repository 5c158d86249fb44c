/*
 * Offers a full-screen purchase prompt that launches the VIP purchase flow through an activity
 * result contract. A successful purchase closes the dialog and reports true to the listener;
 * cancelling closes it and reports false. A failed purchase leaves the dialog open and reports
 * nothing. AdsUtils uses it to remove ads.
 */
package app.promo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.vip.contract.VipResultContract;

public class PurchaseDialogFragment extends DialogFragment {

    public interface PurchaseListener {
        void onResult(boolean removed);
    }

    /**
     * This is a plain field that is set through setListener, so it is lost if the fragment is
     * recreated.
     */
    public PurchaseListener listener = null;

    /**
     * registerForActivityResult must run before the fragment is started; a field initializer meets
     * that rule because it runs during construction.
     */
    public final ActivityResultLauncher<Void> purchaseLauncher =
            registerForActivityResult(new VipResultContract(), this::onPurchaseResult);

    public PurchaseDialogFragment() {
        super(LayoutIds.purchaseDialogLayout);
    }

    /**
     * A false result keeps the dialog open, so the user can try buying again or cancel.
     */
    private void onPurchaseResult(Boolean success) {
        if (success) {
            dismiss();
            if (listener != null) {
                listener.onResult(true);
            }
        }
    }

    /**
     * Cancel is the only path that reports false to the listener.
     */
    private void onCancelClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onResult(false);
        }
    }

    /**
     * The contract's input type is Void, so null is the only value to pass.
     */
    private void onBuyClicked(View view) {
        purchaseLauncher.launch(null);
    }

    /**
     * Routing dismiss through dismissAllowingStateLoss avoids an IllegalStateException when a
     * purchase result arrives after the activity has saved its state.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * The window is made full-size with a transparent background, as in the privacy dialog, so the
     * layout draws its own frame.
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
        view.findViewById(ViewIds.negativeButton).setOnClickListener(v -> onCancelClicked(v));
        ((TextView) view.findViewById(ViewIds.messageText)).setText(getString(StringIds.purchaseMessage));
        ((Button) view.findViewById(ViewIds.positiveButton)).setText(getString(StringIds.buyButtonText));
        // The buy button's label and the message come from string resources, not from the layout.
        view.findViewById(ViewIds.positiveButton).setOnClickListener(v -> onBuyClicked(v));
    }

}
