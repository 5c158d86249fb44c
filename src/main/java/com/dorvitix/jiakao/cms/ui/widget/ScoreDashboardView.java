/*
 * Draws a thick, rounded blue arc that opens at the bottom, sized to the view on every draw.
 */
package com.dorvitix.jiakao.cms.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dial behind the score on the score card: an open arc of 270 degrees.
 */
public class ScoreDashboardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ScoreDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(0x3d, 0x8b, 0xf2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, so 240 px gives 20 px. The oval is inset by
        // the stroke width so the stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Angles run clockwise from three o'clock, so starting at 135 degrees and sweeping 270
        // ends at 45, leaving a 90-degree gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, paint);
    }
}
