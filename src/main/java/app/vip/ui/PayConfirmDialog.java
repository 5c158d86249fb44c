/*
 * Non-cancelable full-screen dialog that shows a plan's price and lets the user pick WeChat Pay or
 * Alipay. The plan and WeChat flag travel in the argument Bundle and are read back in onCreate, so
 * they survive recreation; the listener does not, and VipCenterFragment sets it again. Confirm
 * reports the choice to the listener and closes; cancel only closes.
 */
package app.vip.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.promo.LayoutIds;
import app.promo.StringIds;
import app.promo.ViewIds;
import app.vip.data.VipItem;

public class PayConfirmDialog extends DialogFragment {
    public VipItem vipItem;
    public boolean supportsWechat;
    @Nullable
    public SelectionListener listener = null;

    /**
     * The framework recreates the dialog through this constructor; the plan and the WeChat flag
     * come back from the arguments in onCreate.
     */
    public PayConfirmDialog() {
        super(LayoutIds.payConfirmDialogLayout);
        // cancelable - false的时候, 在Dialog外侧的时候就不会消失
        setCancelable(false);
    }

    /**
     * Plan and flag go only into the arguments; the fields are filled from them in onCreate, the
     * same path a recreated dialog takes.
     */
    public PayConfirmDialog(VipItem vipItem, boolean supportsWechat) {
        this();
        Bundle args = new Bundle();
        args.putSerializable("vip_item", vipItem);
        args.putBoolean("supports_wechat", supportsWechat);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vipItem = (VipItem) requireArguments().getSerializable("vip_item");
        supportsWechat = requireArguments().getBoolean("supports_wechat");
    }

    /**
     * Reports 1 when Alipay is checked and 0 otherwise, the codes
     * VipCenterFragment.onPayOptionSelected expects; with no listener it just closes.
     */
    private void onConfirmClick(Checkable alipayCheckable, View view) {
        if (listener != null) {
            listener.onOptionSelected(alipayCheckable.isChecked() ? 1 : 0);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Every close in this dialog, both buttons included, goes through this override.
     */
    @Override
    public void dismiss() {
        // 关闭时允许状态丢失
        dismissAllowingStateLoss();
    }

    public void setListener(@NonNull SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 对话框窗口铺满并使用透明背景
        Dialog dialog = getDialog();
        // getDialog can be null, so the window is only adjusted when a dialog exists.
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView priceText = view.findViewById(ViewIds.priceText);
        // The price goes in through String.valueOf of the double, so 30.0 is shown as "30.0".
        priceText.setText(getString(StringIds.vipPriceFormat, String.valueOf(vipItem.price)));

        final Checkable wechatCheckable = view.findViewById(ViewIds.wechatCheckbox);
        final Checkable alipayCheckable = view.findViewById(ViewIds.alipayCheckbox);

        view.findViewById(ViewIds.alipayOption).setOnClickListener(v -> {
            wechatCheckable.setChecked(false);
            alipayCheckable.setChecked(true);
        });
        // Without WeChat support its option gets no click handler and Alipay is preselected, so
        // confirm always sends 1.
        if (supportsWechat) {
            view.findViewById(ViewIds.wechatOption).setVisibility(View.VISIBLE);

            view.findViewById(ViewIds.wechatOption).setOnClickListener(v -> {
                wechatCheckable.setChecked(true);
                alipayCheckable.setChecked(false);
            });
            wechatCheckable.setChecked(true);
        } else {
            alipayCheckable.setChecked(true);
        }

        // Only the Alipay checkbox is read at confirm time; the option handlers keep the two
        // checkboxes exclusive.
        view.findViewById(ViewIds.confirmButton).setOnClickListener(v -> onConfirmClick(alipayCheckable, v));
        view.findViewById(ViewIds.cancelButton).setOnClickListener(this::onCancelClick);
    }

    /**
     * selection is 1 for Alipay and 0 for WeChat Pay.
     */
    public interface SelectionListener {
        void onOptionSelected(int selection);
    }
}
