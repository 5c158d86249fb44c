/*
 * Shows one drawable resource in an untitled dialog with a fixed style and closes when the image
 * is tapped. setImageRes must run before show, since onCreateView reads imageRes. isShowing is set
 * in show and cleared in onDismiss, so a second show while the dialog is open does nothing.
 */
package app.examine.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;
import app.ui.binding.PhotoViewBinding;

public class ImageDialogFragment extends DialogFragment {
    public int imageRes;
    public boolean isShowing;

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 2131886314);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        PhotoViewBinding binding = PhotoViewBinding.inflate(layoutInflater);
        try {
            // A missing resource is only logged, leaving the dialog without an image.
            binding.photoRoot.setImageResource(this.imageRes);
        } catch (Resources.NotFoundException e) {
            LogUtils.e(e.getMessage());
        }
        binding.photoRoot.setOnClickListener(view -> {
            onCloseClick(view);
        });
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Cleared here so that the next show call is allowed once this dismissal runs.
        this.isShowing = false;
        super.onDismiss(dialogInterface);
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String str) {
        // Repeated taps while the dialog is open are ignored here.
        if (!this.isShowing) {
            this.isShowing = true;
            super.show(fragmentManager, str);
        }
    }
}
