/*
 * Binds the views of the products' more-filters dialog layout to typed fields. inflate builds the
 * view tree and passes it to bind, which looks up each required child by id. bind either returns a
 * binding holding all four views or throws an error naming the first missing one. The binding
 * keeps no other state; callers read the public fields and getRoot.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding for dialog_products_more_filters: the USD price bounds, the salon dropdown and the
 * reset button of the products' "more filters" dialog.
 */
public final class DialogProductsMoreFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonResetAllProductFilters;

  @NonNull
  public final AutoCompleteTextView dropdownDialogSalon;

  @NonNull
  public final TextInputEditText editFilterPrixUsdMax;

  @NonNull
  public final TextInputEditText editFilterPrixUsdMin;

  /**
   * Private: instances come only from bind, which has already checked that every view exists.
   */
  private DialogProductsMoreFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonResetAllProductFilters,
      @NonNull AutoCompleteTextView dropdownDialogSalon,
      @NonNull TextInputEditText editFilterPrixUsdMax,
      @NonNull TextInputEditText editFilterPrixUsdMin) {
    this.rootView = rootView;
    this.buttonResetAllProductFilters = buttonResetAllProductFilters;
    this.dropdownDialogSalon = dropdownDialogSalon;
    this.editFilterPrixUsdMax = editFilterPrixUsdMax;
    this.editFilterPrixUsdMin = editFilterPrixUsdMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductsMoreFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductsMoreFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it. The root is always
    // inflated detached and then added by hand, and attachToParent true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.dialog_products_more_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductsMoreFiltersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and break out of this block at the first null. id still holds the
    // id that failed, which the code after the block reports.
    missingId: {
      id = R.id.button_reset_all_product_filters;
      MaterialButton buttonResetAllProductFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetAllProductFilters == null) {
        break missingId;
      }

      id = R.id.dropdown_dialog_salon;
      AutoCompleteTextView dropdownDialogSalon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownDialogSalon == null) {
        break missingId;
      }

      id = R.id.edit_filter_prix_usd_max;
      TextInputEditText editFilterPrixUsdMax = ViewBindings.findChildViewById(rootView, id);
      if (editFilterPrixUsdMax == null) {
        break missingId;
      }

      id = R.id.edit_filter_prix_usd_min;
      TextInputEditText editFilterPrixUsdMin = ViewBindings.findChildViewById(rootView, id);
      if (editFilterPrixUsdMin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogProductsMoreFiltersBinding((LinearLayout) rootView,
          buttonResetAllProductFilters, dropdownDialogSalon, editFilterPrixUsdMax,
          editFilterPrixUsdMin);
    }
    // getResourceName gives the package:type/entry form, such as
    // com.example.appsalon:id/dropdown_dialog_salon, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
