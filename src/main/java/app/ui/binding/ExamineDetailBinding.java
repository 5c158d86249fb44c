/*
 * Binds the examine_detail layout by hand. inflateInto inflates the layout and may add it to a
 * parent, and the private constructor looks up each child once by id, so callers use fields
 * instead of repeated findViewById calls. The layout root has to be a NestedScrollView, or the
 * cast in inflateInto throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.examine.ui.widget.GifView;

import com.dorvitix.jiakao.cms.R;

/**
 * Views of the examine detail layout: question, media, options and the result panel.
 */
public final class ExamineDetailBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;
    public final TextView typeText, topicText, analyseText, answerText;
    public final ImageView imageView;
    public final GifView gifView;
    public final VideoView videoView;
    public final RecyclerView optionsList;
    public final LinearLayout resultPanel;
    public final Button detailButton;
    public final FrameLayout adContainer;

    private ExamineDetailBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
        // No lookup is checked: an id missing from the layout leaves its field null, and the
        // failure only appears at the field's first use.
        typeText = rootView.findViewById(R.id.examine_type);
        topicText = rootView.findViewById(R.id.examine_topic);
        analyseText = rootView.findViewById(R.id.examine_analyse);
        answerText = rootView.findViewById(R.id.examine_answer);
        imageView = rootView.findViewById(R.id.examine_image);
        gifView = rootView.findViewById(R.id.examine_gif);
        videoView = rootView.findViewById(R.id.examine_video);
        optionsList = rootView.findViewById(R.id.examine_options);
        resultPanel = rootView.findViewById(R.id.examine_result_panel);
        detailButton = rootView.findViewById(R.id.examine_detail_button);
        adContainer = rootView.findViewById(R.id.examine_ad_container);
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExamineDetailBinding inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the parent's layout params apply but the view
        // is not yet added; adding it below lets the method return the inflated root rather than
        // the parent.
        View view = inflater.inflate(R.layout.examine_detail, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(view);
        }
        return new ExamineDetailBinding((NestedScrollView) view);
    }
}
