/*
 * Gives typed access to the start-menu view: an ad banner, resume and setting buttons, and a title
 * separator. There is no inflate method, so callers pass a view that already exists to bind. bind
 * checks each required id under the root in a fixed order and throws an exception naming the first
 * missing one. The root must be a ConstraintLayout.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.prirazo.kanji.R;

public final class StartMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adBanner;

  @NonNull
  public final Button resumeButton;

  @NonNull
  public final Button settingButton;

  @NonNull
  public final View titleSeparator;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so all stored fields are
   * non-null.
   */
  private StartMenuBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adBanner,
      @NonNull Button resumeButton, @NonNull Button settingButton, @NonNull TextView title,
      @NonNull View titleSeparator) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.resumeButton = resumeButton;
    this.settingButton = settingButton;
    this.titleSeparator = titleSeparator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartMenuBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // The order adBanner, resumeButton, settingButton, title, titleSeparator decides which id is
    // reported. For example, if only titleSeparator is missing, the message ends with
    // id/titleSeparator.
    missingId: {
      id = R.id.adBanner;
      AdView adBanner = (AdView) ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.resumeButton;
      Button resumeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.settingButton;
      Button settingButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // A title view must be present under the root for bind to succeed, even though no public
      // field gives access to it.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleSeparator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      // The root cast is done after all lookups, so missing children are reported before a wrong
      // root type.
      return new StartMenuBinding((ConstraintLayout) rootView, adBanner, resumeButton, settingButton,
          title, titleSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
