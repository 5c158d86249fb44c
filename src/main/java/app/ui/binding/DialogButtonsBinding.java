/*
 * Wraps an inflated view tree whose root is a ConstraintLayout and exposes two buttons and two
 * text views from it as final fields. Both inflate paths end in bind, which can also be called
 * directly on a root that already exists. bind looks up each child by id in a fixed order and
 * builds an instance only when all four are found, so a constructed binding never holds a null
 * child view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout with a label, a title and two buttons; bind throws if any is missing or
 * the root is not a ConstraintLayout.
 */
public final class DialogButtonsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView textLabel;

    public DialogButtonsBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Button primaryButton,
            @NonNull Button secondaryButton,
            @NonNull TextView titleText,
            @NonNull TextView textLabel) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.textLabel = textLabel;
    }

    @NonNull
    public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree is inflated with no parent and no attachment, so the caller must add the
        // returned root to a container itself.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static DialogButtonsBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the inflated root rather than the
        // parent; a non-null parent is used only to build the root's layout params, and attaching
        // happens explicitly below.
        View view = inflater.inflate(2131427413, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogButtonsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still identifies the view
        // that was not found.
        int id;
        // A failed lookup breaks out of this labeled block, so lookups stop at the first missing
        // view and later ids are not checked.
        missingId: {
            id = 2131230849;
            Button primaryButton = rootView.findViewById(id);
            if (primaryButton == null) {
                break missingId;
            }
            
            id = 2131230860;
            Button secondaryButton = rootView.findViewById(id);
            if (secondaryButton == null) {
                break missingId;
            }
            
            id = 2131231376;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            
            id = 2131231417;
            TextView textLabel = rootView.findViewById(id);
            if (textLabel == null) {
                break missingId;
            }
            
            // The root is not looked up by id; the passed view itself is cast and kept as the
            // root.
            return new DialogButtonsBinding((ConstraintLayout) rootView, primaryButton, secondaryButton, titleText, textLabel);
        }
        // getResourceName turns the id into its full resource name for the message, and throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
