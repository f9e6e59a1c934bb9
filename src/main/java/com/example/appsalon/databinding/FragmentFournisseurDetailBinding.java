/*
 * Gives callers typed, final references to the buttons, texts, image and list of the
 * fragment_fournisseur_detail layout. The inflate overloads inflate that layout and hand its root
 * to bind. bind resolves fourteen children by id, takes the root itself as the fifteenth
 * reference, and builds an instance only when all are found. If any id is absent, it stops at the
 * first one and throws a NullPointerException naming that resource, so no instance ever holds a
 * null view.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.example.appsalon.ui.SwipeNestedScrollView;
import com.google.android.material.button.MaterialButton;

public final class FragmentFournisseurDetailBinding implements ViewBinding {
  @NonNull
  private final SwipeNestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonAddProduct;

  @NonNull
  public final MaterialButton buttonBulkCreateProducts;

  @NonNull
  public final MaterialButton buttonLinkedPhotos;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final SwipeNestedScrollView fournisseurDetailScroll;

  @NonNull
  public final ImageView imageCarteVisite;

  @NonNull
  public final TextView labelCarteVisite;

  /**
   * Only the reference is bound here; this class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView recyclerLinkedProducts;

  @NonNull
  public final TextView textContact;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textFournisseurMore;

  @NonNull
  public final TextView textMeta;

  @NonNull
  public final TextView textNom;

  @NonNull
  public final TextView textProductsEmpty;

  @NonNull
  public final TextView textProduitsLiesTitle;

  @NonNull
  public final TextView textTel;

  /**
   * Private, so bind is the only way to get an instance and the all-present guarantee holds.
   */
  private FragmentFournisseurDetailBinding(@NonNull SwipeNestedScrollView rootView,
      @NonNull MaterialButton buttonAddProduct,
      @NonNull MaterialButton buttonBulkCreateProducts,
      @NonNull MaterialButton buttonLinkedPhotos,
      @NonNull SwipeNestedScrollView fournisseurDetailScroll,
      @NonNull ImageView imageCarteVisite, @NonNull TextView labelCarteVisite,
      @NonNull RecyclerView recyclerLinkedProducts, @NonNull TextView textContact,
      @NonNull TextView textEmail, @NonNull TextView textFournisseurMore,
      @NonNull TextView textMeta, @NonNull TextView textNom, @NonNull TextView textProductsEmpty,
      @NonNull TextView textProduitsLiesTitle, @NonNull TextView textTel) {
    this.rootView = rootView;
    this.buttonAddProduct = buttonAddProduct;
    this.buttonBulkCreateProducts = buttonBulkCreateProducts;
    this.buttonLinkedPhotos = buttonLinkedPhotos;
    this.fournisseurDetailScroll = fournisseurDetailScroll;
    this.imageCarteVisite = imageCarteVisite;
    this.labelCarteVisite = labelCarteVisite;
    this.recyclerLinkedProducts = recyclerLinkedProducts;
    this.textContact = textContact;
    this.textEmail = textEmail;
    this.textFournisseurMore = textFournisseurMore;
    this.textMeta = textMeta;
    this.textNom = textNom;
    this.textProductsEmpty = textProductsEmpty;
    this.textProduitsLiesTitle = textProduitsLiesTitle;
    this.textTel = textTel;
  }

  /**
   * Returns the scroll container with its own type, so callers need no cast.
   */
  @Override
  @NonNull
  public SwipeNestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the layout root's layout_ attributes have no container to
   * resolve against; prefer the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentFournisseurDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFournisseurDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields container-specific layout parameters while
    // still returning the layout's own root, which bind must receive; attaching is done explicitly
    // afterwards.
    View root = inflater.inflate(R.layout.fragment_fournisseur_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFournisseurDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id always holds the id currently being searched for, so a break leaves it pointing at the
    // absent view; the return at the end of the block is reached only when nothing broke out.
    missingId: {
      // Order matters only for reporting: if text_email and text_tel are both absent, the button,
      // image, label, recycler and text_contact lookups pass, and the message names text_email
      // alone.
      id = R.id.button_add_product;
      MaterialButton buttonAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddProduct == null) {
        break missingId;
      }

      id = R.id.button_bulk_create_products;
      MaterialButton buttonBulkCreateProducts = ViewBindings.findChildViewById(rootView, id);
      if (buttonBulkCreateProducts == null) {
        break missingId;
      }

      id = R.id.button_linked_photos;
      MaterialButton buttonLinkedPhotos = ViewBindings.findChildViewById(rootView, id);
      if (buttonLinkedPhotos == null) {
        break missingId;
      }

      // The root must itself be the scroll view; this cast comes before the image_carte_visite
      // lookup, so a wrong root type throws ClassCastException even when later ids are also
      // missing.
      SwipeNestedScrollView fournisseurDetailScroll = (SwipeNestedScrollView) rootView;

      id = R.id.image_carte_visite;
      ImageView imageCarteVisite = ViewBindings.findChildViewById(rootView, id);
      if (imageCarteVisite == null) {
        break missingId;
      }

      id = R.id.label_carte_visite;
      TextView labelCarteVisite = ViewBindings.findChildViewById(rootView, id);
      if (labelCarteVisite == null) {
        break missingId;
      }

      id = R.id.recycler_linked_products;
      RecyclerView recyclerLinkedProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLinkedProducts == null) {
        break missingId;
      }

      id = R.id.text_contact;
      TextView textContact = ViewBindings.findChildViewById(rootView, id);
      if (textContact == null) {
        break missingId;
      }

      id = R.id.text_email;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.text_fournisseur_more;
      TextView textFournisseurMore = ViewBindings.findChildViewById(rootView, id);
      if (textFournisseurMore == null) {
        break missingId;
      }

      id = R.id.text_meta;
      TextView textMeta = ViewBindings.findChildViewById(rootView, id);
      if (textMeta == null) {
        break missingId;
      }

      id = R.id.text_nom;
      TextView textNom = ViewBindings.findChildViewById(rootView, id);
      if (textNom == null) {
        break missingId;
      }

      id = R.id.text_products_empty;
      TextView textProductsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textProductsEmpty == null) {
        break missingId;
      }

      id = R.id.text_produits_lies_title;
      TextView textProduitsLiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProduitsLiesTitle == null) {
        break missingId;
      }

      id = R.id.text_tel;
      TextView textTel = ViewBindings.findChildViewById(rootView, id);
      if (textTel == null) {
        break missingId;
      }

      return new FragmentFournisseurDetailBinding((SwipeNestedScrollView) rootView,
          buttonAddProduct, buttonBulkCreateProducts, buttonLinkedPhotos, fournisseurDetailScroll,
          imageCarteVisite, labelCarteVisite, recyclerLinkedProducts, textContact, textEmail,
          textFournisseurMore, textMeta, textNom, textProductsEmpty, textProduitsLiesTitle,
          textTel);
    }
    // Converts the numeric id into its full resource name, for example one ending in
    // id/text_email, so the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
