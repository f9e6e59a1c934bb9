/*
 * Looks up the admin screen's views inside the inflated fragment_admin layout and keeps them as
 * typed fields, with a ScrollView as root. inflate loads the layout and hands its root to bind.
 * bind finds each of the twelve child views by id in a fixed order and builds the holder only when
 * all of them are present; otherwise it throws, naming the first missing id. Callers then reach
 * the views through the public fields instead of repeating lookups.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;

@SuppressWarnings("unused")
public final class FragmentAdminBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is final and non-null once construction finishes, because bind throws
   * before calling the constructor if any lookup returns null.
   */
  @NonNull
  public final CircularProgressIndicator adminSyncProgress;

  @NonNull
  public final LinearLayout adminSyncProgressContainer;

  @NonNull
  public final MaterialButton buttonAdminBack;

  @NonNull
  public final MaterialButton buttonExportAirtable;

  @NonNull
  public final MaterialButton buttonExportFournisseurs;

  @NonNull
  public final MaterialButton buttonImportAirtable;

  @NonNull
  public final MaterialButton buttonSyncImages;

  @NonNull
  public final SwitchMaterial switchConnectedMode;

  @NonNull
  public final SwitchMaterial switchDebugSyncDates;

  @NonNull
  public final SwitchMaterial switchImportProduits;

  @NonNull
  public final TextView textAdminLog;

  @NonNull
  public final TextView textDebugSyncInfo;

  /**
   * Private, so every instance comes through bind, which has already checked that all twelve views
   * exist.
   */
  private FragmentAdminBinding(@NonNull ScrollView rootView,
      @NonNull CircularProgressIndicator adminSyncProgress,
      @NonNull LinearLayout adminSyncProgressContainer, @NonNull MaterialButton buttonAdminBack,
      @NonNull MaterialButton buttonExportAirtable,
      @NonNull MaterialButton buttonExportFournisseurs,
      @NonNull MaterialButton buttonImportAirtable, @NonNull MaterialButton buttonSyncImages,
      @NonNull SwitchMaterial switchConnectedMode,
      @NonNull SwitchMaterial switchDebugSyncDates, @NonNull SwitchMaterial switchImportProduits,
      @NonNull TextView textAdminLog, @NonNull TextView textDebugSyncInfo) {
    this.rootView = rootView;
    this.adminSyncProgress = adminSyncProgress;
    this.adminSyncProgressContainer = adminSyncProgressContainer;
    this.buttonAdminBack = buttonAdminBack;
    this.buttonExportAirtable = buttonExportAirtable;
    this.buttonExportFournisseurs = buttonExportFournisseurs;
    this.buttonImportAirtable = buttonImportAirtable;
    this.buttonSyncImages = buttonSyncImages;
    this.switchConnectedMode = switchConnectedMode;
    this.switchDebugSyncDates = switchDebugSyncDates;
    this.switchImportProduits = switchImportProduits;
    this.textAdminLog = textAdminLog;
    this.textDebugSyncInfo = textDebugSyncInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach false and added by hand afterwards, so root is the
    // layout's own top view; inflating with attach true would return the parent, and bind would
    // search the wrong view.
    View root = inflater.inflate(R.layout.fragment_admin, parent, false);
    // Passing attachToParent true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every step sets id before its lookup, so a break leaves id on the view that failed, and the
    // views after it are never searched.
    missingId: {
      id = R.id.admin_sync_progress;
      // The found view is cast to the declared type, so an id reused on a view of another class
      // throws ClassCastException instead of returning null.
      CircularProgressIndicator adminSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (adminSyncProgress == null) {
        break missingId;
      }

      id = R.id.admin_sync_progress_container;
      LinearLayout adminSyncProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (adminSyncProgressContainer == null) {
        break missingId;
      }

      id = R.id.button_admin_back;
      MaterialButton buttonAdminBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdminBack == null) {
        break missingId;
      }

      id = R.id.button_export_airtable;
      MaterialButton buttonExportAirtable = ViewBindings.findChildViewById(rootView, id);
      if (buttonExportAirtable == null) {
        break missingId;
      }

      id = R.id.button_export_fournisseurs;
      MaterialButton buttonExportFournisseurs = ViewBindings.findChildViewById(rootView, id);
      if (buttonExportFournisseurs == null) {
        break missingId;
      }

      id = R.id.button_import_airtable;
      MaterialButton buttonImportAirtable = ViewBindings.findChildViewById(rootView, id);
      if (buttonImportAirtable == null) {
        break missingId;
      }

      id = R.id.button_sync_images;
      MaterialButton buttonSyncImages = ViewBindings.findChildViewById(rootView, id);
      if (buttonSyncImages == null) {
        break missingId;
      }

      id = R.id.switch_connected_mode;
      SwitchMaterial switchConnectedMode = ViewBindings.findChildViewById(rootView, id);
      if (switchConnectedMode == null) {
        break missingId;
      }

      id = R.id.switch_debug_sync_dates;
      SwitchMaterial switchDebugSyncDates = ViewBindings.findChildViewById(rootView, id);
      if (switchDebugSyncDates == null) {
        break missingId;
      }

      id = R.id.switch_import_produits;
      SwitchMaterial switchImportProduits = ViewBindings.findChildViewById(rootView, id);
      if (switchImportProduits == null) {
        break missingId;
      }

      id = R.id.text_admin_log;
      TextView textAdminLog = ViewBindings.findChildViewById(rootView, id);
      if (textAdminLog == null) {
        break missingId;
      }

      id = R.id.text_debug_sync_info;
      TextView textDebugSyncInfo = ViewBindings.findChildViewById(rootView, id);
      if (textDebugSyncInfo == null) {
        break missingId;
      }

      // rootView must be the ScrollView at the layout's top; any other view type throws
      // ClassCastException here.
      return new FragmentAdminBinding((ScrollView) rootView, adminSyncProgress,
          adminSyncProgressContainer, buttonAdminBack, buttonExportAirtable,
          buttonExportFournisseurs, buttonImportAirtable, buttonSyncImages, switchConnectedMode,
          switchDebugSyncDates, switchImportProduits, textAdminLog, textDebugSyncInfo);
    }
    // Example: if button_admin_back is absent, the first two lookups succeed, id is
    // R.id.button_admin_back at the break, and the message carries its full resource name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
