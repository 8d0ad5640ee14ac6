/*
 * Binds the standalone_web_view layout to typed fields, so callers reach its views without
 * lookups. inflate() builds the view tree and hands the root to bind(). bind() finds each required
 * view by id in a fixed order. It either returns a binding holding all of them or throws, naming
 * the first one that is absent. The binding keeps nothing beyond these references.
 */
package com.example;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.prirovia.gateway.R;

/**
 * Holds the views of standalone_web_view: the web view in its layout, the loading card with its
 * progress bar, and the close button. All are required.
 */
public final class StandaloneWebViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout webViewLayout;

  public final WebView webView;

  public final FrameLayout cardContainer;

  public final ProgressBar progressBar;

  public final ImageView closeButton;

  private StandaloneWebViewBinding(FrameLayout rootView, FrameLayout webViewLayout,
      WebView webView, FrameLayout cardContainer, ProgressBar progressBar,
      ImageView closeButton) {
    this.rootView = rootView;
    this.webViewLayout = webViewLayout;
    this.webView = webView;
    this.cardContainer = cardContainer;
    this.progressBar = progressBar;
    this.closeButton = closeButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static StandaloneWebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StandaloneWebViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView is done by hand instead. That way the
    // returned view is always the layout's own root, which bind() needs, while passing parent
    // still sizes the root's layout params for it. attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.standalone_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StandaloneWebViewBinding bind(View rootView) {
    int id;
    // id names the first missing view in the exception below.
    missingId: {
      id = R.id.web_view_layout;
      FrameLayout webViewLayout = rootView.findViewById(id);
      if (webViewLayout == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.card_container;
      FrameLayout cardContainer = rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new StandaloneWebViewBinding((FrameLayout) rootView, webViewLayout, webView,
          cardContainer, progressBar, closeButton);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
