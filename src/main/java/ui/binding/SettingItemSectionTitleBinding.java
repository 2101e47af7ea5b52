/*
 * Wraps a settings section-title row, made from the setting_item_section_title layout, that holds
 * a single title TextView. inflate builds the row under a required parent and passes its root to
 * bind, which requires the title view to exist and the root to be a LinearLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;

public final class SettingItemSectionTitleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private SettingItemSectionTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_item_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single required child, bind needs no running id or labelled block. The one lookup is
   * checked directly, and the same message format is used.
   */
  @NonNull
  public static SettingItemSectionTitleBinding bind(@NonNull View rootView) {
    // The search covers only this row's subtree, so title views in other rows of the same list are
    // not matched.
    TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
    if (title == null) {
      String missingId = rootView.getResources().getResourceName(R.id.title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs only after title has been found, so a missing title is reported before any
    // root-type mismatch.
    return new SettingItemSectionTitleBinding((LinearLayout) rootView, title);
  }
}
