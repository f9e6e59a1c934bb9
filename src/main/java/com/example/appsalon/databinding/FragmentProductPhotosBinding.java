/*
 * Gives typed access to the views of the product photo list layout under a LinearLayout root: a
 * material button, a chip, an auto-complete dropdown, a text input, a RecyclerView, a TextView and
 * a text-input layout. inflate creates the view tree and hands it to bind. bind looks up all seven
 * children by id and builds the holder only when every one is present. Callers then read the
 * public final fields; the binding keeps no other state.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentProductPhotosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonProductPhotosMoreFilters;

  @NonNull
  public final Chip chipCoupCoeurPhotos;

  @NonNull
  public final AutoCompleteTextView dropdownFilterProductTypePhotos;

  @NonNull
  public final TextInputEditText editSearchProductPhotos;

  @NonNull
  public final RecyclerView recyclerProductPhotos;

  @NonNull
  public final TextView textProductPhotosEmpty;

  @NonNull
  public final TextInputLayout tilDropdownProductTypePhotos;

  /**
   * The constructor is private, so instances come only from bind after all seven lookups have
   * succeeded. It stores the references as given.
   */
  private FragmentProductPhotosBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonProductPhotosMoreFilters,
      @NonNull Chip chipCoupCoeurPhotos,
      @NonNull AutoCompleteTextView dropdownFilterProductTypePhotos,
      @NonNull TextInputEditText editSearchProductPhotos,
      @NonNull RecyclerView recyclerProductPhotos, @NonNull TextView textProductPhotosEmpty,
      @NonNull TextInputLayout tilDropdownProductTypePhotos) {
    this.rootView = rootView;
    this.buttonProductPhotosMoreFilters = buttonProductPhotosMoreFilters;
    this.chipCoupCoeurPhotos = chipCoupCoeurPhotos;
    this.dropdownFilterProductTypePhotos = dropdownFilterProductTypePhotos;
    this.editSearchProductPhotos = editSearchProductPhotos;
    this.recyclerProductPhotos = recyclerProductPhotos;
    this.textProductPhotosEmpty = textProductPhotosEmpty;
    this.tilDropdownProductTypePhotos = tilDropdownProductTypePhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes from XML are not applied against
   * any container.
   */
  @NonNull
  public static FragmentProductPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below instead of by the inflater, and bind runs on the root
    // either way. If attachToParent is true, parent must be non-null, because addView is called on
    // it directly.
    View root = inflater.inflate(R.layout.fragment_product_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductPhotosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it holds the id that was not found.
    // Lookups run from the button to the text-input layout, so only the first missing view is
    // reported: for example, with both the chip and the RecyclerView absent, the message names the
    // chip id.
    missingId: {
      id = R.id.button_product_photos_more_filters;
      MaterialButton buttonProductPhotosMoreFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductPhotosMoreFilters == null) {
        break missingId;
      }

      id = R.id.chip_coup_coeur_photos;
      Chip chipCoupCoeurPhotos = ViewBindings.findChildViewById(rootView, id);
      if (chipCoupCoeurPhotos == null) {
        break missingId;
      }

      id = R.id.dropdown_filter_product_type_photos;
      AutoCompleteTextView dropdownFilterProductTypePhotos = ViewBindings.findChildViewById(rootView, id);
      if (dropdownFilterProductTypePhotos == null) {
        break missingId;
      }

      id = R.id.edit_search_product_photos;
      TextInputEditText editSearchProductPhotos = ViewBindings.findChildViewById(rootView, id);
      if (editSearchProductPhotos == null) {
        break missingId;
      }

      id = R.id.recycler_product_photos;
      RecyclerView recyclerProductPhotos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProductPhotos == null) {
        break missingId;
      }

      id = R.id.text_product_photos_empty;
      TextView textProductPhotosEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textProductPhotosEmpty == null) {
        break missingId;
      }

      id = R.id.til_dropdown_product_type_photos;
      // This is the last lookup; reaching the return below means all seven references are
      // non-null.
      TextInputLayout tilDropdownProductTypePhotos = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownProductTypePhotos == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      // It is reached only after every child was found.
      return new FragmentProductPhotosBinding((LinearLayout) rootView,
          buttonProductPhotosMoreFilters, chipCoupCoeurPhotos, dropdownFilterProductTypePhotos,
          editSearchProductPhotos, recyclerProductPhotos, textProductPhotosEmpty,
          tilDropdownProductTypePhotos);
    }
    // Converts the failed id to its resource name for the message, which is thrown as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
