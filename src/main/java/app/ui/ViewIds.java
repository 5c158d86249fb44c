/*
 * Exposes resource view ids for the title bar, progress bar and web view.
 */
package app.ui;

import com.dorvitix.jiakao.cms.R;

public final class ViewIds {
    public static final int titleBar = R.id.title_bar;
    public static final int progressBar = R.id.progressBar;
    public static final int webView = R.id.webView;
}
