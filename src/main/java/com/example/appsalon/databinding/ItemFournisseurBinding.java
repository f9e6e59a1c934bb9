/*
 * Gives typed access to the four TextViews of the item_fournisseur layout, whose root must be a
 * LinearLayout. Both inflate methods end in bind, and callers holding an already inflated view can
 * call bind directly. bind finds each child by id in a fixed order and throws on the first one it
 * cannot find, so any instance it returns holds four non-null views.
 */
package com.example.appsalon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.appsalon.R;

public final class ItemFournisseurBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textLinks;

  @NonNull
  public final TextView textMeta;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textStatus;

  private ItemFournisseurBinding(@NonNull LinearLayout rootView, @NonNull TextView textLinks,
      @NonNull TextView textMeta, @NonNull TextView textName, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.textLinks = textLinks;
    this.textMeta = textMeta;
    this.textName = textName;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFournisseurBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFournisseurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand just below, so root stays
    // the layout's own root rather than the parent. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.item_fournisseur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFournisseurBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out to the one shared error path. Because id still holds the last
    // id tried, the message names the first missing view. For example, if text_links is found but
    // text_meta is not, the exception carries text_meta's resource name.
    missingId: {
      id = R.id.text_links;
      TextView textLinks = ViewBindings.findChildViewById(rootView, id);
      if (textLinks == null) {
        break missingId;
      }

      id = R.id.text_meta;
      TextView textMeta = ViewBindings.findChildViewById(rootView, id);
      if (textMeta == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout. Any other root fails here with a
      // ClassCastException, even when all four children were found.
      return new ItemFournisseurBinding((LinearLayout) rootView, textLinks, textMeta, textName,
          textStatus);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
