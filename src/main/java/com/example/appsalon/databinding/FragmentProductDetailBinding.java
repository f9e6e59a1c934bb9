/*
 * Gives typed access to the views of the product detail layout, so callers read fields instead of
 * repeating id lookups. inflate builds the view tree and hands its root to bind. bind finds each
 * required child by id, casts the root, and passes everything to the private constructor, which
 * fills the final fields once. After that, getRoot supplies the scroll view to install as content,
 * and the fields mirror the tree as it was at bind time. If any required child is absent, bind
 * throws instead of returning a partial binding.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.example.appsalon.ui.SwipeNestedScrollView;

public final class FragmentProductDetailBinding implements ViewBinding {
  @NonNull
  private final SwipeNestedScrollView rootView;

  @NonNull
  public final ImageView imageProductPhoto;

  @NonNull
  public final SwipeNestedScrollView productDetailScroll;

  @NonNull
  public final TextView textProductDevise;

  @NonNull
  public final TextView textProductMoq;

  @NonNull
  public final TextView textProductMore;

  @NonNull
  public final TextView textProductName;

  @NonNull
  public final TextView textProductNote;

  @NonNull
  public final TextView textProductPrixDevise;

  @NonNull
  public final TextView textProductPrixDollar;

  @NonNull
  public final TextView textProductPrixEur;

  @NonNull
  public final TextView textProductQpc;

  @NonNull
  public final TextView textProductReference;

  @NonNull
  public final TextView textProductSupplier;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * child for null. The constructor itself stores the references without checks.
   */
  private FragmentProductDetailBinding(@NonNull SwipeNestedScrollView rootView,
      @NonNull ImageView imageProductPhoto, @NonNull SwipeNestedScrollView productDetailScroll,
      @NonNull TextView textProductDevise, @NonNull TextView textProductMoq,
      @NonNull TextView textProductMore, @NonNull TextView textProductName,
      @NonNull TextView textProductNote, @NonNull TextView textProductPrixDevise,
      @NonNull TextView textProductPrixDollar, @NonNull TextView textProductPrixEur,
      @NonNull TextView textProductQpc, @NonNull TextView textProductReference,
      @NonNull TextView textProductSupplier) {
    this.rootView = rootView;
    this.imageProductPhoto = imageProductPhoto;
    this.productDetailScroll = productDetailScroll;
    this.textProductDevise = textProductDevise;
    this.textProductMoq = textProductMoq;
    this.textProductMore = textProductMore;
    this.textProductName = textProductName;
    this.textProductNote = textProductNote;
    this.textProductPrixDevise = textProductPrixDevise;
    this.textProductPrixDollar = textProductPrixDollar;
    this.textProductPrixEur = textProductPrixEur;
    this.textProductQpc = textProductQpc;
    this.textProductReference = textProductReference;
    this.textProductSupplier = textProductSupplier;
  }

  @Override
  @NonNull
  public SwipeNestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from XML are not resolved against any
   * container. Use the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here and the view is added by hand below, so parent only
    // supplies layout params during inflation. The root goes through bind in both cases.
    View root = inflater.inflate(R.layout.fragment_product_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to search in id before the lookup, so after a break id
    // names the first view that was not found. Lookups run in a fixed order: for example, if both
    // the name and note views are absent, the name id is the one reported.
    missingId: {
      id = R.id.image_product_photo;
      ImageView imageProductPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageProductPhoto == null) {
        break missingId;
      }

      // The scroll field is the root itself, not a child lookup. This cast throws
      // ClassCastException if the root is another type, and it runs only after the photo view was
      // found.
      SwipeNestedScrollView productDetailScroll = (SwipeNestedScrollView) rootView;

      id = R.id.text_product_devise;
      TextView textProductDevise = ViewBindings.findChildViewById(rootView, id);
      if (textProductDevise == null) {
        break missingId;
      }

      id = R.id.text_product_moq;
      TextView textProductMoq = ViewBindings.findChildViewById(rootView, id);
      if (textProductMoq == null) {
        break missingId;
      }

      id = R.id.text_product_more;
      TextView textProductMore = ViewBindings.findChildViewById(rootView, id);
      if (textProductMore == null) {
        break missingId;
      }

      id = R.id.text_product_name;
      TextView textProductName = ViewBindings.findChildViewById(rootView, id);
      if (textProductName == null) {
        break missingId;
      }

      id = R.id.text_product_note;
      TextView textProductNote = ViewBindings.findChildViewById(rootView, id);
      if (textProductNote == null) {
        break missingId;
      }

      id = R.id.text_product_prix_devise;
      TextView textProductPrixDevise = ViewBindings.findChildViewById(rootView, id);
      if (textProductPrixDevise == null) {
        break missingId;
      }

      id = R.id.text_product_prix_dollar;
      TextView textProductPrixDollar = ViewBindings.findChildViewById(rootView, id);
      if (textProductPrixDollar == null) {
        break missingId;
      }

      id = R.id.text_product_prix_eur;
      TextView textProductPrixEur = ViewBindings.findChildViewById(rootView, id);
      if (textProductPrixEur == null) {
        break missingId;
      }

      id = R.id.text_product_qpc;
      TextView textProductQpc = ViewBindings.findChildViewById(rootView, id);
      if (textProductQpc == null) {
        break missingId;
      }

      id = R.id.text_product_reference;
      TextView textProductReference = ViewBindings.findChildViewById(rootView, id);
      if (textProductReference == null) {
        break missingId;
      }

      id = R.id.text_product_supplier;
      TextView textProductSupplier = ViewBindings.findChildViewById(rootView, id);
      if (textProductSupplier == null) {
        break missingId;
      }

      return new FragmentProductDetailBinding((SwipeNestedScrollView) rootView, imageProductPhoto,
          productDetailScroll, textProductDevise, textProductMoq, textProductMore, textProductName,
          textProductNote, textProductPrixDevise, textProductPrixDollar, textProductPrixEur,
          textProductQpc, textProductReference, textProductSupplier);
    }
    // getResourceName turns the int id into its package:type/name form for the message. The
    // failure surfaces as a NullPointerException rather than a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
