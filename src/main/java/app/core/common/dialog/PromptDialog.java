/*
 * Shows a modal prompt with one content text plus confirm and cancel buttons, and forwards the
 * pressed button to a Listener. Construction follows the other dialogs: theme and layout first,
 * then back-press and outside-touch dismissal turned off, then view binding. Unlike those dialogs,
 * it lets the listener be replaced after construction.
 */
package app.core.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvitix.jiakao.cms.R;

import app.core.common.net.AppHelper;

public class PromptDialog extends Dialog implements View.OnClickListener {
    public TextView contentView;
    public TextView confirmButton;
    public TextView cancelButton;

    public Listener listener;

    public interface Listener {
        void onConfirm(PromptDialog dialog);

        void onCancel(PromptDialog dialog);

    }

    public PromptDialog(Context context, Listener listener) {
        super(context, 2131886310);
        setContentView(2131427396);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        initViews();

    }

    public final void initViews() {
        contentView =   findViewById(R.id.content);
        confirmButton = findViewById(2131230845);
        cancelButton =  findViewById(2131230857);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setContent(String message) {
        contentView.setText(message);
    }

    public void setConfirmText(String content) {
        confirmButton.setText(content);
    }

    /**
     * onClick reads this field at each click, so a replacement listener takes effect on the next
     * click.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCancelText(String content) {
        cancelButton.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Rapid clicks that AppHelper.isFastClick() flags are dropped.
        if (AppHelper.isFastClick()) {
            return;
        }

        // Only the confirm and cancel IDs bound in initViews reach the listener; the dialog stays
        // open unless the listener closes it.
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
