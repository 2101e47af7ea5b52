/*
 * Wraps one information-style settings row, made from the setting_item_info layout, with title,
 * body and icon views. inflate builds the row under a required parent, attaches it only on
 * request, and passes its root to bind. bind checks body, icon and title in that order and throws
 * an exception naming the first missing one. The row root must be a ConstraintLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;

public final class SettingItemInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private SettingItemInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is non-null because its LayoutParams are used to build the row's layout params. A row
   * that is not attached here can be added to a parent later by the caller.
   */
  @NonNull
  public static SettingItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // Using the same ids as the choices row works, because each lookup is limited to this row's
    // subtree.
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

      // This row uses a ConstraintLayout root, while the choices and link rows use a LinearLayout.
      // Each binding's cast must match its own layout.
      return new SettingItemInfoBinding((ConstraintLayout) rootView, body, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
