/*
 * Holds typed references to the eleven views of the fields form in fragment_bulk_produit_fields,
 * rooted at a ScrollView. inflate loads the layout and passes its root to bind. bind looks the
 * views up by id in a fixed sequence and constructs the holder only if every one is found; the
 * first absent id ends the search and is reported in the thrown exception. The three dropdowns and
 * the three TextInputLayout fields are looked up under separate ids, so all six must exist.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("unused")
public final class FragmentBulkProduitFieldsBinding implements ViewBinding {
  /**
   * The same object as the rootView passed to bind, narrowed to ScrollView; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * All eleven public fields are set once by the private constructor and are never null, since
   * bind refuses to construct with a missing view.
   */
  @NonNull
  public final MaterialButton buttonCreateAll;

  @NonNull
  public final AutoCompleteTextView dropdownDevise;

  @NonNull
  public final AutoCompleteTextView dropdownSalon;

  @NonNull
  public final AutoCompleteTextView dropdownTypeProduit;

  @NonNull
  public final TextInputEditText editCouleur;

  @NonNull
  public final TextInputEditText editMatiere;

  @NonNull
  public final TextInputEditText editReferencePrefix;

  @NonNull
  public final TextView textBulkSummary;

  @NonNull
  public final TextInputLayout tilDropdownDevise;

  @NonNull
  public final TextInputLayout tilDropdownSalon;

  @NonNull
  public final TextInputLayout tilDropdownTypeProduit;

  /**
   * Reachable only from bind. The argument order must match the order in which bind passes the
   * views, because several parameters share a type and the compiler would not catch a swap.
   */
  private FragmentBulkProduitFieldsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonCreateAll, @NonNull AutoCompleteTextView dropdownDevise,
      @NonNull AutoCompleteTextView dropdownSalon,
      @NonNull AutoCompleteTextView dropdownTypeProduit, @NonNull TextInputEditText editCouleur,
      @NonNull TextInputEditText editMatiere, @NonNull TextInputEditText editReferencePrefix,
      @NonNull TextView textBulkSummary, @NonNull TextInputLayout tilDropdownDevise,
      @NonNull TextInputLayout tilDropdownSalon,
      @NonNull TextInputLayout tilDropdownTypeProduit) {
    this.rootView = rootView;
    this.buttonCreateAll = buttonCreateAll;
    this.dropdownDevise = dropdownDevise;
    this.dropdownSalon = dropdownSalon;
    this.dropdownTypeProduit = dropdownTypeProduit;
    this.editCouleur = editCouleur;
    this.editMatiere = editMatiere;
    this.editReferencePrefix = editReferencePrefix;
    this.textBulkSummary = textBulkSummary;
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
  public static FragmentBulkProduitFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBulkProduitFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false whatever attachToParent says, so root stays the layout's own
    // ScrollView; the addView below then attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_bulk_produit_fields, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBulkProduitFieldsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is rewritten just before each search, so on a break it names the view that was not found,
    // and later views go unchecked.
    missingId: {
      id = R.id.button_create_all;
      // The lookup returns null when no descendant has the id, and it casts to MaterialButton,
      // throwing ClassCastException if the id belongs to another view type.
      MaterialButton buttonCreateAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAll == null) {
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

      id = R.id.edit_matiere;
      TextInputEditText editMatiere = ViewBindings.findChildViewById(rootView, id);
      if (editMatiere == null) {
        break missingId;
      }

      id = R.id.edit_reference_prefix;
      TextInputEditText editReferencePrefix = ViewBindings.findChildViewById(rootView, id);
      if (editReferencePrefix == null) {
        break missingId;
      }

      id = R.id.text_bulk_summary;
      TextView textBulkSummary = ViewBindings.findChildViewById(rootView, id);
      if (textBulkSummary == null) {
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

      // The cast to ScrollView requires rootView to be this layout's top view.
      return new FragmentBulkProduitFieldsBinding((ScrollView) rootView, buttonCreateAll,
          dropdownDevise, dropdownSalon, dropdownTypeProduit, editCouleur, editMatiere,
          editReferencePrefix, textBulkSummary, tilDropdownDevise, tilDropdownSalon,
          tilDropdownTypeProduit);
    }
    // Example: with edit_matiere absent, the first five lookups pass, the sixth breaks with id set
    // to R.id.edit_matiere, and that resource's full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
