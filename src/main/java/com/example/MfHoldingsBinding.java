/*
 * Binds the mutual-fund holdings layout, a WebView plus a Lottie loader under a ConstraintLayout
 * root. Inflating goes through bind, which finds both views by id. It returns the binding only
 * when both exist and otherwise throws with the missing id's resource name.
 */
package com.example;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prirovia.gateway.R;

public final class MfHoldingsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final WebView webView;

  public final LottieAnimationView loaderView;

  private MfHoldingsBinding(ConstraintLayout rootView, WebView webView,
      LottieAnimationView loaderView) {
    this.rootView = rootView;
    this.webView = webView;
    this.loaderView = loaderView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MfHoldingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added only after inflation, so parent must be non-null when attachToParent is
   * true.
   */
  public static MfHoldingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mfholdings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The WebView is looked up first. If it is null the loader is never checked, and the WebView id
   * is the one reported.
   */
  public static MfHoldingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.mf_holdings_webview;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.scgateway_lav_mfholdings_webviewLoader;
      LottieAnimationView loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      return new MfHoldingsBinding((ConstraintLayout) rootView, webView, loaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
