/*
 * Wraps one choices-style settings row, made from the setting_item_choices layout, with title,
 * body and icon views. inflate builds the row under a required parent and passes its root to bind.
 * bind checks the three children in order and throws an exception naming the first one that is
 * missing. The root must be a LinearLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;

public final class SettingItemChoicesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private SettingItemChoicesBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is required here, unlike the screen bindings. It supplies LayoutParams for the row, and
   * attachToParent decides whether the row is also added to that parent.
   */
  @NonNull
  public static SettingItemChoicesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row's own root, so bind gets the LinearLayout itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.setting_item_choices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemChoicesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // Lookups stay inside this row, so rows in the same parent that share the ids body, icon and
    // title do not interfere.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If the root of setting_item_choices is not a LinearLayout, this cast throws a
      // ClassCastException.
      return new SettingItemChoicesBinding((LinearLayout) rootView, body, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
