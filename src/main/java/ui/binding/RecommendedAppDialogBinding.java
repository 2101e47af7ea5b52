/*
 * Gives typed access to the recommended-app dialog view: caption, description, title, icon,
 * thumbnail and two buttons. Instances come only from bind, which ActivityTopBinding calls on its
 * recommendedAppDialog subtree. bind verifies each required child under the root, takes the root
 * itself as dialogRoot, and throws an exception naming the first missing id. The root must be a
 * RelativeLayout.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;

public final class RecommendedAppDialogBinding {
  /**
   * Unlike most of the bindings here, this root is a RelativeLayout, so getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private RecommendedAppDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView caption,
      @NonNull TextView description, @NonNull RelativeLayout dialogRoot,
      @NonNull LinearLayout dialogInner, @NonNull ImageView icon, @NonNull Button negativeButton,
      @NonNull Button positiveButton, @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.caption = caption;
    this.description = description;
    this.icon = icon;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup is cast to the type declared in the layout. positiveButton and negativeButton must
   * be Button widgets, and icon and thumbnail must be ImageViews.
   */
  @NonNull
  public static RecommendedAppDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.caption;
      TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // dialogRoot is the root view itself, taken by casting rather than by a child lookup, so it
      // has no null check. A non-RelativeLayout root fails here with a ClassCastException before
      // dialogInner is checked.
      RelativeLayout dialogRoot = (RelativeLayout) rootView;

      id = R.id.dialogInner;
      LinearLayout dialogInner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogInner == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both rootView and dialogRoot refer to the same view object, one cast for the field and one
      // passed as its own argument.
      return new RecommendedAppDialogBinding((RelativeLayout) rootView, caption, description,
          dialogRoot, dialogInner, icon, negativeButton, positiveButton, thumbnail, title);
    }
    // id holds the last id assigned before the break. For example, if thumbnail is missing, the
    // message ends with id/thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
