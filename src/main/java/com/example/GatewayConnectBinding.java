/*
 * Binds the gateway_connect layout to typed fields, so screen code reaches its branding image,
 * popup and loader without looking them up again. Callers start with inflate, which inflates the
 * layout and hands the root to bind, or they call bind directly on a root they already have. bind
 * looks up each required view in a fixed order and builds the binding only when all six are found;
 * otherwise it throws and names the first one that is missing. getRoot returns the FrameLayout
 * that bind cast from the given view.
 */
package com.example;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.prirovia.gateway.R;

/**
 * Holds the views of gateway_connect: the branding image, the popup with its title and message,
 * and the loader with its Lottie view. All are required.
 */
public final class GatewayConnectBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView imgGatewayBranding;

  public final LinearLayout llGatewayConnectPopup;

  public final TextView tvGatewayConnectPopupTitle;

  public final TextView tvGatewayConnectPopupMessage;

  public final LinearLayout llGatewayConnectLoader;

  public final LottieAnimationView lottieViewGatewayConnectLoader;

  private GatewayConnectBinding(FrameLayout rootView, ImageView imgGatewayBranding,
      LinearLayout llGatewayConnectPopup, TextView tvGatewayConnectPopupTitle,
      TextView tvGatewayConnectPopupMessage, LinearLayout llGatewayConnectLoader,
      LottieAnimationView lottieViewGatewayConnectLoader) {
    this.rootView = rootView;
    this.imgGatewayBranding = imgGatewayBranding;
    this.llGatewayConnectPopup = llGatewayConnectPopup;
    this.tvGatewayConnectPopupTitle = tvGatewayConnectPopupTitle;
    this.tvGatewayConnectPopupMessage = tvGatewayConnectPopupMessage;
    this.llGatewayConnectLoader = llGatewayConnectLoader;
    this.lottieViewGatewayConnectLoader = lottieViewGatewayConnectLoader;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params are applied and nothing is attached.
   */
  public static GatewayConnectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GatewayConnectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand only when asked;
    // with attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.gateway_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GatewayConnectBinding bind(View rootView) {
    int id;
    // id names the first missing view in the exception below.
    missingId: {
      id = R.id.img_gateway_branding;
      ImageView imgGatewayBranding = rootView.findViewById(id);
      if (imgGatewayBranding == null) {
        break missingId;
      }

      id = R.id.ll_gateway_connect_popup;
      LinearLayout llGatewayConnectPopup = rootView.findViewById(id);
      if (llGatewayConnectPopup == null) {
        break missingId;
      }

      id = R.id.tv_gateway_connect_popup_title;
      TextView tvGatewayConnectPopupTitle = rootView.findViewById(id);
      if (tvGatewayConnectPopupTitle == null) {
        break missingId;
      }

      id = R.id.tv_gateway_connect_popup_message;
      TextView tvGatewayConnectPopupMessage = rootView.findViewById(id);
      if (tvGatewayConnectPopupMessage == null) {
        break missingId;
      }

      id = R.id.ll_gateway_connect_loader;
      LinearLayout llGatewayConnectLoader = rootView.findViewById(id);
      if (llGatewayConnectLoader == null) {
        break missingId;
      }

      id = R.id.lottie_view_gateway_connect_loader;
      LottieAnimationView lottieViewGatewayConnectLoader = rootView.findViewById(id);
      if (lottieViewGatewayConnectLoader == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root itself must be a FrameLayout, or the
      // cast throws ClassCastException.
      return new GatewayConnectBinding((FrameLayout) rootView, imgGatewayBranding,
          llGatewayConnectPopup, tvGatewayConnectPopupTitle, tvGatewayConnectPopupMessage,
          llGatewayConnectLoader, lottieViewGatewayConnectLoader);
    }
    // getResourceName gives the full resource name of the id. For example, if only the popup title
    // is absent, the first two lookups pass and the message ends with the
    // tv_gateway_connect_popup_title name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
