/*
 * Exposes the web content layout resource id that WebPageFragment inflates.
 */
package app.ui;

import com.dorvitix.jiakao.cms.R;

public final class LayoutIds {

    public static final int webFragmentLayout = R.layout.fragment_web_content;
}
