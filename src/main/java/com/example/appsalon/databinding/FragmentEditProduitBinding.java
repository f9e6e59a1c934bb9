/*
 * Holds direct references to every view of the product edit layout so callers can use them without
 * repeated lookups. The inflate overloads build the tree from R.layout.fragment_edit_produit and
 * hand its root to bind. bind finds each required child by id in a fixed order and, only when
 * every one is present, passes them all to the private constructor. One absent view stops binding
 * with a NullPointerException naming that view's resource. The object keeps no state beyond these
 * final references, so one instance matches exactly one inflated tree.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.example.appsalon.ui.SwipeNestedScrollView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, so every public field is non-null and belongs to the same tree
 * that getRoot() returns.
 */
public final class FragmentEditProduitBinding implements ViewBinding {
  /**
   * Root of the bound tree, and the same object that is exposed as editProduitScroll.
   */
  @NonNull
  private final SwipeNestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonPickPhoto;

  @NonNull
  public final MaterialButton buttonRotatePhotoRight;

  @NonNull
  public final MaterialButton buttonSaveAndDuplicateProduit;

  @NonNull
  public final MaterialButton buttonSaveProduit;

  @NonNull
  public final MaterialCheckBox checkCoupCoeur;

  @NonNull
  public final AutoCompleteTextView dropdownDevise;

  @NonNull
  public final AutoCompleteTextView dropdownSalon;

  @NonNull
  public final AutoCompleteTextView dropdownTypeProduit;

  @NonNull
  public final TextInputEditText editCouleur;

  @NonNull
  public final TextInputEditText editDimension;

  @NonNull
  public final TextInputEditText editFournisseurId;

  @NonNull
  public final TextInputEditText editMatiere;

  @NonNull
  public final TextInputEditText editMoq;

  /**
   * Separate from editNotes below: this one is bound from R.id.edit_note, the other from
   * R.id.edit_notes, so check which of the two a change targets.
   */
  @NonNull
  public final TextInputEditText editNote;

  @NonNull
  public final TextInputEditText editNotes;

  @NonNull
  public final TextInputEditText editPrixUsd;

  /**
   * Not found by id: bind casts the root view itself into this field, so it is always the same
   * object as getRoot().
   */
  @NonNull
  public final SwipeNestedScrollView editProduitScroll;

  @NonNull
  public final TextInputEditText editQpc;

  @NonNull
  public final TextInputEditText editReference;

  @NonNull
  public final ImageView imageEditProduitPhoto;

  @NonNull
  public final TextView textFournisseurResolved;

  @NonNull
  public final TextView textPhotoStatus;

  @NonNull
  public final TextView textTypeSalonMultiHint;

  @NonNull
  public final TextInputLayout tilDropdownDevise;

  @NonNull
  public final TextInputLayout tilDropdownSalon;

  @NonNull
  public final TextInputLayout tilDropdownTypeProduit;

  /**
   * Private so the all-views-found check in bind cannot be bypassed; it only stores references and
   * does no lookups or checks of its own.
   */
  private FragmentEditProduitBinding(@NonNull SwipeNestedScrollView rootView,
      @NonNull MaterialButton buttonPickPhoto, @NonNull MaterialButton buttonRotatePhotoRight,
      @NonNull MaterialButton buttonSaveAndDuplicateProduit,
      @NonNull MaterialButton buttonSaveProduit, @NonNull MaterialCheckBox checkCoupCoeur,
      @NonNull AutoCompleteTextView dropdownDevise,
      @NonNull AutoCompleteTextView dropdownSalon,
      @NonNull AutoCompleteTextView dropdownTypeProduit, @NonNull TextInputEditText editCouleur,
      @NonNull TextInputEditText editDimension, @NonNull TextInputEditText editFournisseurId,
      @NonNull TextInputEditText editMatiere, @NonNull TextInputEditText editMoq,
      @NonNull TextInputEditText editNote, @NonNull TextInputEditText editNotes,
      @NonNull TextInputEditText editPrixUsd, @NonNull SwipeNestedScrollView editProduitScroll,
      @NonNull TextInputEditText editQpc, @NonNull TextInputEditText editReference,
      @NonNull ImageView imageEditProduitPhoto, @NonNull TextView textFournisseurResolved,
      @NonNull TextView textPhotoStatus, @NonNull TextView textTypeSalonMultiHint,
      @NonNull TextInputLayout tilDropdownDevise, @NonNull TextInputLayout tilDropdownSalon,
      @NonNull TextInputLayout tilDropdownTypeProduit) {
    this.rootView = rootView;
    this.buttonPickPhoto = buttonPickPhoto;
    this.buttonRotatePhotoRight = buttonRotatePhotoRight;
    this.buttonSaveAndDuplicateProduit = buttonSaveAndDuplicateProduit;
    this.buttonSaveProduit = buttonSaveProduit;
    this.checkCoupCoeur = checkCoupCoeur;
    this.dropdownDevise = dropdownDevise;
    this.dropdownSalon = dropdownSalon;
    this.dropdownTypeProduit = dropdownTypeProduit;
    this.editCouleur = editCouleur;
    this.editDimension = editDimension;
    this.editFournisseurId = editFournisseurId;
    this.editMatiere = editMatiere;
    this.editMoq = editMoq;
    this.editNote = editNote;
    this.editNotes = editNotes;
    this.editPrixUsd = editPrixUsd;
    this.editProduitScroll = editProduitScroll;
    this.editQpc = editQpc;
    this.editReference = editReference;
    this.imageEditProduitPhoto = imageEditProduitPhoto;
    this.textFournisseurResolved = textFournisseurResolved;
    this.textPhotoStatus = textPhotoStatus;
    this.textTypeSalonMultiHint = textTypeSalonMultiHint;
    this.tilDropdownDevise = tilDropdownDevise;
    this.tilDropdownSalon = tilDropdownSalon;
    this.tilDropdownTypeProduit = tilDropdownTypeProduit;
  }

  /**
   * Narrows ViewBinding's View return type so callers get the scroll container without a cast.
   */
  @Override
  @NonNull
  public SwipeNestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the layout root's layout_ attributes have no container to
   * build layout parameters from; use the three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentEditProduitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProduitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters suited to it, but
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, which bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_edit_produit, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so the new view is already in the parent when the lookups
      // run.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but the root must be a SwipeNestedScrollView that contains every listed id;
   * otherwise it throws rather than returning a partly filled binding.
   */
  @NonNull
  public static FragmentEditProduitBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Each step writes its id into id before searching, so when a null result breaks out of this
    // block, id still names the view that failed and the code after the block can report it;
    // reaching the return inside means no break happened.
    missingId: {
      // Lookups run in this order and stop at the first absence, so only one missing view is
      // reported even when several are absent; for example, with edit_moq and edit_qpc both
      // missing, the twelve lookups before edit_moq succeed and only edit_moq is named.
      id = R.id.button_pick_photo;
      // ViewBindings.findChildViewById searches the children of rootView rather than rootView
      // itself, and returns null instead of throwing when the id is not found.
      MaterialButton buttonPickPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickPhoto == null) {
        break missingId;
      }

      id = R.id.button_rotate_photo_right;
      MaterialButton buttonRotatePhotoRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotatePhotoRight == null) {
        break missingId;
      }

      id = R.id.button_save_and_duplicate_produit;
      MaterialButton buttonSaveAndDuplicateProduit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveAndDuplicateProduit == null) {
        break missingId;
      }

      id = R.id.button_save_produit;
      MaterialButton buttonSaveProduit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveProduit == null) {
        break missingId;
      }

      id = R.id.check_coup_coeur;
      MaterialCheckBox checkCoupCoeur = ViewBindings.findChildViewById(rootView, id);
      if (checkCoupCoeur == null) {
        break missingId;
      }

      id = R.id.dropdown_devise;
      AutoCompleteTextView dropdownDevise = ViewBindings.findChildViewById(rootView, id);
      if (dropdownDevise == null) {
        break missingId;
      }

      id = R.id.dropdown_salon;
      AutoCompleteTextView dropdownSalon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSalon == null) {
        break missingId;
      }

      id = R.id.dropdown_type_produit;
      AutoCompleteTextView dropdownTypeProduit = ViewBindings.findChildViewById(rootView, id);
      if (dropdownTypeProduit == null) {
        break missingId;
      }

      id = R.id.edit_couleur;
      TextInputEditText editCouleur = ViewBindings.findChildViewById(rootView, id);
      if (editCouleur == null) {
        break missingId;
      }

      id = R.id.edit_dimension;
      TextInputEditText editDimension = ViewBindings.findChildViewById(rootView, id);
      if (editDimension == null) {
        break missingId;
      }

      id = R.id.edit_fournisseur_id;
      TextInputEditText editFournisseurId = ViewBindings.findChildViewById(rootView, id);
      if (editFournisseurId == null) {
        break missingId;
      }

      id = R.id.edit_matiere;
      TextInputEditText editMatiere = ViewBindings.findChildViewById(rootView, id);
      if (editMatiere == null) {
        break missingId;
      }

      id = R.id.edit_moq;
      TextInputEditText editMoq = ViewBindings.findChildViewById(rootView, id);
      if (editMoq == null) {
        break missingId;
      }

      id = R.id.edit_note;
      TextInputEditText editNote = ViewBindings.findChildViewById(rootView, id);
      if (editNote == null) {
        break missingId;
      }

      id = R.id.edit_notes;
      TextInputEditText editNotes = ViewBindings.findChildViewById(rootView, id);
      if (editNotes == null) {
        break missingId;
      }

      id = R.id.edit_prix_usd;
      TextInputEditText editPrixUsd = ViewBindings.findChildViewById(rootView, id);
      if (editPrixUsd == null) {
        break missingId;
      }

      // No lookup and no update of id here: the root is cast to the scroll type, which throws
      // ClassCastException rather than the missing-view error if the layout root is some other
      // kind of view.
      SwipeNestedScrollView editProduitScroll = (SwipeNestedScrollView) rootView;

      id = R.id.edit_qpc;
      TextInputEditText editQpc = ViewBindings.findChildViewById(rootView, id);
      if (editQpc == null) {
        break missingId;
      }

      id = R.id.edit_reference;
      TextInputEditText editReference = ViewBindings.findChildViewById(rootView, id);
      if (editReference == null) {
        break missingId;
      }

      id = R.id.image_edit_produit_photo;
      ImageView imageEditProduitPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageEditProduitPhoto == null) {
        break missingId;
      }

      id = R.id.text_fournisseur_resolved;
      TextView textFournisseurResolved = ViewBindings.findChildViewById(rootView, id);
      if (textFournisseurResolved == null) {
        break missingId;
      }

      id = R.id.text_photo_status;
      TextView textPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoStatus == null) {
        break missingId;
      }

      id = R.id.text_type_salon_multi_hint;
      TextView textTypeSalonMultiHint = ViewBindings.findChildViewById(rootView, id);
      if (textTypeSalonMultiHint == null) {
        break missingId;
      }

      id = R.id.til_dropdown_devise;
      TextInputLayout tilDropdownDevise = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownDevise == null) {
        break missingId;
      }

      id = R.id.til_dropdown_salon;
      TextInputLayout tilDropdownSalon = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownSalon == null) {
        break missingId;
      }

      id = R.id.til_dropdown_type_produit;
      TextInputLayout tilDropdownTypeProduit = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownTypeProduit == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; rootView is cast again for the private root
      // field, so that field and editProduitScroll hold the same object.
      return new FragmentEditProduitBinding((SwipeNestedScrollView) rootView, buttonPickPhoto,
          buttonRotatePhotoRight, buttonSaveAndDuplicateProduit, buttonSaveProduit,
          checkCoupCoeur, dropdownDevise, dropdownSalon, dropdownTypeProduit, editCouleur,
          editDimension, editFournisseurId, editMatiere, editMoq, editNote, editNotes,
          editPrixUsd, editProduitScroll, editQpc, editReference, imageEditProduitPhoto,
          textFournisseurResolved, textPhotoStatus, textTypeSalonMultiHint, tilDropdownDevise,
          tilDropdownSalon, tilDropdownTypeProduit);
    }
    // getResourceName turns the numeric id into its full resource name, so the message ends in
    // something like id/edit_moq rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
