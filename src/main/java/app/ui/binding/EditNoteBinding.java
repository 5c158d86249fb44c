/*
 * Gives typed access to the five child views of a layout whose root is a LinearLayout. The inflate
 * methods build the view tree and pass its root to bind. bind looks up each child by id and stops
 * at the first one it cannot find. If every child is found, it builds the binding through the
 * constructor; all fields are final, so each instance stays tied to the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dorvitix.jiakao.cms.R;
import androidx.viewbinding.ViewBinding;

public final class EditNoteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText content;

  @NonNull
  public final EditText editSecond;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  public EditNoteBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull EditText content, @NonNull EditText editSecond, @NonNull ImageView image,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
    this.editSecond = editSecond;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing false lets the inflater build the root's layout params from
    // parent without attaching it. Attachment happens only when the caller asks, and in that case
    // parent must be non-null.
    View root = inflater.inflate(2131427359, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditNoteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each lookup sets id before it searches. On a break, id therefore names the first absent view
    // in this order: if button is found but content is not, id holds R.id.content when the message
    // is built.
    missingId: {
      id = 2131230840;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content;
      EditText content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = 2131230968;
      EditText editSecond = rootView.findViewById(id);
      if (editSecond == null) {
        break missingId;
      }

      id = 2131231021;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = 2131231417;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException even when
      // every child was found.
      return new EditNoteBinding((LinearLayout) rootView, button, content, editSecond, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
