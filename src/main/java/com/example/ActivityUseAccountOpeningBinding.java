/*
 * Inflates or wraps the activity_use_account_opening layout and exposes its FrameLayout root; both
 * inflate overloads end in bind, which does the cast.
 */
package com.example;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.prirovia.gateway.R;

/**
 * Holds activity_use_account_opening, whose root is its only view.
 */
public final class ActivityUseAccountOpeningBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ActivityUseAccountOpeningBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityUseAccountOpeningBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  public static ActivityUseAccountOpeningBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies layout parameters. Attaching is
    // left to addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_use_account_opening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityUseAccountOpeningBinding bind(View rootView) {
    // A root of any other type throws ClassCastException.
    return new ActivityUseAccountOpeningBinding((FrameLayout) rootView);
  }
}
