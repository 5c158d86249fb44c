/*
 * Gives typed access to four child views under a ConstraintLayout root: a FrameLayout named back,
 * an ImageView named next, a RecyclerView and a title TextView. inflate builds the tree and hands
 * it to bind. bind finds each child by id or throws with the id of the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dorvitix.jiakao.cms.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListWithTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final ImageView next;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  public ListWithTitleBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout back,
      @NonNull ImageView next, @NonNull RecyclerView recycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.next = next;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing false on the inflater keeps attaching under this method's control. A true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(2131427366, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The order is back, next, recycler, title. Because id is set before each search, the message
    // always names the view whose search failed first.
    missingId: {
      id = 2131230983;
      FrameLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = 2131231040;
      ImageView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = 2131231206;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root class throws ClassCastException at
      // this cast.
      return new ListWithTitleBinding((ConstraintLayout) rootView, back, next, recycler, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
