/*
 * Binds the login-fallback layout to typed view fields. inflate creates the view tree and hands it
 * to bind, which looks up eight child views by ID and fails fast if any is absent. The resulting
 * object holds the root ConstraintLayout plus those eight views, so callers read views from fields
 * instead of repeating lookups.
 */
package com.example;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirovia.gateway.R;

public final class FragmentLoginFallbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView brokerLogoPlaceholder;

  @NonNull
  public final TextView btnContinueOnWeb;

  @NonNull
  public final Button btnContinueWithApp;

  @NonNull
  public final AppCompatImageView btnQuit;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final RelativeLayout webFallbackRelativeLayout;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private FragmentLoginFallbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView brokerLogoPlaceholder, @NonNull TextView btnContinueOnWeb,
      @NonNull Button btnContinueWithApp, @NonNull AppCompatImageView btnQuit,
      @NonNull TextView headingText, @NonNull TextView textView, @NonNull TextView textView3,
      @NonNull RelativeLayout webFallbackRelativeLayout) {
    this.rootView = rootView;
    this.brokerLogoPlaceholder = brokerLogoPlaceholder;
    this.btnContinueOnWeb = btnContinueOnWeb;
    this.btnContinueWithApp = btnContinueWithApp;
    this.btnQuit = btnQuit;
    this.headingText = headingText;
    this.textView = textView;
    this.textView3 = textView3;
    this.webFallbackRelativeLayout = webFallbackRelativeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginFallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and then adds the root by hand, so bind receives the
    // layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.scgateway_fragment_login_fallback, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginFallbackBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the first view that was
    // missing.
    int id;
    // Each null lookup breaks out of this labeled block; normal completion returns the binding
    // instead.
    missingId: {
      id = R.id.broker_logo_placeholder;
      AppCompatImageView brokerLogoPlaceholder = rootView.findViewById(id);
      if (brokerLogoPlaceholder == null) {
        break missingId;
      }

      id = R.id.btn_continue_on_web;
      TextView btnContinueOnWeb = rootView.findViewById(id);
      if (btnContinueOnWeb == null) {
        break missingId;
      }

      id = R.id.btn_continue_with_app;
      Button btnContinueWithApp = rootView.findViewById(id);
      if (btnContinueWithApp == null) {
        break missingId;
      }

      id = R.id.btn_quit;
      AppCompatImageView btnQuit = rootView.findViewById(id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.headingText;
      TextView headingText = rootView.findViewById(id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.web_fallback_relative_layout;
      RelativeLayout webFallbackRelativeLayout = rootView.findViewById(id);
      if (webFallbackRelativeLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentLoginFallbackBinding((ConstraintLayout) rootView, brokerLogoPlaceholder,
          btnContinueOnWeb, btnContinueWithApp, btnQuit, headingText, textView, textView3,
          webFallbackRelativeLayout);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable name of
    // the form package:id/name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
