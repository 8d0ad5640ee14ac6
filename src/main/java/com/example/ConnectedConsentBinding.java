/*
 * Binds the connected-consent layout: a close button, a broker image, a broker row layout and four
 * text views (broker name, subtitle, body and title) under a ConstraintLayout root. Inflating
 * builds the layout, optionally adds it to a parent and hands it to bind. bind resolves every view
 * by id before building the binding, so callers get either all seven references or an exception.
 */
package com.example;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirovia.gateway.R;

public final class ConnectedConsentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView closeButton;

  public final ImageView brokerImage;

  public final LinearLayout brokerLayout;

  public final TextView brokerNameText;

  public final TextView subtitleText;

  public final TextView bodyText;

  public final TextView titleText;

  private ConnectedConsentBinding(ConstraintLayout rootView,
      AppCompatImageView closeButton, ImageView brokerImage,
      LinearLayout brokerLayout, TextView brokerNameText,
      TextView subtitleText, TextView bodyText, TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.brokerImage = brokerImage;
    this.brokerLayout = brokerLayout;
    this.brokerNameText = brokerNameText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConnectedConsentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching and added afterwards, so parent must be non-null when
   * attachToParent is true; with false and a null parent the result is simply a detached view.
   */
  public static ConnectedConsentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scgateway_activity_connected_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first null. Because id is reassigned before each
   * lookup, the code after the labeled block turns that id into its resource name for the
   * exception message. For example, a layout lacking the subtitle view passes four lookups, fails
   * at the fifth and names the subtitle id.
   */
  public static ConnectedConsentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.scgateway_iv_connected_consent_closebt;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.scgateway_iv_select_broker_image;
      ImageView brokerImage = rootView.findViewById(id);
      if (brokerImage == null) {
        break missingId;
      }

      id = R.id.scgateway_ll_connected_consent_broker;
      LinearLayout brokerLayout = rootView.findViewById(id);
      if (brokerLayout == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_broker_name;
      TextView brokerNameText = rootView.findViewById(id);
      if (brokerNameText == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_connected_consent_subTitle;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_connected_consent_text;
      TextView bodyText = rootView.findViewById(id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.scgateway_tv_connected_consent_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ConnectedConsentBinding((ConstraintLayout) rootView, closeButton, brokerImage,
          brokerLayout, brokerNameText, subtitleText, bodyText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
