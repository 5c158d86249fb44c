/*
 * Binds a ConstraintLayout header and eight child views, including a button, a FrameLayout
 * container, an icon and five text views, to final fields. inflate and inflateInto create the tree
 * and pass it to bind, which is also usable on an existing root. bind looks up the children in the
 * order the fields are declared and stops at the first one that is absent, throwing with that id's
 * resource name. A binding is therefore only ever built with all eight views present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dorvitix.jiakao.cms.R;
import androidx.viewbinding.ViewBinding;

/**
 * Header layout holding an icon, text labels, a container and an action button.
 */
public final class ItemHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Looked up first in bind, so when several views are missing, the error names this one if it
     * is among them.
     */
    @NonNull
    public final Button actionButton;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView detail;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView caption;

    public ItemHeaderBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Button actionButton,
            @NonNull FrameLayout container,
            @NonNull ImageView icon,
            @NonNull TextView title,
            @NonNull TextView subtitle,
            @NonNull TextView detail,
            @NonNull TextView status,
            @NonNull TextView caption) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.container = container;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.status = status;
        this.caption = caption;
    }

    @NonNull
    public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // The header is inflated detached, with no parent layout params, and the caller adds it to
        // a container later.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static ItemHeaderBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the header root itself, and a non-null parent
        // only shapes its layout params.
        View view = inflater.inflate(2131427367, parent, false);
        // Attaching only when asked keeps inflateInto usable for adapters that must not add the
        // view themselves; a true flag needs a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemHeaderBinding bind(@NonNull View rootView) {
        
        // id is updated before every lookup, so the value left after a break always belongs to the
        // view that was missing.
        int id;
        // Each null result breaks out of this block to the shared error path below, which replaces
        // eight separate throw statements.
        missingId: {
            id = 2131230858;
            Button actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }
            
            id = 2131230983;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }
            
            id = 2131231040;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            
            // This id comes from the app's generated R class rather than a literal, but it is
            // checked and reported exactly like the others.
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            
            id = 2131231382;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }
            
            id = 2131231385;
            TextView detail = rootView.findViewById(id);
            if (detail == null) {
                break missingId;
            }
            
            id = 2131231386;
            TextView status = rootView.findViewById(id);
            if (status == null) {
                break missingId;
            }
            
            // The last lookup; only after it succeeds does control reach the return, so no partly
            // filled binding can escape.
            id = 2131231399;
            TextView caption = rootView.findViewById(id);
            if (caption == null) {
                break missingId;
            }
            
            // The root is cast rather than looked up; a root of another type throws
            // ClassCastException even when every child exists.
            return new ItemHeaderBinding((ConstraintLayout) rootView, actionButton, container, icon, title, subtitle, detail, status, caption);
        }
        // getResourceName gives the id's full resource name for the message and throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
