/*
 * Shows a web page in a WebView built in code, loading the link argument with JavaScript on. It
 * sets the navigation title from the title argument on each resume.
 */
package com.quamerio.base.navilocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamerio.base.AppsNormalFragment;

/**
 * Shows the page at the "link" argument, under the "title" argument.
 */
public class NaviMapLinKFragment extends AppsNormalFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// A bare WebViewClient keeps followed links inside this view instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString("link"));
		return webView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getArguments().getString("title"));
		showNavigationBar(true);
	}
}
