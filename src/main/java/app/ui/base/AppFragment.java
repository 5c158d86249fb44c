package app.ui.base;

import app.promo.PlaceholderFragment;

/**
 * Adds nothing to PlaceholderFragment; AppBaseFragment builds on it.
 */
public class AppFragment extends PlaceholderFragment {
}
