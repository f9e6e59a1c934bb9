/*
 * Binds the four views of the fragment_bulk_produit_images layout, whose root is a LinearLayout,
 * into final fields. inflate loads the layout and calls bind, which finds the two buttons, the
 * RecyclerView and the count TextView by id in that order and throws on the first one that is
 * absent.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("unused")
public final class FragmentBulkProduitImagesBinding implements ViewBinding {
  /**
   * The layout's top LinearLayout, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonNextStep;

  @NonNull
  public final MaterialButton buttonPickImages;

  @NonNull
  public final RecyclerView recyclerSelectedImages;

  @NonNull
  public final TextView textImageCount;

  /**
   * Only bind calls this. The two MaterialButton parameters share a type, so their order must
   * match what bind passes.
   */
  private FragmentBulkProduitImagesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonNextStep, @NonNull MaterialButton buttonPickImages,
      @NonNull RecyclerView recyclerSelectedImages, @NonNull TextView textImageCount) {
    this.rootView = rootView;
    this.buttonNextStep = buttonNextStep;
    this.buttonPickImages = buttonPickImages;
    this.recyclerSelectedImages = recyclerSelectedImages;
    this.textImageCount = textImageCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBulkProduitImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBulkProduitImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the LinearLayout itself; attaching, when requested,
    // happens through addView right after and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bulk_produit_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBulkProduitImagesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the view being searched, so after a break it holds the missing one.
    missingId: {
      id = R.id.button_next_step;
      MaterialButton buttonNextStep = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextStep == null) {
        break missingId;
      }

      id = R.id.button_pick_images;
      MaterialButton buttonPickImages = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickImages == null) {
        break missingId;
      }

      id = R.id.recycler_selected_images;
      RecyclerView recyclerSelectedImages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelectedImages == null) {
        break missingId;
      }

      id = R.id.text_image_count;
      TextView textImageCount = ViewBindings.findChildViewById(rootView, id);
      if (textImageCount == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if rootView is some other view.
      return new FragmentBulkProduitImagesBinding((LinearLayout) rootView, buttonNextStep,
          buttonPickImages, recyclerSelectedImages, textImageCount);
    }
    // Example: a layout lacking recycler_selected_images passes both button lookups, breaks on the
    // third, and the message names recycler_selected_images.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
