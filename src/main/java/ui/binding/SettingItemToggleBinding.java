/*
 * Finds a toggle row's body, icon, title and switch by id and holds them as typed fields. Unlike
 * the other bindings, it has no one-argument inflate, so a parent is always required. bind throws
 * naming the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;

/**
 * Binding for one row of R.layout.setting_item_toggle. The root is a LinearLayout.
 */
public final class SettingItemToggleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * A SwitchCompat from AppCompat, not the platform Switch; bind's cast fails if the layout uses
   * another class under this id.
   */
  @NonNull
  public final SwitchCompat toggle;

  /**
   * Private; every instance comes from bind.
   */
  private SettingItemToggleBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull ImageView icon, @NonNull TextView title, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.body = body;
    this.icon = icon;
    this.title = title;
    this.toggle = toggle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflated detached. With attachToParent false, the caller must add the row itself.
    View root = inflater.inflate(R.layout.setting_item_toggle, parent, false);
    // A parent is always given, so inflate builds the row's LayoutParams from its layout_
    // attributes even when not attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup leaves the row attached.
    return bind(root);
  }

  @NonNull
  public static SettingItemToggleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.body;
      // Searches the row root's children, never the root itself; a root that is not a ViewGroup
      // fails here, naming R.id.body.
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a LinearLayout.
      return new SettingItemToggleBinding((LinearLayout) rootView, body, icon, title, toggle);
    }
    // id holds the first missing id: for example, R.id.toggle if body, icon and title were all
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
