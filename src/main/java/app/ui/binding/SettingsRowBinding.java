/*
 * Binds a LinearLayout settings row and nine children to final fields: a switch, a FrameLayout
 * container, four images, two RelativeLayout panels and a text label. The inflate methods build
 * the tree and pass its root to bind, which also accepts an existing root. bind looks up the nine
 * children by id in a fixed order and throws on the first one that is absent, naming its id. A
 * constructed binding therefore holds every child, with the passed root cast to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.dorvitix.jiakao.cms.R;
import androidx.viewbinding.ViewBinding;

/**
 * Settings row panel with icons, label, and switch control area.
 */
public final class SettingsRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * A SwitchCompat from the support library; it is only located here, and any change listener is
     * attached by whoever holds the binding.
     */
    @NonNull
    public final SwitchCompat toggle;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final RelativeLayout panelOne;

    @NonNull
    public final TextView label;

    @NonNull
    public final RelativeLayout panelTwo;

    public SettingsRowBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull SwitchCompat toggle,
            @NonNull FrameLayout container,
            @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull ImageView iconFour,
            @NonNull RelativeLayout panelOne,
            @NonNull TextView label,
            @NonNull RelativeLayout panelTwo) {
        this.rootLayout = rootLayout;
        this.toggle = toggle;
        this.container = container;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.panelOne = panelOne;
        this.label = label;
        this.panelTwo = panelTwo;
    }

    @NonNull
    public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and returns the row detached; the caller must add it to a
        // container.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static SettingsRowBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the row root; a non-null parent only
        // gives it layout params.
        View view = inflater.inflate(2131427371, parent, false);
        // A true flag requires a non-null parent, since addView is called on it unchecked.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SettingsRowBinding bind(@NonNull View rootView) {
        
        // Set before each lookup, so if the fifth lookup fails, id still holds the fifth id when
        // the block is left, and the message names that view.
        int id;
        // With nine lookups, each null check breaks to the one shared throw below instead of
        // repeating the message nine times.
        missingId: {
            id = 2131230803;
            SwitchCompat toggle = rootView.findViewById(id);
            if (toggle == null) {
                break missingId;
            }
            
            id = 2131230983;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }
            
            id = 2131231029;
            ImageView iconOne = rootView.findViewById(id);
            if (iconOne == null) {
                break missingId;
            }
            
            id = 2131231030;
            ImageView iconTwo = rootView.findViewById(id);
            if (iconTwo == null) {
                break missingId;
            }
            
            id = 2131231034;
            ImageView iconThree = rootView.findViewById(id);
            if (iconThree == null) {
                break missingId;
            }
            
            // Four images are checked one after another, and each one can stop the lookups on its
            // own.
            id = 2131231040;
            ImageView iconFour = rootView.findViewById(id);
            if (iconFour == null) {
                break missingId;
            }
            
            id = 2131231187;
            RelativeLayout panelOne = rootView.findViewById(id);
            if (panelOne == null) {
                break missingId;
            }
            
            // This id comes from the app's generated R class, but the TextView it finds is stored
            // in the label field.
            id = R.id.title;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            
            id = 2131231432;
            RelativeLayout panelTwo = rootView.findViewById(id);
            if (panelTwo == null) {
                break missingId;
            }
            
            // The root is cast rather than found by id; a root of another type throws
            // ClassCastException after all nine lookups succeed.
            return new SettingsRowBinding((LinearLayout) rootView, toggle, container, iconOne, iconTwo, iconThree, iconFour, panelOne, label, panelTwo);
        }
        // getResourceName gives the missing id's resource name for the message and throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
