/*
 * Binds a LinearLayout row and three text views inside it to final fields. Both inflate paths end
 * in bind, which checks the three children in a fixed order and returns an instance only when
 * every lookup succeeds. Otherwise it throws with the name of the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Row layout holding three text views.
 */
public final class InfoRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public final TextView closeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView timeText;

    public InfoRowBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TextView closeText,
            @NonNull TextView titleText,
            @NonNull TextView timeText) {
        this.rootLayout = rootLayout;
        this.closeText = closeText;
        this.titleText = titleText;
        this.timeText = timeText;
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the inflated row has no parent layout params and stays detached
        // until the caller adds it.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static InfoRowBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the row itself; a parent, if given, only
        // supplies layout params.
        View view = inflater.inflate(2131427402, parent, false);
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        
        // The last assigned id is the one reported if a lookup fails. For example, if the first
        // two views exist but the third does not, id holds the third id when control leaves the
        // block.
        int id;
        missingId: {
            id = 2131230839;
            TextView closeText = rootView.findViewById(id);
            if (closeText == null) {
                break missingId;
            }
            
            id = 2131230939;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            
            id = 2131231416;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }
            
            // The cast fails with ClassCastException if the root is not a LinearLayout, even when
            // all three children were found.
            return new InfoRowBinding((LinearLayout) rootView, closeText, titleText, timeText);
        }
        // Turns the failing id into its resource name for the exception message; an id these
        // resources do not know makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
