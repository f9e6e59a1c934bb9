/*
 * Holds typed references to the views of the fragment_new_fournisseur layout, so calling code can
 * read and fill the supplier form's text fields, dropdowns and buttons without looking them up by
 * id itself. Control enters through either inflate overload, which inflates the layout and hands
 * its root to bind; bind can also be called directly on a view that is already inflated. bind
 * resolves every required child by id, stops at the first one it cannot find and throws, and
 * otherwise passes all of them to the private constructor. The resulting object only stores those
 * references and returns the ScrollView root from getRoot.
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
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances exist only through bind, because the constructor is private, so every field below was
 * checked non-null before it was stored. The fields are final and never change after construction.
 */
public final class FragmentNewFournisseurBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonPickCarteVisite;

  @NonNull
  public final MaterialButton buttonSaveFournisseur;

  @NonNull
  public final AutoCompleteTextView dropdownFob;

  @NonNull
  public final AutoCompleteTextView dropdownPays;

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
  public final TextView textCarteVisiteStatus;

  @NonNull
  public final TextInputLayout tilDropdownFob;

  @NonNull
  public final TextInputLayout tilDropdownPays;

  @NonNull
  public final TextInputLayout tilDropdownPriorite;

  @NonNull
  public final TextInputLayout tilDropdownRegion;

  @NonNull
  public final TextInputLayout tilDropdownSalon;

  @NonNull
  public final TextInputLayout tilDropdownStatut;

  @NonNull
  public final TextInputLayout tilDropdownTypeProduit;

  /**
   * The parameter order must match the argument order in bind's final return. Most parameters
   * share a type, so swapping two of the same type would still compile and silently bind the wrong
   * view to a field.
   */
  private FragmentNewFournisseurBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonPickCarteVisite, @NonNull MaterialButton buttonSaveFournisseur,
      @NonNull AutoCompleteTextView dropdownFob, @NonNull AutoCompleteTextView dropdownPays,
      @NonNull MaterialAutoCompleteTextView dropdownPriorite,
      @NonNull AutoCompleteTextView dropdownRegion, @NonNull AutoCompleteTextView dropdownSalon,
      @NonNull MaterialAutoCompleteTextView dropdownStatut,
      @NonNull AutoCompleteTextView dropdownTypeProduit,
      @NonNull TextInputEditText editAdresse, @NonNull TextInputEditText editCarteVisiteUrl,
      @NonNull TextInputEditText editCommentaire, @NonNull TextInputEditText editContact,
      @NonNull TextInputEditText editEmail, @NonNull TextInputEditText editLeadTime,
      @NonNull TextInputEditText editNom, @NonNull TextInputEditText editNote,
      @NonNull TextInputEditText editSiteWeb, @NonNull TextInputEditText editStyle,
      @NonNull TextInputEditText editTel, @NonNull TextInputEditText editVille,
      @NonNull TextInputEditText editWechat, @NonNull TextView textCarteVisiteStatus,
      @NonNull TextInputLayout tilDropdownFob, @NonNull TextInputLayout tilDropdownPays,
      @NonNull TextInputLayout tilDropdownPriorite, @NonNull TextInputLayout tilDropdownRegion,
      @NonNull TextInputLayout tilDropdownSalon, @NonNull TextInputLayout tilDropdownStatut,
      @NonNull TextInputLayout tilDropdownTypeProduit) {
    this.rootView = rootView;
    this.buttonPickCarteVisite = buttonPickCarteVisite;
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
    this.textCarteVisiteStatus = textCarteVisiteStatus;
    this.tilDropdownFob = tilDropdownFob;
    this.tilDropdownPays = tilDropdownPays;
    this.tilDropdownPriorite = tilDropdownPriorite;
    this.tilDropdownRegion = tilDropdownRegion;
    this.tilDropdownSalon = tilDropdownSalon;
    this.tilDropdownStatut = tilDropdownStatut;
    this.tilDropdownTypeProduit = tilDropdownTypeProduit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewFournisseurBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent layout params and is
    // not added anywhere; the caller is responsible for attaching getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewFournisseurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. With true,
    // LayoutInflater would return the parent instead of the layout's own root, and bind needs that
    // root. A non-null parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_new_fournisseur, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException. The
      // view is attached before bind runs, so a later missing-id failure leaves it already added
      // to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewFournisseurBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so when a lookup returns null the break
    // leaves id holding exactly that view's id for the code after the block. Lookups run in a
    // fixed order and stop at the first miss. For example, if edit_email were absent, the thirteen
    // earlier lookups succeed and the fourteenth breaks out. The message then names edit_email,
    // and nothing is reported about any later missing views.
    missingId: {
      id = R.id.button_pick_carte_visite;
      // The looked-up view is assigned to the declared local type. A view that exists under this
      // id but is not a MaterialButton therefore fails here with ClassCastException rather than
      // being reported as missing.
      MaterialButton buttonPickCarteVisite = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickCarteVisite == null) {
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

      id = R.id.text_carte_visite_status;
      TextView textCarteVisiteStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCarteVisiteStatus == null) {
        break missingId;
      }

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

      id = R.id.til_dropdown_priorite;
      TextInputLayout tilDropdownPriorite = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownPriorite == null) {
        break missingId;
      }

      id = R.id.til_dropdown_region;
      TextInputLayout tilDropdownRegion = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownRegion == null) {
        break missingId;
      }

      id = R.id.til_dropdown_salon;
      TextInputLayout tilDropdownSalon = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownSalon == null) {
        break missingId;
      }

      id = R.id.til_dropdown_statut;
      TextInputLayout tilDropdownStatut = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownStatut == null) {
        break missingId;
      }

      id = R.id.til_dropdown_type_produit;
      TextInputLayout tilDropdownTypeProduit = ViewBindings.findChildViewById(rootView, id);
      if (tilDropdownTypeProduit == null) {
        break missingId;
      }

      // Reached only when all thirty lookups found a view. The ScrollView cast happens after every
      // child was found, so a layout whose root is another class fails here with
      // ClassCastException instead of the missing-id message.
      return new FragmentNewFournisseurBinding((ScrollView) rootView, buttonPickCarteVisite,
          buttonSaveFournisseur, dropdownFob, dropdownPays, dropdownPriorite, dropdownRegion,
          dropdownSalon, dropdownStatut, dropdownTypeProduit, editAdresse, editCarteVisiteUrl,
          editCommentaire, editContact, editEmail, editLeadTime, editNom, editNote, editSiteWeb,
          editStyle, editTel, editVille, editWechat, textCarteVisiteStatus, tilDropdownFob,
          tilDropdownPays, tilDropdownPriorite, tilDropdownRegion, tilDropdownSalon,
          tilDropdownStatut, tilDropdownTypeProduit);
    }
    // Converts the numeric id into its resource name in package:type/entry form, so the message
    // names the view instead of an integer. For example, a missing edit_email yields a message
    // ending in "id/edit_email".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as NullPointerException, not a dedicated type, so a caller catching it
    // must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
