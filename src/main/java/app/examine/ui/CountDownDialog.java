/*
 * Shows a countdown in a dialog built from an info-row layout: the constructor wires the caller's
 * listener to the close text and sizes the window to full width and content height, and each call
 * to updateCountDown replaces the time text with the formatted remaining time and logs it.
 */
package app.examine.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import app.ui.binding.InfoRowBinding;

public class CountDownDialog extends Dialog {
    public InfoRowBinding binding;

    public CountDownDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context);
        this.binding = InfoRowBinding.inflate(getLayoutInflater());
        this.binding.closeText.setOnClickListener(clickListener);
        setContentView(this.binding.getRoot());
        // Back presses and taps outside are ignored, so the dialog closes only through the
        // close-text listener or an explicit dismiss by the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.horizontalMargin = ConvertUtils.dp2px(21.0f);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * millis is formatted as "mm:ss", so any value over an hour shows only its minutes and seconds.
     */
    public void updateCountDown(long millis) {
        String text = TimeUtils.millis2String(millis, "mm:ss");
        LogUtils.dTag("countDown", text);
        this.binding.timeText.setText(text);
    }
}
