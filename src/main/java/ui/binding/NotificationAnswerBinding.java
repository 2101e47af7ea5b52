/*
 * Gives typed access to the children of the notification answer view: word, reading, prefix and
 * postfix text, and two button rows. There is no inflate method, so instances come only from bind,
 * which is called on a view that is already in a tree. ActivityTopBinding does this for its
 * notificationAnswerDialog. bind checks each required id under the given root, throws on the first
 * one that is missing, and needs the root to be a ConstraintLayout.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;

public final class NotificationAnswerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adBannerWrapper;

  @NonNull
  public final LinearLayout nextButton;

  @NonNull
  public final TextView nextButtonText;

  @NonNull
  public final TextView postfix;

  @NonNull
  public final TextView prefix;

  @NonNull
  public final TextView reading;

  @NonNull
  public final LinearLayout searchMeaningButton;

  @NonNull
  public final TextView word;

  private NotificationAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout adBannerWrapper, @NonNull LinearLayout nextButton,
      @NonNull TextView nextButtonText, @NonNull TextView postfix, @NonNull TextView prefix,
      @NonNull TextView reading, @NonNull LinearLayout searchMeaningButton,
      @NonNull TextView word) {
    this.rootView = rootView;
    this.adBannerWrapper = adBannerWrapper;
    this.nextButton = nextButton;
    this.nextButtonText = nextButtonText;
    this.postfix = postfix;
    this.prefix = prefix;
    this.reading = reading;
    this.searchMeaningButton = searchMeaningButton;
    this.word = word;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups search only below rootView, so the same ids can appear elsewhere in the enclosing
   * screen without being confused with these.
   */
  @NonNull
  public static NotificationAnswerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // The order of the assignments to id sets which view is reported when several are missing.
    // adBannerWrapper is checked first, and word is checked last.
    missingId: {
      id = R.id.adBannerWrapper;
      RelativeLayout adBannerWrapper = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (adBannerWrapper == null) {
        break missingId;
      }

      // The resource ids in this layout use underscores, such as next_button, while the fields use
      // camelCase, such as nextButton. A renamed id must be changed here, not just in the field
      // name.
      id = R.id.next_button;
      LinearLayout nextButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.next_button_text;
      TextView nextButtonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextButtonText == null) {
        break missingId;
      }

      id = R.id.postfix;
      TextView postfix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (postfix == null) {
        break missingId;
      }

      id = R.id.prefix;
      TextView prefix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prefix == null) {
        break missingId;
      }

      id = R.id.reading;
      TextView reading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reading == null) {
        break missingId;
      }

      id = R.id.search_meaning_button;
      LinearLayout searchMeaningButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchMeaningButton == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      // The cast requires the root of the notification answer view to be a ConstraintLayout. A
      // different root type fails with a ClassCastException, not with the missing-view message.
      return new NotificationAnswerBinding((ConstraintLayout) rootView, adBannerWrapper, nextButton,
          nextButtonText, postfix, prefix, reading, searchMeaningButton, word);
    }
    // For example, if search_meaning_button is absent, the message ends with
    // com.prirazo.kanji:id/search_meaning_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
