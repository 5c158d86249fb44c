/*
 * Inflates a title bar that holds a left image button, a title, an edit field and a container of
 * text actions, then applies the title and left icon from XML attributes. Callers add clickable
 * text items to the container through addTextItem or its string-resource wrapper. They can also
 * change the title or hook the button directly through the public titleView and leftButton fields.
 */
package com.dorvitix.jiakao.cms.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;

public class ActionBar extends LinearLayout
{

    private Context context;
    private LinearLayout actionContainer;
    private int itemCount;
    public TextView titleView;
    public ImageButton leftButton;
    private EditText editText;

    public ActionBar(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initView(context, attributeset);
        itemCount = 0;
    }

    public ActionBar(Context context)
    {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attributeset)
    {
        this.context = context;
        inflate(context, R.layout.view_action_bar, this);
        leftButton = (ImageButton)findViewById(R.id.left);
        titleView = (TextView)findViewById(R.id.title);
        editText = (EditText)findViewById(R.id.edit_text);
        actionContainer = (LinearLayout)findViewById(R.id.action_container);
        // Only the XML-inflated path reads styled attributes; with no attribute set, the title and
        // button stay as the layout defines them.
        if(attributeset != null)
        {
            TypedArray array = getContext().obtainStyledAttributes(attributeset, R.styleable.ActionBar);
            // Indexes 0 and 1 follow the order of the ActionBar styleable's attributes; a missing
            // title keeps the layout's own text.
            String title = array.getString(0);
            if(title != null)
                titleView.setText(title);
            Drawable drawable = array.getDrawable(1);
            if(drawable != null)
            {
                leftButton.setImageDrawable(drawable);
            } else
            {
                // No icon: hide the button but keep it as a left margin
                leftButton.setVisibility(View.INVISIBLE);
                // The cast means the button's parent in view_action_bar must be a LinearLayout.
                // Setting the width to the activity left margin dimension keeps the title indented
                // by that margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)leftButton.getLayoutParams();
                layoutParams.width = (int)getResources().getDimension(R.dimen.activity_left_margin);
                leftButton.setLayoutParams(layoutParams);
                requestLayout();
            }
            // Recycling returns the TypedArray to the shared pool, so it must not be read after
            // this.
            array.recycle();
        }
    }

    public final TextView addTextItemFromResource(int textId, View.OnClickListener listener)
    {
        // Resolves the string through the stored context, then defers to addTextItem.
        return addTextItem(context.getString(textId), listener);
    }

    /**
     * Each item is sized to wrap its text and fill the bar's height, and is added after
     * the items already in the container.
     */
    public final TextView addTextItem(String text, View.OnClickListener listener)
    {
        // The third argument applies actionbarTextItemStyle as the default style attribute, so
        // every added item shares one look.
        TextView textview = new TextView(context, null, R.attr.actionbarTextItemStyle);
        textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textview.setText(text);
        textview.setOnClickListener(listener);
        actionContainer.addView(textview);
        requestLayout();
        itemCount++;
        // The returned view lets callers change the item's text or visibility later.
        return textview;
    }
}
