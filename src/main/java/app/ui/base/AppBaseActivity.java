package app.ui.base;

import app.promo.PlaceholderFragment;

/**
 * Despite its name, this extends a fragment class, not an activity.
 */
public class AppBaseActivity extends PlaceholderFragment {
}
