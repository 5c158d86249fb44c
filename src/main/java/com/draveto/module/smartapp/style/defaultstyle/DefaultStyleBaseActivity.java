/*
 * Adds the rate-us prompt to the base activity; showRateUsDialog returns true only when
 * RatePromptManager allows it for the event and the dialog was shown, so callers can stop their
 * own handling.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import app.ui.RatePromptManager;
import app.promo.RateUsDialog;

import com.draveto.module.smartapp.base.BaseActivity;

public class DefaultStyleBaseActivity extends BaseActivity {
  public boolean showRateUsDialog(String event) {
    if (!RatePromptManager.shouldShowRate(this, event)) {
      return false;
    }
    RateUsDialog dialog = new RateUsDialog();
    dialog.show(getSupportFragmentManager(), "rateUsDialog");
    return true;
  }
}
