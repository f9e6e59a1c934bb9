/*
 * Binds the views of the fragment_new_produit product form to typed fields. Either inflate
 * overload inflates that layout and passes its root to bind, which looks up every required child
 * by id and then either builds the object or throws, naming the first missing view. The object
 * afterwards only keeps those references, with the ScrollView root available through getRoot.
 * Nothing in it reads or writes the views' contents.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The private constructor is reached only from bind, after each of the twenty-one child lookups
 * returned non-null, so callers can use every field without null checks.
 */
public final class FragmentNewProduitBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonPickPhoto;

  @NonNull
  public final MaterialButton buttonSaveProduit;

  /**
   * bind requires the view under this id to be a MaterialCheckBox. A plain CheckBox in the layout
   * would fail the typed assignment with ClassCastException.
   */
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
   * editNote and editNotes are two distinct views, bound from the ids edit_note and edit_notes.
   * Renaming one id in the layout affects only its own field.
   */
  @NonNull
  public final TextInputEditText editNote;

  @NonNull
  public final TextInputEditText editNotes;

  @NonNull
  public final TextInputEditText editPhotoUrl;

  @NonNull
  public final TextInputEditText editPrixUsd;

  @NonNull
  public final TextInputEditText editQpc;

  @NonNull
  public final TextInputEditText editReference;

  @NonNull
  public final TextView textPhotoStatus;

  @NonNull
  public final TextInputLayout tilDropdownDevise;

  @NonNull
  public final TextInputLayout tilDropdownSalon;

  @NonNull
  public final TextInputLayout tilDropdownTypeProduit;

  /**
   * The argument order in bind's return must follow this parameter list. Many parameters are
   * TextInputEditText, so a swap between two of them, such as editNote and editNotes, would still
   * compile and map the wrong view.
   */
  private FragmentNewProduitBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonPickPhoto, @NonNull MaterialButton buttonSaveProduit,
      @NonNull MaterialCheckBox checkCoupCoeur, @NonNull AutoCompleteTextView dropdownDevise,
      @NonNull AutoCompleteTextView dropdownSalon,
      @NonNull AutoCompleteTextView dropdownTypeProduit, @NonNull TextInputEditText editCouleur,
      @NonNull TextInputEditText editDimension, @NonNull TextInputEditText editFournisseurId,
      @NonNull TextInputEditText editMatiere, @NonNull TextInputEditText editMoq,
      @NonNull TextInputEditText editNote, @NonNull TextInputEditText editNotes,
      @NonNull TextInputEditText editPhotoUrl, @NonNull TextInputEditText editPrixUsd,
      @NonNull TextInputEditText editQpc, @NonNull TextInputEditText editReference,
      @NonNull TextView textPhotoStatus, @NonNull TextInputLayout tilDropdownDevise,
      @NonNull TextInputLayout tilDropdownSalon, @NonNull TextInputLayout tilDropdownTypeProduit) {
    this.rootView = rootView;
    this.buttonPickPhoto = buttonPickPhoto;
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
    this.editPhotoUrl = editPhotoUrl;
    this.editPrixUsd = editPrixUsd;
    this.editQpc = editQpc;
    this.editReference = editReference;
    this.textPhotoStatus = textPhotoStatus;
    this.tilDropdownDevise = tilDropdownDevise;
    this.tilDropdownSalon = tilDropdownSalon;
    this.tilDropdownTypeProduit = tilDropdownTypeProduit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewProduitBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root has no parent layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewProduitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent, which bind needs. Attaching is handled separately below.
    View root = inflater.inflate(R.layout.fragment_new_produit, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here. Because
      // attaching happens before bind, a missing view still leaves the root added to the parent
      // when bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewProduitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id still naming the
    // view that was not found. Order decides which miss is reported: if both edit_moq and
    // edit_reference were absent, the edit_moq lookup fails first and the exception names only it.
    missingId: {
      id = R.id.button_pick_photo;
      MaterialButton buttonPickPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickPhoto == null) {
        break missingId;
      }

      id = R.id.button_save_produit;
      MaterialButton buttonSaveProduit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveProduit == null) {
        break missingId;
      }

      id = R.id.check_coup_coeur;
      // As with every lookup here, a view found under this id but of another class fails with
      // ClassCastException at this assignment instead of taking the missing-id path.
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

      id = R.id.edit_photo_url;
      TextInputEditText editPhotoUrl = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoUrl == null) {
        break missingId;
      }

      id = R.id.edit_prix_usd;
      TextInputEditText editPrixUsd = ViewBindings.findChildViewById(rootView, id);
      if (editPrixUsd == null) {
        break missingId;
      }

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

      id = R.id.text_photo_status;
      TextView textPhotoStatus = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoStatus == null) {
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

      // The ScrollView cast runs only after all children are found. A layout with a different root
      // class therefore passes every lookup and then fails here with ClassCastException.
      return new FragmentNewProduitBinding((ScrollView) rootView, buttonPickPhoto,
          buttonSaveProduit, checkCoupCoeur, dropdownDevise, dropdownSalon, dropdownTypeProduit,
          editCouleur, editDimension, editFournisseurId, editMatiere, editMoq, editNote, editNotes,
          editPhotoUrl, editPrixUsd, editQpc, editReference, textPhotoStatus, tilDropdownDevise,
          tilDropdownSalon, tilDropdownTypeProduit);
    }
    // The numeric id is turned into its full resource name, so a missing edit_moq produces a
    // message ending in "id/edit_moq" instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
