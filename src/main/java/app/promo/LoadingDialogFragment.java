package app.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Spinner shown while a member request runs; it cannot be cancelled by the user.
 */
public class LoadingDialogFragment extends DialogFragment {

    public LoadingDialogFragment() {
        // Back and outside taps do not close it; only dismiss() does.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(requireContext());
    }

    /**
     * Request callbacks may arrive after the host saved its state.
     */
    @Override
    public void dismiss() {
        // This avoids IllegalStateException; the dismissal can be lost if the host's state is
        // restored.
        dismissAllowingStateLoss();
    }
}
