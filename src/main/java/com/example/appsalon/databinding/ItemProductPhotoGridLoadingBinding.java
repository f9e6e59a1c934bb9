/*
 * Wraps the loading placeholder item layout, which exposes only its FrameLayout root and no child
 * views. inflate creates the item and bind casts it, so there are no id lookups and no
 * missing-view error path.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.appsalon.R;

public final class ItemProductPhotoGridLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemProductPhotoGridLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductPhotoGridLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductPhotoGridLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. If attachToParent is true, the root is added to
    // parent by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_product_photo_grid_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductPhotoGridLoadingBinding bind(@NonNull View rootView) {
    // With no child lookup here, bind fails only on a null argument, through this check, or on a
    // non-FrameLayout root, through the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemProductPhotoGridLoadingBinding((FrameLayout) rootView);
  }
}
