/*
 * Gives typed access to eighteen child views of a layout whose root is a ScrollView. inflate
 * builds the tree from a layout resource and hands the root to bind. bind checks each id in a
 * fixed order and throws, naming the first view that is absent. Otherwise it passes the found
 * views to the constructor, which stores each one in a final field. Callers then reach the views
 * through the fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView bannerImageBackground;

  @NonNull
  public final TabLayout bottomNavigationView;

  @NonNull
  public final FrameLayout chapter;

  @NonNull
  public final TextView chapterOfTextview;

  @NonNull
  public final FrameLayout viewGroup1;

  @NonNull
  public final FrameLayout viewGroup2;

  @NonNull
  public final FrameLayout viewGroup3;

  @NonNull
  public final FrameLayout viewGroup4;

  @NonNull
  public final FrameLayout viewGroup5;

  @NonNull
  public final FrameLayout viewGroup6;

  @NonNull
  public final FrameLayout viewGroup7;

  @NonNull
  public final FrameLayout viewGroup8;

  @NonNull
  public final TextView viewText1;

  @NonNull
  public final TextView viewText2;

  @NonNull
  public final View viewTop;

  @NonNull
  public final View viewTop2;

  /**
   * The parameter order differs from the field order: viewText1 comes after viewGroup6, and
   * viewText2 comes between viewGroup7 and viewGroup8. bind passes its values in this same order.
   * Many parameters share a type, so swapping two FrameLayout arguments still compiles but binds
   * the wrong views.
   */
  public HomeScreenBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout background,
      @NonNull ImageView bannerImage, @NonNull ImageView bannerImageBackground,
      @NonNull TabLayout bottomNavigationView, @NonNull FrameLayout chapter,
      @NonNull TextView chapterOfTextview, @NonNull FrameLayout viewGroup1,
      @NonNull FrameLayout viewGroup2, @NonNull FrameLayout viewGroup3,
      @NonNull FrameLayout viewGroup4, @NonNull FrameLayout viewGroup5,
      @NonNull FrameLayout viewGroup6, @NonNull TextView viewText1,
      @NonNull FrameLayout viewGroup7, @NonNull TextView viewText2,
      @NonNull FrameLayout viewGroup8, @NonNull View viewTop, @NonNull View viewTop2) {
    this.rootView = rootView;
    this.background = background;
    this.bannerImage = bannerImage;
    this.bannerImageBackground = bannerImageBackground;
    this.bottomNavigationView = bottomNavigationView;
    this.chapter = chapter;
    this.chapterOfTextview = chapterOfTextview;
    this.viewGroup1 = viewGroup1;
    this.viewGroup2 = viewGroup2;
    this.viewGroup3 = viewGroup3;
    this.viewGroup4 = viewGroup4;
    this.viewGroup5 = viewGroup5;
    this.viewGroup6 = viewGroup6;
    this.viewGroup7 = viewGroup7;
    this.viewGroup8 = viewGroup8;
    this.viewText1 = viewText1;
    this.viewText2 = viewText2;
    this.viewTop = viewTop;
    this.viewTop2 = viewTop2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater gives the root no layout params from a
    // parent. Callers that need those params should use the three-argument form with a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. It is attached below only when
    // attachToParent is true, and then a null parent cannot be used.
    View root = inflater.inflate(2131427365, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The lookups run in the same order as the constructor's parameters. If background and
    // bannerImage are found but bannerImageBackground is not, the block exits with id still set to
    // that view's id. The views already found are then dropped.
    missingId: {
      id = 2131230889;
      // The null check catches only an absent id. If the id belongs to a view of another class,
      // the assignment to the typed local throws ClassCastException instead of breaking out.
      ConstraintLayout background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = 2131231045;
      ImageView bannerImage = rootView.findViewById(id);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131231048;
      ImageView bannerImageBackground = rootView.findViewById(id);
      if (bannerImageBackground == null) {
        break missingId;
      }

      id = 2131231297;
      TabLayout bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = 2131231371;
      FrameLayout chapter = rootView.findViewById(id);
      if (chapter == null) {
        break missingId;
      }

      id = 2131231373;
      TextView chapterOfTextview = rootView.findViewById(id);
      if (chapterOfTextview == null) {
        break missingId;
      }

      id = 2131231374;
      FrameLayout viewGroup1 = rootView.findViewById(id);
      if (viewGroup1 == null) {
        break missingId;
      }

      id = 2131231380;
      FrameLayout viewGroup2 = rootView.findViewById(id);
      if (viewGroup2 == null) {
        break missingId;
      }

      id = 2131231383;
      FrameLayout viewGroup3 = rootView.findViewById(id);
      if (viewGroup3 == null) {
        break missingId;
      }

      id = 2131231393;
      FrameLayout viewGroup4 = rootView.findViewById(id);
      if (viewGroup4 == null) {
        break missingId;
      }

      id = 2131231395;
      FrameLayout viewGroup5 = rootView.findViewById(id);
      if (viewGroup5 == null) {
        break missingId;
      }

      id = 2131231407;
      FrameLayout viewGroup6 = rootView.findViewById(id);
      if (viewGroup6 == null) {
        break missingId;
      }

      id = 2131231408;
      TextView viewText1 = rootView.findViewById(id);
      if (viewText1 == null) {
        break missingId;
      }

      id = 2131231411;
      FrameLayout viewGroup7 = rootView.findViewById(id);
      if (viewGroup7 == null) {
        break missingId;
      }

      id = 2131231412;
      TextView viewText2 = rootView.findViewById(id);
      if (viewText2 == null) {
        break missingId;
      }

      id = 2131231413;
      FrameLayout viewGroup8 = rootView.findViewById(id);
      if (viewGroup8 == null) {
        break missingId;
      }

      id = 2131231445;
      // Typed as a plain View, so any widget under this id is accepted; only its absence stops the
      // binding.
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      id = 2131231446;
      View viewTop2 = rootView.findViewById(id);
      if (viewTop2 == null) {
        break missingId;
      }

      // The root must be a ScrollView. Any other root type fails this cast after all eighteen
      // lookups have succeeded.
      return new HomeScreenBinding((ScrollView) rootView, background, bannerImage,
          bannerImageBackground, bottomNavigationView, chapter, chapterOfTextview, viewGroup1,
          viewGroup2, viewGroup3, viewGroup4, viewGroup5, viewGroup6, viewText1, viewGroup7,
          viewText2, viewGroup8, viewTop, viewTop2);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
