/*
 * Binds a ConstraintLayout form with a label, a text input, a RadioGroup and five radio buttons to
 * final fields. The inflate methods create the tree and pass it to bind, which finds the eight
 * children by id in a fixed order. The first missing child stops bind and produces an exception
 * naming its id, so a returned binding always has all eight views. The radio buttons are looked up
 * from the root, not from the group.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Form layout with labeled text input and grouped radio buttons.
 */
public final class RadioFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public final TextView label;

    @NonNull
    public final EditText input;

    /**
     * Held next to the five buttons so callers can read or change the checked option through the
     * group; the buttons are separate fields because bind finds them separately.
     */
    @NonNull
    public final RadioGroup group;

    @NonNull
    public final RadioButton optionOne;

    @NonNull
    public final RadioButton optionTwo;

    @NonNull
    public final RadioButton optionThree;

    @NonNull
    public final RadioButton optionFour;

    @NonNull
    public final RadioButton optionFive;

    public RadioFormBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView label,
            @NonNull EditText input,
            @NonNull RadioGroup group,
            @NonNull RadioButton optionOne,
            @NonNull RadioButton optionTwo,
            @NonNull RadioButton optionThree,
            @NonNull RadioButton optionFour,
            @NonNull RadioButton optionFive) {
        this.rootLayout = rootLayout;
        this.label = label;
        this.input = input;
        this.group = group;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
        this.optionFive = optionFive;
    }

    @NonNull
    public static RadioFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates the form with no parent, so it stays detached and has no parent layout params.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static RadioFormBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate returns the form root because attachToRoot is false; a non-null parent only
        // shapes layout params.
        View view = inflater.inflate(2131427399, parent, false);
        // A true flag requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RadioFormBinding bind(@NonNull View rootView) {
        
        // Reassigned before each of the eight lookups, so whichever lookup fails leaves its own id
        // here for the error message.
        int id;
        // Every null check breaks to the single error path after this block; only a run with no
        // failures reaches the constructor.
        missingId: {
            id = 2131230859;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            
            id = 2131231194;
            EditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }
            
            id = 2131231197;
            RadioGroup group = rootView.findViewById(id);
            if (group == null) {
                break missingId;
            }
            
            id = 2131231198;
            // findViewById searches the whole tree under the root, so this finds the button
            // wherever it sits, in the group or not.
            RadioButton optionOne = rootView.findViewById(id);
            if (optionOne == null) {
                break missingId;
            }
            
            id = 2131231199;
            RadioButton optionTwo = rootView.findViewById(id);
            if (optionTwo == null) {
                break missingId;
            }
            
            id = 2131231200;
            RadioButton optionThree = rootView.findViewById(id);
            if (optionThree == null) {
                break missingId;
            }
            
            id = 2131231201;
            RadioButton optionFour = rootView.findViewById(id);
            if (optionFour == null) {
                break missingId;
            }
            
            id = 2131231202;
            RadioButton optionFive = rootView.findViewById(id);
            if (optionFive == null) {
                break missingId;
            }
            
            // The root is cast to ConstraintLayout instead of being looked up; a root of another
            // type throws ClassCastException after all lookups succeed.
            return new RadioFormBinding((ConstraintLayout) rootView, label, input, group, optionOne, optionTwo, optionThree, optionFour, optionFive);
        }
        // getResourceName turns the failing id into the name shown in the message, and throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
