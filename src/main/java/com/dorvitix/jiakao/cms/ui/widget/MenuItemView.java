/*
 * Inflates a clickable menu row with an icon and a text label, filling both from the MenuItemView
 * styleable attributes when the view comes from XML.
 */
package com.dorvitix.jiakao.cms.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;

public class MenuItemView extends LinearLayout
{

    private TextView text;

    public MenuItemView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initView(context, attributeset);
    }

    public MenuItemView(Context context)
    {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attributeset)
    {
        inflate(context, R.layout.view_menu_item, this);
        setClickable(true);
        // A view built from code with no attributes keeps the label and icon that view_menu_item
        // defines.
        if(attributeset != null)
        {
            TypedArray array = getContext().obtainStyledAttributes(attributeset, R.styleable.MenuItemView);
            // Attribute 0 is the label and 1 the icon. A null label empties the text, whereas a
            // missing icon leaves the layout's image in place.
            String label = array.getString(0);
            text = (TextView)findViewById(R.id.text);
            text.setText(label);
            Drawable drawable = array.getDrawable(1);
            ImageView iconView = (ImageView)findViewById(R.id.icon);
            if(drawable != null)
            {
                iconView.setImageDrawable(drawable);
            }
            array.recycle();
        }
    }
}
