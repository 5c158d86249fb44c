package app.ui;

public final class LayoutIds {

    /**
     * Layout must contain webView and progressBar IDs, or WebPageFragment fails in onViewCreated.
     */
    public static final int webFragmentLayout = R.layout.fragment_web_content;
    public static final int dialogLayout = R.layout.dialog_layout;
}
