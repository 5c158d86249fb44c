/*
 * Gives typed access to five child views (a FrameLayout, an ImageView and three TextViews) in a
 * layout whose root is a LinearLayout. inflate creates the tree and bind fills the fields. Any
 * missing child ends binding with a NullPointerException that names the id.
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
import androidx.viewbinding.ViewBinding;

public final class ItemMediaTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout cover;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView third;

  public ItemMediaTextBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cover,
      @NonNull ImageView image, @NonNull TextView text, @NonNull TextView second,
      @NonNull TextView third) {
    this.rootView = rootView;
    this.cover = cover;
    this.image = image;
    this.text = text;
    this.second = second;
    this.third = third;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Adding the root to parent is a separate
    // step, done only on request, and then parent must not be null.
    View root = inflater.inflate(2131427356, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = 2131230983;
      FrameLayout cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = 2131231040;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The field called text is found through the generated R.id.title constant, so renaming the
      // field leaves this lookup unchanged.
      id = R.id.title;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = 2131231415;
      TextView second = rootView.findViewById(id);
      if (second == null) {
        break missingId;
      }

      id = 2131231419;
      TextView third = rootView.findViewById(id);
      if (third == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here even
      // though all five children were found.
      return new ItemMediaTextBinding((LinearLayout) rootView, cover, image, text, second, third);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
