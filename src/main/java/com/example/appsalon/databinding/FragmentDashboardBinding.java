/*
 * Collects the seven MaterialButtons of the fragment_dashboard layout, under a LinearLayout root,
 * into final fields so callers reach them without repeated lookups. inflate produces the view tree
 * and delegates to bind. bind searches each button id in a fixed order and either returns a
 * complete binding or throws, naming the first id not found.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("unused")
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * The layout's top LinearLayout; getRoot returns this instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every button field is final and set once, and bind guarantees that none is null.
   */
  @NonNull
  public final MaterialButton buttonGoAdmin;

  @NonNull
  public final MaterialButton buttonGoFournisseurs;

  @NonNull
  public final MaterialButton buttonGoProducts;

  @NonNull
  public final MaterialButton buttonLogout;

  @NonNull
  public final MaterialButton buttonNewFournisseur;

  @NonNull
  public final MaterialButton buttonNewProduit;

  @NonNull
  public final MaterialButton buttonProductPhotos;

  /**
   * All seven button parameters are MaterialButton, so the compiler cannot catch a reordering;
   * bind's argument order must stay aligned with this list.
   */
  private FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonGoAdmin, @NonNull MaterialButton buttonGoFournisseurs,
      @NonNull MaterialButton buttonGoProducts, @NonNull MaterialButton buttonLogout,
      @NonNull MaterialButton buttonNewFournisseur, @NonNull MaterialButton buttonNewProduit,
      @NonNull MaterialButton buttonProductPhotos) {
    this.rootView = rootView;
    this.buttonGoAdmin = buttonGoAdmin;
    this.buttonGoFournisseurs = buttonGoFournisseurs;
    this.buttonGoProducts = buttonGoProducts;
    this.buttonLogout = buttonLogout;
    this.buttonNewFournisseur = buttonNewFournisseur;
    this.buttonNewProduit = buttonNewProduit;
    this.buttonProductPhotos = buttonProductPhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false here keeps root as the LinearLayout. Attaching is done separately below, so
    // bind still gets the layout's top view.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is assigned before each search, the value left on a break identifies the missing
    // button, and no later button is searched.
    missingId: {
      id = R.id.button_go_admin;
      // A view with this id that is not a MaterialButton throws ClassCastException at this
      // assignment.
      MaterialButton buttonGoAdmin = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoAdmin == null) {
        break missingId;
      }

      id = R.id.button_go_fournisseurs;
      MaterialButton buttonGoFournisseurs = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoFournisseurs == null) {
        break missingId;
      }

      id = R.id.button_go_products;
      MaterialButton buttonGoProducts = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoProducts == null) {
        break missingId;
      }

      id = R.id.button_logout;
      MaterialButton buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.button_new_fournisseur;
      MaterialButton buttonNewFournisseur = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewFournisseur == null) {
        break missingId;
      }

      id = R.id.button_new_produit;
      MaterialButton buttonNewProduit = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewProduit == null) {
        break missingId;
      }

      id = R.id.button_product_photos;
      MaterialButton buttonProductPhotos = ViewBindings.findChildViewById(rootView, id);
      if (buttonProductPhotos == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast.
      return new FragmentDashboardBinding((LinearLayout) rootView, buttonGoAdmin,
          buttonGoFournisseurs, buttonGoProducts, buttonLogout, buttonNewFournisseur,
          buttonNewProduit, buttonProductPhotos);
    }
    // Example: if only button_logout is missing, three lookups succeed, the fourth breaks, and the
    // message names button_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
