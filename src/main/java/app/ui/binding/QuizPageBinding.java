/*
 * Gives typed access to eleven child views of a layout whose root is a ConstraintLayout. Among
 * them are a CheckBox, a Button, a ViewPager2 and a LinearLayout named optionsContainer. The
 * inflate overloads build the tree and pass the root to bind. bind resolves each child by id in a
 * fixed order and either returns a binding with every field set or throws, naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class QuizPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final TextView bookmark;

  @NonNull
  public final Button bottom;

  @NonNull
  public final CheckBox collect;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final TextView questionBrand;

  @NonNull
  public final TextView questionCategory;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores each argument in its final field. Several parameters are TextViews, so passing
   * bookmark, questionBrand, questionCategory or questionText in swapped positions compiles but
   * binds the wrong views.
   */
  public QuizPageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout back,
      @NonNull TextView bookmark, @NonNull Button bottom, @NonNull CheckBox collect,
      @NonNull View divider, @NonNull ImageView image, @NonNull LinearLayout optionsContainer,
      @NonNull TextView questionBrand, @NonNull TextView questionCategory,
      @NonNull TextView questionText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.bookmark = bookmark;
    this.bottom = bottom;
    this.collect = collect;
    this.divider = divider;
    this.image = image;
    this.optionsContainer = optionsContainer;
    this.questionBrand = questionBrand;
    this.questionCategory = questionCategory;
    this.questionText = questionText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added to parent only when attachToParent
    // is true, and then parent has to be non-null.
    View root = inflater.inflate(2131427358, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Searches run from back through viewPager in constructor order. If everything up to image is
    // found but optionsContainer is not, the block exits with id set to optionsContainer's id.
    missingId: {
      id = 2131230805;
      FrameLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = 2131230842;
      TextView bookmark = rootView.findViewById(id);
      if (bookmark == null) {
        break missingId;
      }

      id = 2131230854;
      Button bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = 2131230869;
      CheckBox collect = rootView.findViewById(id);
      if (collect == null) {
        break missingId;
      }

      id = 2131231007;
      // Declared as a plain View, so any widget with this id satisfies the lookup.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = 2131231040;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = 2131231070;
      LinearLayout optionsContainer = rootView.findViewById(id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = 2131231397;
      TextView questionBrand = rootView.findViewById(id);
      if (questionBrand == null) {
        break missingId;
      }

      id = 2131231416;
      TextView questionCategory = rootView.findViewById(id);
      if (questionCategory == null) {
        break missingId;
      }

      id = 2131231417;
      TextView questionText = rootView.findViewById(id);
      if (questionText == null) {
        break missingId;
      }

      id = 2131231469;
      // The null check handles only a missing id. A view of another class under this id throws
      // ClassCastException on assignment instead of reaching the error below.
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast throws for any other root class.
      return new QuizPageBinding((ConstraintLayout) rootView, back, bookmark, bottom, collect,
          divider, image, optionsContainer, questionBrand, questionCategory, questionText,
          viewPager);
    }
    // The message carries the resource name of the first view that failed, not its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
