package app.data;

import android.app.Dialog;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Small helpers of the examine screens: option letters, picture lookup, toasts, dialogs.
 */
public class AppUtils {

    /** Picture of a question by its name without extension, from mipmap; 0 when there is none. */
    public static int getResIdByName(String name) {
        // Resolved by name at run time, so a picture renamed or stripped from mipmap gives 0.
        return Utils.getApp().getResources().getIdentifier(name, "mipmap", Utils.getApp().getPackageName());
    }

    /** 'A' (or 'a') is option 0, 'B' option 1 and so on. */
    public static int charToIndex(char c) {
        // A char outside A–Z gives an index outside 0–25; '1' gives -16.
        return Character.toUpperCase(c) - 'A';
    }

    /**
     * Inverse of charToIndex: 0 gives "A", 2 gives "C".
     */
    public static String indexToLabel(int index) {
        return String.valueOf((char) ('A' + index));
    }

    public static void showToast(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void dismissDialog(Dialog dialog) {
        // Does nothing for null or a dialog that is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
