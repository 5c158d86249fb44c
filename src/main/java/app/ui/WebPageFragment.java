/*
 * Fragment that shows a web page or raw HTML from its arguments. Once the view exists, it finds
 * the web view and loading view and installs a client that shows the loading view while a page
 * loads and hides it when loading finishes. It then loads the content.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class WebPageFragment extends Fragment {

	public WebView webView;
	public View loadingView;

	public WebPageFragment() {
		super(LayoutIds.webFragmentLayout);
	}

	public static View getLoadingView(WebPageFragment fragment) {
		return fragment.loadingView;
	}

	public final void loadContent() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		String url = bundle.getString("extra_url");
		// A non-empty extra_url wins, and extra_data is used only when the URL is null or empty;
		// with neither, the web view stays blank.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			String data = bundle.getString("extra_data");
			if (!TextUtils.isEmpty(data)) {
				webView.loadData(data, "text/html", "UTF-8");
			}
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView = view.findViewById(ViewIds.webView);
		loadingView = view.findViewById(ViewIds.progressBar);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				getLoadingView(WebPageFragment.this).setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				getLoadingView(WebPageFragment.this).setVisibility(View.VISIBLE);
			}
		});
		loadContent();
	}
}
