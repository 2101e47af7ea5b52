/*
 * Gives typed access to the two CorrectImageView children, correctImage and incorrectImage, of a
 * result-images view. There is no inflate method and no getRoot, so callers pass an existing view
 * to bind and keep their own reference to the root. bind requires both children and a
 * ConstraintLayout root.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;
import com.prirazo.kanji.ui.question.CorrectImageView;

public final class ResultImagesBinding {
  /**
   * correctImage and incorrectImage are both CorrectImageView, so the layout must declare that
   * class for both ids, or the casts in bind fail.
   */
  @NonNull
  public final CorrectImageView correctImage;

  @NonNull
  public final CorrectImageView incorrectImage;

  private ResultImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorrectImageView correctImage, @NonNull CorrectImageView incorrectImage) {
    this.correctImage = correctImage;
    this.incorrectImage = incorrectImage;
  }

  @NonNull
  public static ResultImagesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.correctImage;
      CorrectImageView correctImage = (CorrectImageView) ViewBindings.findChildViewById(rootView, id);
      if (correctImage == null) {
        break missingId;
      }

      id = R.id.incorrectImage;
      CorrectImageView incorrectImage = (CorrectImageView) ViewBindings.findChildViewById(rootView, id);
      if (incorrectImage == null) {
        break missingId;
      }

      // The cast on rootView still runs, so bind throws a ClassCastException for a
      // non-ConstraintLayout root even when both images are found.
      return new ResultImagesBinding((ConstraintLayout) rootView, correctImage, incorrectImage);
    }
    // correctImage is checked first, so if both are missing, only id/correctImage is named in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
