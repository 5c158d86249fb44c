/*
 * Full-screen entry activity that shows the index layout without an action bar and then asks
 * AdManager to show the app-open ad.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ad.core.AdManager;
import app.promo.LayoutIds;

public class DefaultStyleIndexActivity extends AppCompatActivity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Window features must be requested before super.onCreate and setContentView; requestFeature
    // throws once content has been set.
    getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.indexLayout);
    AdManager.showAppOpen();
  }
}
