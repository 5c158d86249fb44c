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
    public final TextView first;

    @NonNull
    public final TextView second;

    @NonNull
    public final TextView third;

    public InfoRowBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull TextView first,
            @NonNull TextView second,
            @NonNull TextView third) {
        this.rootLayout = rootLayout;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static InfoRowBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; with attachToParent true, parent must be non-null.
        View view = inflater.inflate(2131427402, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        
        int id;
        // All three text views are required; the first missing one exits the block and id keeps
        // its value for the message.
        missingId: {
            id = 2131230839;
            TextView first = rootView.findViewById(id);
            if (first == null) {
                break missingId;
            }
            
            id = 2131230939;
            TextView second = rootView.findViewById(id);
            if (second == null) {
                break missingId;
            }
            
            id = 2131231416;
            TextView third = rootView.findViewById(id);
            if (third == null) {
                break missingId;
            }
            
            // Casting the root to LinearLayout is unchecked and throws for any other root type.
            return new InfoRowBinding((LinearLayout) rootView, first, second, third);
        }
        // Resolves the failing id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
