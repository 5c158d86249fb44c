/*
 * Binds a LinearLayout panel and four children, an icon, a FrameLayout container, a RecyclerView
 * and a label, to final fields. The inflate methods build the tree and pass it to bind, which
 * finds each child by id in declaration order. bind throws on the first child it cannot find, so
 * every field of a returned binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Compact panel layout hosting icon, label, and a list.
 */
public final class ListPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout container;

    /**
     * The RecyclerView is only located here; adapter and layout manager setup is left to whoever
     * holds the binding.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView label;

    public ListPanelBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ImageView icon,
            @NonNull FrameLayout container,
            @NonNull RecyclerView list,
            @NonNull TextView label) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.container = container;
        this.list = list;
        this.label = label;
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the panel detached, so it gets no layout params from
        // a container.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static ListPanelBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the panel root; a parent, if passed, is
        // used only for its layout params.
        View view = inflater.inflate(2131427398, parent, false);
        // When true, parent must not be null, since addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        
        // Tracks the id being looked up, so the error path reports the first missing child rather
        // than the last id in the list.
        int id;
        // A null from any lookup leaves this block early, which skips the constructor and reaches
        // the shared throw.
        missingId: {
            id = 2131231041;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            
            id = 2131231068;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }
            
            id = 2131231207;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }
            
            id = 2131231372;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            
            // If all four children exist but the root is not a LinearLayout, the cast throws
            // ClassCastException instead of the message below.
            return new ListPanelBinding((LinearLayout) rootView, icon, container, list, label);
        }
        // Resolves the failing id to its resource name for the message; an id unknown to these
        // resources throws Resources.NotFoundException here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
