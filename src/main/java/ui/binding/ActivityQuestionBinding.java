/*
 * Binds the question screen's layout: it inflates the layout, finds each required view by id and
 * holds the views as typed fields, so callers need no findViewById. Only bind builds an instance,
 * and both inflate overloads end in it. Any missing view ends in an exception naming its id. Three
 * fields hold bindings of included layouts, each built as soon as its root is found, so the views
 * inside those layouts are reached through them.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.prirazo.kanji.R;

/**
 * Binding for R.layout.activity_question. The root is a FrameLayout; answerDialog, pauseDialog and
 * indicators hold bindings of included layouts, not plain views.
 */
public final class ActivityQuestionBinding {
  /**
   * Kept private; getRoot exposes it, typed as the FrameLayout that bind casts the root to.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Built by NotificationAnswerBinding.bind on the view found at R.id.answerDialog; only that
   * binding is kept, not the found view.
   */
  @NonNull
  public final NotificationAnswerBinding answerDialog;

  /**
   * First of eleven candidate buttons, candidateButton1 to candidateButton11, each with its own
   * field and id; code that handles them together has to list all eleven.
   */
  @NonNull
  public final Button candidateButton1;

  @NonNull
  public final Button candidateButton2;

  @NonNull
  public final Button candidateButton3;

  @NonNull
  public final Button candidateButton4;

  @NonNull
  public final Button candidateButton5;

  @NonNull
  public final Button candidateButton6;

  @NonNull
  public final Button candidateButton7;

  @NonNull
  public final Button candidateButton8;

  @NonNull
  public final Button candidateButton9;

  @NonNull
  public final Button candidateButton10;

  @NonNull
  public final Button candidateButton11;

  @NonNull
  public final TextView correctPercent;

  @NonNull
  public final TextView correctPercentTitle;

  /**
   * Built by ResultImagesBinding.bind on the view at R.id.indicators, in the same way as
   * answerDialog.
   */
  @NonNull
  public final ResultImagesBinding indicators;

  /**
   * The pauseDialog include is bound with StartMenuBinding, a layout binding whose name differs
   * from this field's name.
   */
  @NonNull
  public final StartMenuBinding pauseDialog;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final TextView questionNumber;

  @NonNull
  public final TextView questionReading;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final TextView questionTitle;

  /**
   * Typed as FrameLayout, the only container among these fields besides the root.
   */
  @NonNull
  public final FrameLayout sentenceBannerContainer;

  @NonNull
  public final TextView sentenceText;

  @NonNull
  public final TextView subcategoryTitle;

  /**
   * timerButton is a Button, while timerPauseButton below is an ImageButton; bind casts each found
   * view to the type declared here.
   */
  @NonNull
  public final Button timerButton;

  @NonNull
  public final ImageButton timerPauseButton;

  @NonNull
  public final ProgressBar timerProgress;

  @NonNull
  public final TextView totalCount;

  /**
   * Private, so every instance comes from bind, with all views already found and non-null.
   */
  private ActivityQuestionBinding(@NonNull FrameLayout rootView,
      @NonNull NotificationAnswerBinding answerDialog, @NonNull Button candidateButton1,
      @NonNull Button candidateButton2, @NonNull Button candidateButton3,
      @NonNull Button candidateButton4, @NonNull Button candidateButton5,
      @NonNull Button candidateButton6, @NonNull Button candidateButton7,
      @NonNull Button candidateButton8, @NonNull Button candidateButton9,
      @NonNull Button candidateButton10, @NonNull Button candidateButton11,
      @NonNull TextView correctPercent, @NonNull TextView correctPercentTitle,
      @NonNull ResultImagesBinding indicators, @NonNull StartMenuBinding pauseDialog,
      @NonNull Button previousButton, @NonNull TextView questionNumber,
      @NonNull TextView questionReading, @NonNull TextView questionText,
      @NonNull TextView questionTitle, @NonNull FrameLayout sentenceBannerContainer,
      @NonNull TextView sentenceText, @NonNull TextView subcategoryTitle,
      @NonNull Button timerButton, @NonNull ImageButton timerPauseButton,
      @NonNull ProgressBar timerProgress, @NonNull TextView totalCount) {
    this.rootView = rootView;
    this.answerDialog = answerDialog;
    this.candidateButton1 = candidateButton1;
    this.candidateButton2 = candidateButton2;
    this.candidateButton3 = candidateButton3;
    this.candidateButton4 = candidateButton4;
    this.candidateButton5 = candidateButton5;
    this.candidateButton6 = candidateButton6;
    this.candidateButton7 = candidateButton7;
    this.candidateButton8 = candidateButton8;
    this.candidateButton9 = candidateButton9;
    this.candidateButton10 = candidateButton10;
    this.candidateButton11 = candidateButton11;
    this.correctPercent = correctPercent;
    this.correctPercentTitle = correctPercentTitle;
    this.indicators = indicators;
    this.pauseDialog = pauseDialog;
    this.previousButton = previousButton;
    this.questionNumber = questionNumber;
    this.questionReading = questionReading;
    this.questionText = questionText;
    this.questionTitle = questionTitle;
    this.sentenceBannerContainer = sentenceBannerContainer;
    this.sentenceText = sentenceText;
    this.subcategoryTitle = subcategoryTitle;
    this.timerButton = timerButton;
    this.timerPauseButton = timerPauseButton;
    this.timerProgress = timerProgress;
    this.totalCount = totalCount;
  }

  /**
   * Returns the FrameLayout passed to the constructor, which is the same view that was given to
   * bind.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams, so its layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind sees the layout root. With attachToParent true and a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.activity_question, parent, false);
    // Even when not attaching, a given parent lets inflate build the root's LayoutParams; the root
    // is added to the parent only here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already attached to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view. An included
    // layout is bound right after its root is found.
    int id;
    // The label missingId and the String missingId below live in separate Java namespaces, so both
    // can share the name.
    missingId: {
      id = R.id.answerDialog;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself. If the root is not a ViewGroup it finds nothing, and bind throws naming
      // R.id.answerDialog.
      View answerDialog = ViewBindings.findChildViewById(rootView, id);
      if (answerDialog == null) {
        break missingId;
      }
      NotificationAnswerBinding binding_answerDialog = NotificationAnswerBinding.bind(answerDialog);

      id = R.id.candidateButton1;
      // The generic result is cast to Button on assignment, so a view of another type under this
      // id throws ClassCastException.
      Button candidateButton1 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton1 == null) {
        break missingId;
      }

      id = R.id.candidateButton2;
      Button candidateButton2 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton2 == null) {
        break missingId;
      }

      id = R.id.candidateButton3;
      Button candidateButton3 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton3 == null) {
        break missingId;
      }

      id = R.id.candidateButton4;
      Button candidateButton4 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton4 == null) {
        break missingId;
      }

      id = R.id.candidateButton5;
      Button candidateButton5 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton5 == null) {
        break missingId;
      }

      id = R.id.candidateButton6;
      Button candidateButton6 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton6 == null) {
        break missingId;
      }

      id = R.id.candidateButton7;
      Button candidateButton7 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton7 == null) {
        break missingId;
      }

      id = R.id.candidateButton8;
      Button candidateButton8 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton8 == null) {
        break missingId;
      }

      id = R.id.candidateButton9;
      Button candidateButton9 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton9 == null) {
        break missingId;
      }

      id = R.id.candidateButton10;
      Button candidateButton10 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton10 == null) {
        break missingId;
      }

      // Eleventh and last candidate. The ids 1 to 11 are looked up in order, so if
      // candidateButton3 and candidateButton7 are both missing, the error names candidateButton3.
      id = R.id.candidateButton11;
      Button candidateButton11 = ViewBindings.findChildViewById(rootView, id);
      if (candidateButton11 == null) {
        break missingId;
      }

      id = R.id.correctPercent;
      // Text views like this one are only found and typed; this class sets no content on any view.
      TextView correctPercent = ViewBindings.findChildViewById(rootView, id);
      if (correctPercent == null) {
        break missingId;
      }

      id = R.id.correctPercentTitle;
      TextView correctPercentTitle = ViewBindings.findChildViewById(rootView, id);
      if (correctPercentTitle == null) {
        break missingId;
      }

      id = R.id.indicators;
      // Looked up as a plain View because only its binding is kept.
      View indicators = ViewBindings.findChildViewById(rootView, id);
      if (indicators == null) {
        break missingId;
      }
      ResultImagesBinding binding_indicators = ResultImagesBinding.bind(indicators);

      id = R.id.pauseDialog;
      // If the view carrying R.id.pauseDialog is missing, bind throws here, after indicators has
      // already been bound.
      View pauseDialog = ViewBindings.findChildViewById(rootView, id);
      if (pauseDialog == null) {
        break missingId;
      }
      StartMenuBinding binding_pauseDialog = StartMenuBinding.bind(pauseDialog);

      id = R.id.previousButton;
      Button previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.questionNumber;
      TextView questionNumber = ViewBindings.findChildViewById(rootView, id);
      if (questionNumber == null) {
        break missingId;
      }

      id = R.id.questionReading;
      TextView questionReading = ViewBindings.findChildViewById(rootView, id);
      if (questionReading == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.sentenceBannerContainer;
      // findChildViewById returns the first match in child order, so the same id repeated earlier
      // inside an include would be found instead of this one.
      FrameLayout sentenceBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (sentenceBannerContainer == null) {
        break missingId;
      }

      id = R.id.sentenceText;
      TextView sentenceText = ViewBindings.findChildViewById(rootView, id);
      if (sentenceText == null) {
        break missingId;
      }

      id = R.id.subcategoryTitle;
      TextView subcategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (subcategoryTitle == null) {
        break missingId;
      }

      id = R.id.timerButton;
      Button timerButton = ViewBindings.findChildViewById(rootView, id);
      if (timerButton == null) {
        break missingId;
      }

      id = R.id.timerPauseButton;
      ImageButton timerPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (timerPauseButton == null) {
        break missingId;
      }

      id = R.id.timerProgress;
      ProgressBar timerProgress = ViewBindings.findChildViewById(rootView, id);
      if (timerProgress == null) {
        break missingId;
      }

      id = R.id.totalCount;
      // Last lookup; getting past it means every required view was found.
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityQuestionBinding((FrameLayout) rootView, binding_answerDialog,
          candidateButton1, candidateButton2, candidateButton3, candidateButton4, candidateButton5,
          candidateButton6, candidateButton7, candidateButton8, candidateButton9, candidateButton10,
          candidateButton11, correctPercent, correctPercentTitle, binding_indicators,
          binding_pauseDialog, previousButton, questionNumber, questionReading, questionText,
          questionTitle, sentenceBannerContainer, sentenceText, subcategoryTitle, timerButton,
          timerPauseButton, timerProgress, totalCount);
    }
    // id still holds the failed lookup's id, and getResourceName renders it as
    // package:id/entryName for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view; the block above always returns, so control
    // reaches here only after a break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
