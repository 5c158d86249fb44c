/*
 * Opens the VIP center inside SmartFragmentActivity and reports whether the user came back as a
 * VIP. createIntent hosts VipCenterFragment in mode 2, the mode in which
 * VipCenterFragment.finishWithVipResult finishes with RESULT_OK and extra_is_vip set to true.
 */
package app.vip.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vip.ui.VipCenterFragment;

import com.draveto.module.smartapp.base.SmartFragmentActivity;

public class VipResultContract extends ActivityResultContract<Void, Boolean> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void input) {
        Intent intent = new Intent(context, SmartFragmentActivity.class);
        intent.putExtra("extra_fragment_class_name", VipCenterFragment.class.getName());
        intent.putExtra("extra_mode", 2);
        return intent;
    }

    @Override
    public Boolean parseResult(int resultCode, @Nullable Intent intent) {
        // Back press, cancel or a null intent give false, so only an explicit OK carrying the flag
        // counts.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return intent.getBooleanExtra("extra_is_vip", false);
        }
        return false;
    }
}
