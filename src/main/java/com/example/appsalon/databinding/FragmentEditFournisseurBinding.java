/*
 * Binds the views of the supplier edit screen to typed fields: three buttons, seven dropdowns,
 * thirteen text inputs, the card image, its status text and three input layouts. inflate builds
 * the tree and calls bind, which finds each child by id in field order. bind either returns a
 * binding with all 28 views or throws an error naming the first missing one. Instances keep no
 * state beyond these references and the root ScrollView.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every public field is final and non-null once bind has returned, so callers need no null checks;
 * a binding cannot be built with a view missing.
 */
public final class FragmentEditFournisseurBinding implements ViewBinding {
  /**
   * Typed ScrollView to match the cast in bind; getRoot returns this same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonPickCarteVisite;

  @NonNull
  public final MaterialButton buttonRotateCarteRight;

  @NonNull
  public final MaterialButton buttonSaveFournisseur;

  @NonNull
  public final AutoCompleteTextView dropdownFob;

  @NonNull
  public final AutoCompleteTextView dropdownPays;

  /**
   * dropdownPriorite and dropdownStatut are MaterialAutoCompleteTextView, unlike the other
   * dropdowns, so Material-only calls such as setSimpleItems are available on these two alone.
   */
  @NonNull
  public final MaterialAutoCompleteTextView dropdownPriorite;

  @NonNull
  public final AutoCompleteTextView dropdownRegion;

  @NonNull
  public final AutoCompleteTextView dropdownSalon;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownStatut;

  @NonNull
  public final AutoCompleteTextView dropdownTypeProduit;

  @NonNull
  public final TextInputEditText editAdresse;

  /**
   * Holds text, whereas FournisseurDraft.carteVisiteUrl is null when no card exists, so empty text
   * and no card are distinct states on the two sides.
   */
  @NonNull
  public final TextInputEditText editCarteVisiteUrl;

  @NonNull
  public final TextInputEditText editCommentaire;

  @NonNull
  public final TextInputEditText editContact;

  @NonNull
  public final TextInputEditText editEmail;

  @NonNull
  public final TextInputEditText editLeadTime;

  @NonNull
  public final TextInputEditText editNom;

  /**
   * A text field, whereas FournisseurDraft.note and Fournisseur.note are Int; Fournisseur.note is
   * read with optInt and defaults to 0.
   */
  @NonNull
  public final TextInputEditText editNote;

  @NonNull
  public final TextInputEditText editSiteWeb;

  @NonNull
  public final TextInputEditText editStyle;

  @NonNull
  public final TextInputEditText editTel;

  @NonNull
  public final TextInputEditText editVille;

  @NonNull
  public final TextInputEditText editWechat;

  @NonNull
  public final ImageView imageEditFournisseurCarte;

  @NonNull
  public final TextView textCarteVisiteStatus;

  /**
   * The three til fields are TextInputLayout, the Material container on which hint, error text and
   * end icons are set. They are exposed beside the dropdowns bound from dropdown_fob,
   * dropdown_pays and dropdown_region.
   */
  @NonNull
  public final TextInputLayout tilDropdownFob;

  @NonNull
  public final TextInputLayout tilDropdownPays;

  @NonNull
  public final TextInputLayout tilDropdownRegion;

  /**
   * Parameters follow the field order, and bind passes its locals in that same order. Many share a
   * type, such as the thirteen TextInputEditText, so swapping two still compiles but binds the
   * wrong view. Keep both lists aligned when a view is added.
   */
  private FragmentEditFournisseurBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonPickCarteVisite, @NonNull MaterialButton buttonRotateCarteRight,
      @NonNull MaterialButton buttonSaveFournisseur, @NonNull AutoCompleteTextView dropdownFob,
      @NonNull AutoCompleteTextView dropdownPays,
      @NonNull MaterialAutoCompleteTextView dropdownPriorite,
      @NonNull AutoCompleteTextView dropdownRegion, @NonNull AutoCompleteTextView dropdownSalon,
      @NonNull MaterialAutoCompleteTextView dropdownStatut,
      @NonNull AutoCompleteTextView dropdownTypeProduit, @NonNull TextInputEditText editAdresse,
      @NonNull TextInputEditText editCarteVisiteUrl, @NonNull TextInputEditText editCommentaire,
      @NonNull TextInputEditText editContact, @NonNull TextInputEditText editEmail,
      @NonNull TextInputEditText editLeadTime, @NonNull TextInputEditText editNom,
      @NonNull TextInputEditText editNote, @NonNull TextInputEditText editSiteWeb,
      @NonNull TextInputEditText editStyle, @NonNull TextInputEditText editTel,
      @NonNull TextInputEditText editVille, @NonNull TextInputEditText editWechat,
      @NonNull ImageView imageEditFournisseurCarte, @NonNull TextView textCarteVisiteStatus,
      @NonNull TextInputLayout tilDropdownFob, @NonNull TextInputLayout tilDropdownPays,
      @NonNull TextInputLayout tilDropdownRegion) {
    // Plain assignment; no view is touched or configured here.
    this.rootView = rootView;
    this.buttonPickCarteVisite = buttonPickCarteVisite;
    this.buttonRotateCarteRight = buttonRotateCarteRight;
    this.buttonSaveFournisseur = buttonSaveFournisseur;
    this.dropdownFob = dropdownFob;
    this.dropdownPays = dropdownPays;
    this.dropdownPriorite = dropdownPriorite;
    this.dropdownRegion = dropdownRegion;
    this.dropdownSalon = dropdownSalon;
    this.dropdownStatut = dropdownStatut;
    this.dropdownTypeProduit = dropdownTypeProduit;
    this.editAdresse = editAdresse;
    this.editCarteVisiteUrl = editCarteVisiteUrl;
    this.editCommentaire = editCommentaire;
    this.editContact = editContact;
    this.editEmail = editEmail;
    this.editLeadTime = editLeadTime;
    this.editNom = editNom;
    this.editNote = editNote;
    this.editSiteWeb = editSiteWeb;
    this.editStyle = editStyle;
    this.editTel = editTel;
    this.editVille = editVille;
    this.editWechat = editWechat;
    this.imageEditFournisseurCarte = imageEditFournisseurCarte;
    this.textCarteVisiteStatus = textCarteVisiteStatus;
    this.tilDropdownFob = tilDropdownFob;
    this.tilDropdownPays = tilDropdownPays;
    this.tilDropdownRegion = tilDropdownRegion;
  }

  /**
   * Returns the same ScrollView on every call; its descendants are the views held in the fields.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent, so the root gets no layout params from a
   * container until it is attached somewhere.
   */
  @NonNull
  public static FragmentEditFournisseurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFournisseurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the layout's own root; with true, inflate
    // would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_edit_fournisseur, parent, false);
    // When attaching, parent must be non-null; a null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry all 28 ids, not only a freshly inflated one; ids are
   * searched below rootView.
   */
  @NonNull
  public static FragmentEditFournisseurBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before looking it up, and the first null leaves this block with id still
    // naming that view. Reaching the return means all 28 views were found.
    missingId: {
      // Lookups follow the alphabetical order of the ids. When several views are missing, the
      // error names the first of them in this order, starting with button_pick_carte_visite.
      id = R.id.button_pick_carte_visite;
      MaterialButton buttonPickCarteVisite = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickCarteVisite == null) {
        break missingId;
      }

      id = R.id.button_rotate_carte_right;
      MaterialButton buttonRotateCarteRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotateCarteRight == null) {
        break missingId;
      }

      id = R.id.button_save_fournisseur;
      MaterialButton buttonSaveFournisseur = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveFournisseur == null) {
        break missingId;
      }

      id = R.id.dropdown_fob;
      AutoCompleteTextView dropdownFob = ViewBindings.findChildViewById(rootView, id);
      if (dropdownFob == null) {
        break missingId;
      }

      id = R.id.dropdown_pays;
      AutoCompleteTextView dropdownPays = ViewBindings.findChildViewById(rootView, id);
      if (dropdownPays == null) {
        break missingId;
      }

      // findChildViewById returns the type the local is declared as. An id whose view has another
      // class fails with ClassCastException rather than the missing-view error.
      id = R.id.dropdown_priorite;
      MaterialAutoCompleteTextView dropdownPriorite = ViewBindings.findChildViewById(rootView, id);
      if (dropdownPriorite == null) {
        break missingId;
      }

      id = R.id.dropdown_region;
      AutoCompleteTextView dropdownRegion = ViewBindings.findChildViewById(rootView, id);
      if (dropdownRegion == null) {
        break missingId;
      }

      id = R.id.dropdown_salon;
      AutoCompleteTextView dropdownSalon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSalon == null) {
        break missingId;
      }

      id = R.id.dropdown_statut;
      MaterialAutoCompleteTextView dropdownStatut = ViewBindings.findChildViewById(rootView, id);
      if (dropdownStatut == null) {
        break missingId;
      }

      id = R.id.dropdown_type_produit;
      AutoCompleteTextView dropdownTypeProduit = ViewBindings.findChildViewById(rootView, id);
      if (dropdownTypeProduit == null) {
        break missingId;
      }

      id = R.id.edit_adresse;
      TextInputEditText editAdresse = ViewBindings.findChildViewById(rootView, id);
      if (editAdresse == null) {
        break missingId;
      }

      id = R.id.edit_carte_visite_url;
      TextInputEditText editCarteVisiteUrl = ViewBindings.findChildViewById(rootView, id);
      if (editCarteVisiteUrl == null) {
        break missingId;
      }

      id = R.id.edit_commentaire;
      TextInputEditText editCommentaire = ViewBindings.findChildViewById(rootView, id);
      if (editCommentaire == null) {
        break missingId;
      }

      id = R.id.edit_contact;
      TextInputEditText editContact = ViewBindings.findChildViewById(rootView, id);
      if (editContact == null) {
        break missingId;
      }

      id = R.id.edit_email;
      TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_lead_time;
      TextInputEditText editLeadTime = ViewBindings.findChildViewById(rootView, id);
      if (editLeadTime == null) {
        break missingId;
      }

      // FournisseurDraft.nom is the only draft property with no default, while this field, like
      // the others, may hold empty text.
      id = R.id.edit_nom;
      TextInputEditText editNom = ViewBindings.findChildViewById(rootView, id);
      if (editNom == null) {
        break missingId;
      }

      id = R.id.edit_note;
      TextInputEditText editNote = ViewBindings.findChildViewById(rootView, id);
      if (editNote == null) {
        break missingId;
      }

      id = R.id.edit_site_web;
      TextInputEditText editSiteWeb = ViewBindings.findChildViewById(rootView, id);
      if (editSiteWeb == null) {
        break missingId;
      }

      id = R.id.edit_style;
      TextInputEditText editStyle = ViewBindings.findChildViewById(rootView, id);
      if (editStyle == null) {
        break missingId;
      }

      id = R.id.edit_tel;
      TextInputEditText editTel = ViewBindings.findChildViewById(rootView, id);
      if (editTel == null) {
        break missingId;
      }

      id = R.id.edit_ville;
      TextInputEditText editVille = ViewBindings.findChildViewById(rootView, id);
      if (editVille == null) {
        break missingId;
      }

      id = R.id.edit_wechat;
      TextInputEditText editWechat = ViewBindings.findChildViewById(rootView, id);
      if (editWechat == null) {
        break missingId;
      }

      id = R.id.image_edit_fournisseur_carte;
      ImageView imageEditFournisseurCarte = ViewBindings.findChildViewById(rootView, id);
      if (imageEditFournisseurCarte == null) {
        break missingId;
      }

      id = R.id.text_carte_visite_status;
      TextView textCarteVisiteStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCarteVisiteStatus == null) {
        break missingId;
      }

      // The input layouts are looked up last; a layout that lacks only these still fails the whole
      // bind.
      id = R.id.til_dropdown_fob;
      TextInputLayout tilDropdownFob = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownFob == null) {
        break missingId;
      }

      id = R.id.til_dropdown_pays;
      TextInputLayout tilDropdownPays = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownPays == null) {
        break missingId;
      }

      id = R.id.til_dropdown_region;
      TextInputLayout tilDropdownRegion = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownRegion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new FragmentEditFournisseurBinding((ScrollView) rootView, buttonPickCarteVisite,
          buttonRotateCarteRight, buttonSaveFournisseur, dropdownFob, dropdownPays,
          dropdownPriorite, dropdownRegion, dropdownSalon, dropdownStatut, dropdownTypeProduit,
          editAdresse, editCarteVisiteUrl, editCommentaire, editContact, editEmail, editLeadTime,
          editNom, editNote, editSiteWeb, editStyle, editTel, editVille, editWechat,
          imageEditFournisseurCarte, textCarteVisiteStatus, tilDropdownFob, tilDropdownPays,
          tilDropdownRegion);
    }
    // Only reached by a break. getResourceName turns the numeric id into its package:type/entry
    // name, such as com.example.appsalon:id/edit_nom.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries that name, so a view renamed or deleted in the layout is reported by
    // its id at the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
