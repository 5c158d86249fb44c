/*
 * Gives typed access to thirteen child views of a layout whose root is a ConstraintLayout. These
 * include a CardView and a ScoreDashboardView named progress. inflate creates the tree and bind
 * finds each child by id. bind stops at the first absent view with a NullPointerException naming
 * it; otherwise it builds the binding through the constructor. The fields are final and describe
 * only the tree passed to bind.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dorvitix.jiakao.cms.R;
import androidx.viewbinding.ViewBinding;

import com.dorvitix.jiakao.cms.ui.widget.ScoreDashboardView;

public final class ScoreCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final CardView card;

  @NonNull
  public final FrameLayout cover;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ScoreDashboardView progress;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView textLeft;

  @NonNull
  public final TextView textMiddle;

  @NonNull
  public final TextView textRight;

  @NonNull
  public final TextView third;

  @NonNull
  public final TextView title;

  /**
   * Nine parameters are TextViews, from rate through title. Their order must match the field each
   * one should fill, because the compiler cannot catch two of them being swapped.
   */
  public ScoreCardBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull CardView card, @NonNull FrameLayout cover, @NonNull ImageView image,
      @NonNull ScoreDashboardView progress, @NonNull TextView rate, @NonNull TextView score,
      @NonNull TextView second, @NonNull TextView textLeft, @NonNull TextView textMiddle,
      @NonNull TextView textRight, @NonNull TextView third, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.card = card;
    this.cover = cover;
    this.image = image;
    this.progress = progress;
    this.rate = rate;
    this.score = score;
    this.second = second;
    this.textLeft = textLeft;
    this.textMiddle = textMiddle;
    this.textRight = textRight;
    this.third = third;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreCardBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and never attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with false gives the root parent-based layout params without attaching it.
    // Attaching follows only on request and then needs a non-null parent.
    View root = inflater.inflate(2131427360, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups follow constructor order. For example, if background, card and cover are found but
    // image is not, id holds image's id when the block exits and the three found views are
    // dropped.
    missingId: {
      id = 2131230831;
      // A plain View type, so only the absence of this id stops binding, not its widget class.
      View background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = 2131230865;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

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

      id = 2131231228;
      // The found view must be a ScoreDashboardView. A different class under this id throws
      // ClassCastException on assignment rather than breaking out.
      ScoreDashboardView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      // The rate field, not title, is the one found through R.id.title. The title field is
      // resolved from a separate id further down.
      TextView rate = rootView.findViewById(id);
      if (rate == null) {
        break missingId;
      }

      id = 2131231379;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = 2131231390;
      TextView second = rootView.findViewById(id);
      if (second == null) {
        break missingId;
      }

      id = 2131231398;
      TextView textLeft = rootView.findViewById(id);
      if (textLeft == null) {
        break missingId;
      }

      id = 2131231409;
      TextView textMiddle = rootView.findViewById(id);
      if (textMiddle == null) {
        break missingId;
      }

      id = 2131231410;
      TextView textRight = rootView.findViewById(id);
      if (textRight == null) {
        break missingId;
      }

      id = 2131231414;
      TextView third = rootView.findViewById(id);
      if (third == null) {
        break missingId;
      }

      id = 2131231420;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all thirteen lookups have
      // succeeded.
      return new ScoreCardBinding((ConstraintLayout) rootView, background, card, cover, image,
          progress, rate, score, second, textLeft, textMiddle, textRight, third, title);
    }
    // getResourceName resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
