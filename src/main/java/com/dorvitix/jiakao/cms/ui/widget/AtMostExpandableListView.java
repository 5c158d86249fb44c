/*
 * Makes an ExpandableListView size itself to all of its rows instead of to the height its parent
 * offers.
 */
package com.dorvitix.jiakao.cms.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AtMostExpandableListView extends ExpandableListView
{

    public AtMostExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AtMostExpandableListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height spec is replaced with AT_MOST and a very large bound, so the list
        // reports its children's total height; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
    }
}
