/*
 * Shows a loading indicator made of a frame-animated icon, a text label and a row of dots that
 * grows from one to three and repeats. Window visibility drives both parts. Becoming visible
 * starts the icon's AnimationDrawable and posts the first dot message to the inner handler, which
 * re-posts itself every 300 ms. Becoming hidden stops the drawable and removes pending dot
 * messages.
 */
package com.dorvitix.jiakao.cms.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;

public class LoadingAnimView extends LinearLayout {

    /**
     * Built with the constructing thread's Looper, which must be the main thread, because
     * handleMessage sets text on symbol.
     */
    final AnimationHandler handler = new AnimationHandler();
    private Context context;
    private ImageView icon;
    private TextView symbol;
    private TextView text;

    final class AnimationHandler extends Handler
    {
        // Cycles the trailing dots (one to three) every 300 ms
        public final void handleMessage(Message message)
        {
            switch (message.what)
            {
                case 1:
                    // arg1 counts upward without limit; arg1 % 3 gives 0..2 extra dots, e.g. arg1
                    // 4 -> extraDots 1 -> "..".
                    int extraDots = message.arg1 % 3;
                    StringBuilder builder = new StringBuilder();
                    builder.append(".");
                    for (int i = 0; i < extraDots; i++)
                    {
                        builder.append(".");
                    }

                    symbol.setText(builder);
                    // Re-posting with arg1 + 1 keeps the cycle going until removeMessages(1)
                    // clears the queue.
                    sendMessageDelayed(obtainMessage(1, message.arg1 + 1, 0), 300L);
                    break;

                default:
                    break;
            }
        }

        AnimationHandler()
        {
        }
    }


    public LoadingAnimView(Context context, AttributeSet attributesSet)
    {
        super(context, attributesSet);
        // The inflated children receive the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(this.context, R.layout.view_loading_anim, this);
        icon = (ImageView)findViewById(R.id.loading_icon);
        text = (TextView)findViewById(R.id.loading_text);
        symbol = (TextView)findViewById(R.id.loading_symbol);
    }

    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE)
        {
            ((AnimationDrawable)icon.getDrawable()).start();
            // The cast requires loading_icon to hold an AnimationDrawable; starting arg1 at 0
            // makes the first frame show one dot.
            handler.sendMessage(handler.obtainMessage(1, 0, 0));
            return;
        } else
        {
            ((AnimationDrawable)icon.getDrawable()).stop();
            // The loop stops because the handler re-posts only while handling a message, and this
            // clears the pending one.
            handler.removeMessages(1);
            return;
        }
    }
}
