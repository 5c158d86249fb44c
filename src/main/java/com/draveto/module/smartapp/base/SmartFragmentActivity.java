package com.draveto.module.smartapp.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Generic androidx host: creates the fragment named by class in "extra_fragment_class_name" and
 * hands it all intent extras as arguments.
 */
public class SmartFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        // Without a class name there is nothing to host, so the screen closes at once.
        String className = getIntent().getStringExtra("extra_fragment_class_name");
        if (className == null) {
            finish();
            return;
        }
        // Resolved through the app's class loader. A name that is unknown, or not a Fragment,
        // throws here instead of closing the screen.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), className);
        // Every extra, the class name included, becomes a fragment argument.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commit();
    }
}
