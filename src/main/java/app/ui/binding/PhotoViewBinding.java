/*
 * Wraps a layout whose root is itself the zoomable photo view, so there are no children to look
 * up. bind only casts the root, and both fields point to that same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.Objects;

/**
 * Root-only wrapper for the zoomable photo view.
 */
public final class PhotoViewBinding implements ViewBinding {
    @NonNull
    public final PhotoView photoView;

    @Override
    @NonNull
    public PhotoView getRoot() {
        return this.photoView;
    }

    /**
     * Always the same object as photoView, because bind passes the cast root for both arguments.
     */
    @NonNull
    public final PhotoView photoRoot;

    public PhotoViewBinding(
            @NonNull PhotoView photoView,
            @NonNull PhotoView photoRoot) {
        this.photoView = photoView;
        this.photoRoot = photoRoot;
    }

    @NonNull
    public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params; the caller must add the view itself.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static PhotoViewBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the photo view root; a non-null parent
        // only supplies layout params, and a true attachToParent needs one.
        View view = inflater.inflate(2131427404, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static PhotoViewBinding bind(@NonNull View rootView) {
        // A null root fails here with an NPE whose message names the parameter, before the cast
        // runs.
        Objects.requireNonNull(rootView, "rootView");
        // A root that is not a PhotoView throws ClassCastException; no id lookup or missing-view
        // message applies to this layout.
        PhotoView photoView = (PhotoView) rootView;
        return new PhotoViewBinding(photoView, photoView);
    }
}
