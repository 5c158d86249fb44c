/*
 * An empty BaseFragment subclass that adds no behaviour and relies on BaseFragment's no-argument
 * constructor.
 */
package app.promo;

import app.ui.BaseFragment;

public class PlaceholderFragment extends BaseFragment {
}
