/*
 * Binds the broker chooser layout, a WebView and a Lottie loader animation under a
 * ConstraintLayout root. Both inflate overloads build the layout and pass it to bind, which looks
 * up each view by id and either returns a binding holding both or throws naming the missing id.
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

public final class BrokerChooserBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final WebView webView;

  public final LottieAnimationView loaderView;

  private BrokerChooserBinding(ConstraintLayout rootView, WebView webView,
      LottieAnimationView loaderView) {
    this.rootView = rootView;
    this.webView = webView;
    this.loaderView = loaderView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BrokerChooserBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and then added with parent.addView, so parent must be non-null
   * when attachToParent is true; parent is still passed to the inflater so it can supply layout
   * params.
   */
  public static BrokerChooserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scgateway_activity_broker_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id variable keeps the id last tried, so breaking out of the labeled block names exactly
   * the view that was null. The WebView is checked first, so it is reported if both views are
   * missing.
   */
  public static BrokerChooserBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.scgateway_broker_chooser_webview;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.scgateway_webView_loader;
      LottieAnimationView loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      return new BrokerChooserBinding((ConstraintLayout) rootView, webView, loaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
