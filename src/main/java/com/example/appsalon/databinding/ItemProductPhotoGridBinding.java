/*
 * Wraps the photo grid item layout, whose root is a MaterialCardView containing one ImageView.
 * inflate creates the item and hands it to bind. bind finds the ImageView by id and either returns
 * a holder with both references or throws an exception naming the missing id.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemProductPhotoGridBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imagePhoto;

  private ItemProductPhotoGridBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imagePhoto) {
    this.rootView = rootView;
    this.imagePhoto = imagePhoto;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductPhotoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the card during inflation, while any attachment happens
    // through addView below. A true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_product_photo_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductPhotoGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.image_photo;
      // If this lookup returns null, id still holds the photo's id, so the thrown message names
      // it.
      ImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view passed to bind is not a
      // MaterialCardView.
      return new ItemProductPhotoGridBinding((MaterialCardView) rootView, imagePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
