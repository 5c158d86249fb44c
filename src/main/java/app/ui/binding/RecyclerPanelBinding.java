/*
 * Binds a LinearLayout panel and five children, two FrameLayouts, an icon, a RecyclerView and a
 * title, to final fields. inflate and inflateInto build the tree and pass it to bind, which finds
 * each child by id in the order the fields are listed. A missing child stops bind with an
 * exception naming its id, so a returned binding is fully populated.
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
import com.dorvitix.jiakao.cms.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Panel layout hosting a recycler view, title, and leading icon.
 */
public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public final FrameLayout header;

    @NonNull
    public final FrameLayout body;

    @NonNull
    public final ImageView icon;

    /**
     * The list is only found here; its adapter and layout manager are set up by the code that
     * holds the binding.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView title;

    public RecyclerPanelBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull FrameLayout header,
            @NonNull FrameLayout body,
            @NonNull ImageView icon,
            @NonNull RecyclerView list,
            @NonNull TextView title) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.body = body;
        this.icon = icon;
        this.list = list;
        this.title = title;
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the panel is returned detached, without a parent's
        // layout params.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static RecyclerPanelBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate returns the panel root because attachToRoot is false; a parent, when given, is
        // used only for its layout params.
        View view = inflater.inflate(2131427368, parent, false);
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View rootView) {
        
        // Always holds the id of the lookup in progress, so after a break it names the child that
        // was not found.
        int id;
        // Any null lookup breaks out here, skipping the remaining lookups and the constructor.
        missingId: {
            id = 2131230805;
            FrameLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }
            
            id = 2131230983;
            FrameLayout body = rootView.findViewById(id);
            if (body == null) {
                break missingId;
            }
            
            id = 2131231040;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            
            id = 2131231208;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }
            
            // This id comes from the app's generated R class rather than a literal; it is handled
            // and reported the same way as the others.
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            
            // The root is cast, not looked up; if it is not a LinearLayout, ClassCastException is
            // thrown even with every child present.
            return new RecyclerPanelBinding((LinearLayout) rootView, header, body, icon, list, title);
        }
        // getResourceName gives the failing id's resource name for the message and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
