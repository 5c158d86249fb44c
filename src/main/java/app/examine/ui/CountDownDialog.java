package app.examine.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import c.b.a.c.f0;
import c.b.a.c.h_2;
import c.b.a.c.q;
import app.ui.binding.InfoRowBinding;

/**
 * The dialog cannot be dismissed by back or an outside tap. It closes only through the click
 * listener on the first row.
 */
public class CountDownDialog extends Dialog {
    public InfoRowBinding binding;

    public CountDownDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context);
        this.binding = InfoRowBinding.inflate(getLayoutInflater());
        this.binding.first.setOnClickListener(clickListener);
        setContentView(this.binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.horizontalMargin = h_2.a(21.0f);
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    /**
     * j is formatted as "mm:ss", so any value over an hour shows only its minutes and seconds.
     */
    public void updateCountDown(long j) {
        String b = f0.b(j, "mm:ss");
        q.j("countDown", b);
        this.binding.third.setText(b);
    }
}
