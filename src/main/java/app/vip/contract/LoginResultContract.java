/*
 * Launches the login screen inside SmartFragmentActivity and turns its reply into a Boolean for an
 * activity-result caller. createIntent names LoginFragment as the hosted fragment with mode 2, and
 * parseResult reads the login flag back only from an OK result that carries an intent.
 */
package app.vip.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.vip.ui.LoginFragment;

import com.draveto.module.smartapp.base.SmartFragmentActivity;

public class LoginResultContract extends ActivityResultContract<Void, Boolean> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void input) {
        Intent intent = new Intent(context, SmartFragmentActivity.class);
        intent.putExtra("extra_fragment_class_name", LoginFragment.class.getName());
        intent.putExtra("extra_mode", 2);
        return intent;
    }

    @Override
    public Boolean parseResult(int resultCode, @Nullable Intent intent) {
        // A canceled result, a null intent or a missing extra all give false.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return intent.getBooleanExtra("extra_is_login", false);
        }
        return false;
    }
}
