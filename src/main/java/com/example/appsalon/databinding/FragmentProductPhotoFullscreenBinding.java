/*
 * Holds typed references to the full-screen photo layout: a FrameLayout root and one PhotoView
 * child. inflate builds the layout and passes it to bind, which finds the PhotoView by id and
 * throws if it is absent. A returned binding therefore always holds both views.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class FragmentProductPhotoFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  private FragmentProductPhotoFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPhotoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; addView below does that when requested. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_product_photo_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPhotoFullscreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new FragmentProductPhotoFullscreenBinding((FrameLayout) rootView, photoView);
    }
    // The missing id is reported by its resource name rather than its raw int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
