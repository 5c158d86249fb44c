/*
 * A two-button confirmation dialog laid out from dialog_confirm. The constructor finds each view
 * once and fills in the message. Callers then set the title, reveal the check box and attach
 * button listeners through the public views and getters.
 */
package com.dorvitix.jiakao.cms.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;

/**
 * A message with a title, an optional check box (hidden until shown by the caller) and two
 * buttons; a button does nothing until the caller gives it a listener.
 */
public class ConfirmDialog extends Dialog {

    public final TextView titleView;
    public final TextView messageView;
    public final CheckBox checkBox;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context, int messageId) {
        this(context, context.getString(messageId));
    }

    public ConfirmDialog(Context context, String message) {
        super(context);
        // The feature must be requested before setContentView, or the window throws. Because the
        // system title is removed, setTitle is redirected to the layout's own title view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        checkBox = (CheckBox) findViewById(R.id.dialog_checkbox);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        negativeButton = (Button) findViewById(R.id.dialog_negative);
        messageView.setText(message);
    }

    /**
     * Writes into the layout's title view, since the window has no title bar to show it.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * Exposed so the caller can set the button's text and click listener; the dialog adds no
     * listener itself, so a click does not dismiss it unless the caller's listener does.
     */
    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }
}
