/*
 * Gives typed access to the product row views in the item_product layout: one ImageView for the
 * thumbnail and three TextViews, under a LinearLayout root. Callers either inflate the layout
 * through one of the two inflate methods, which both hand the result to bind, or pass an existing
 * view straight to bind. bind looks the four children up by id in order and stops at the first one
 * missing with a NullPointerException, so any binding it returns has every field set.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;

public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageProductThumb;

  @NonNull
  public final TextView textProductLinks;

  @NonNull
  public final TextView textProductMeta;

  @NonNull
  public final TextView textProductName;

  private ItemProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageProductThumb,
      @NonNull TextView textProductLinks, @NonNull TextView textProductMeta,
      @NonNull TextView textProductName) {
    this.rootView = rootView;
    this.imageProductThumb = imageProductThumb;
    this.textProductLinks = textProductLinks;
    this.textProductMeta = textProductMeta;
    this.textProductName = textProductName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the row receives no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added manually when asked, so the returned
    // binding always wraps the layout's root and never the parent. That path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that fails leaves the labelled block with id still set to the id it was looking
    // for. So if image_product_thumb and text_product_links exist but text_product_meta does not,
    // the error reports text_product_meta.
    missingId: {
      id = R.id.image_product_thumb;
      ImageView imageProductThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageProductThumb == null) {
        break missingId;
      }

      id = R.id.text_product_links;
      TextView textProductLinks = ViewBindings.findChildViewById(rootView, id);
      if (textProductLinks == null) {
        break missingId;
      }

      id = R.id.text_product_meta;
      TextView textProductMeta = ViewBindings.findChildViewById(rootView, id);
      if (textProductMeta == null) {
        break missingId;
      }

      id = R.id.text_product_name;
      TextView textProductName = ViewBindings.findChildViewById(rootView, id);
      if (textProductName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException at
      // this point, even with every child present.
      return new ItemProductBinding((LinearLayout) rootView, imageProductThumb, textProductLinks,
          textProductMeta, textProductName);
    }
    // Turns the failing numeric id into its readable resource name, so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
