/*
 * Asks the user to confirm a payment of a fixed amount, showing that amount and reporting pay or
 * cancel to a Listener. The price is stored before initViews runs, because initViews writes it
 * into the label.
 */
package app.core.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.core.common.net.AppHelper;

public class PayConfirmDialog extends Dialog implements View.OnClickListener {

    public TextView payButton;
    public TextView cancelButton;

    public Listener listener;
    /**
     * Read at click time by onPay; changing it after construction changes what onPay reports, but
     * not the label, which is written once.
     */
    public double amount;

    public interface Listener {
        void onPay(PayConfirmDialog dialog, double amount);

        void onCancel(PayConfirmDialog dialog);

    }

    public PayConfirmDialog(Context context, double price, Listener listener) {
        super(context, 2131886310);
        setContentView(2131427403);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        amount = price;
        initViews();

    }

    public final void initViews() {
        payButton =     findViewById(2131230997);
        cancelButton =  findViewById(2131230938);
        TextView amountView = findViewById(2131231186);

        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Java's double-to-string concatenation is used, so a price of 30 shows as 支付金额：30.0元 and
        // a price of 9.9 as 支付金额：9.9元.
        amountView.setText("支付金额：" + amount + "元");
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // As in the other dialogs, clicks that AppHelper.isFastClick() flags are dropped.
        if (AppHelper.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case 2131230997:
                listener.onPay(this, amount);
                break;
            case 2131230938:
                listener.onCancel(this);
                break;
        }
    }
}
