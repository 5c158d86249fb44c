/*
 * Shows a modal notice with a title, message, hint and two buttons, and reports which button was
 * pressed to a Listener. The constructor applies the theme and layout, turns off back-press and
 * outside-touch dismissal, then binds the views, so the text setters work right after
 * construction. Nothing here dismisses the dialog; closing it is left to the listener.
 */
package app.core.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;

import app.core.common.net.AppHelper;

public class NoticeDialog extends Dialog implements View.OnClickListener {
    public TextView titleView;
    public TextView messageView;
    public TextView hintView;
    public TextView confirmButton;
    public TextView cancelButton;

    public Listener listener;

    public interface Listener {
        void onCancel(NoticeDialog dialog);

        void onConfirm(NoticeDialog dialog);

    }

    public NoticeDialog(Context context, Listener listener) {
        super(context, 2131886310);
        setContentView(2131427397);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        initViews();

    }

    /**
     * Must run after setContentView, since findViewById only searches the content already set;
     * both buttons route their clicks to onClick below.
     */
    public final void initViews() {

        titleView =     findViewById(R.id.title);
        messageView =   findViewById(2131230909);
        hintView =      findViewById(2131230910);
        confirmButton = findViewById(2131230845);
        cancelButton =  findViewById(2131230857);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setMessage(String content) {
        messageView.setText(content);
    }

    public void setHint(String content) {
        hintView.setText(content);
    }
    public void setConfirmText(String content) {
        confirmButton.setText(content);
    }

    public void setCancelText(String content) {
        cancelButton.setText(content);
    }

    /**
     * For String arguments this overload is picked over Dialog.setTitle(CharSequence), so it fills
     * the layout's title view rather than the window title.
     */
    public void setTitle(String content) {
        titleView.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Clicks for which AppHelper.isFastClick() returns true are dropped before they reach the
        // listener.
        if (AppHelper.isFastClick()) {
            return;
        }

        // Dispatch is by view ID, matching the two IDs bound in initViews; clicks from any other
        // ID are ignored.
        switch (v.getId()) {
            case 2131230845:
                listener.onConfirm(this);
                break;
            case 2131230857:
                listener.onCancel(this);
                break;
        }
    }
}
