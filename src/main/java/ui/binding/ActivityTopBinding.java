/*
 * Wraps the top-screen layout, activity_top, and exposes its buttons, ad banner, notification area
 * and two embedded dialogs. inflate builds the tree and passes it to bind. bind looks up each
 * required child id under the root in a fixed order. For the two dialog views, it hands each found
 * subtree to that dialog's own binding class, so the dialog's children are checked as well. Any
 * missing view stops the binding with an exception, and a successful binding is immutable.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.prirazo.kanji.R;

public final class ActivityTopBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adBanner;

  @NonNull
  public final AppCompatTextView appNotification;

  @NonNull
  public final ConstraintLayout appNotificationWrapper;

  @NonNull
  public final ImageButton dailyWordsButton;

  @NonNull
  public final ImageButton easyLevelButton;

  @NonNull
  public final ImageButton moreAppButton;

  @NonNull
  public final ImageButton normalLevelButton;

  /**
   * The notification answer dialog is held as its own binding object rather than as a plain View,
   * so its inner widgets are reached as notificationAnswerDialog.word and the like.
   */
  @NonNull
  public final NotificationAnswerBinding notificationAnswerDialog;

  @NonNull
  public final RecommendedAppDialogBinding recommendedAppDialog;

  @NonNull
  public final ImageButton settingButton;

  /**
   * Every argument is non-null when bind calls this constructor, because bind returns early
   * through a break for any lookup that yields null.
   */
  private ActivityTopBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adBanner,
      @NonNull AppCompatTextView appNotification,
      @NonNull ConstraintLayout appNotificationWrapper, @NonNull ImageButton dailyWordsButton,
      @NonNull ImageButton easyLevelButton, @NonNull ImageView logo,
      @NonNull ImageButton moreAppButton, @NonNull ImageButton normalLevelButton,
      @NonNull NotificationAnswerBinding notificationAnswerDialog,
      @NonNull RecommendedAppDialogBinding recommendedAppDialog, @NonNull ScrollView scrollView,
      @NonNull ImageButton settingButton) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.appNotification = appNotification;
    this.appNotificationWrapper = appNotificationWrapper;
    this.dailyWordsButton = dailyWordsButton;
    this.easyLevelButton = easyLevelButton;
    this.moreAppButton = moreAppButton;
    this.normalLevelButton = normalLevelButton;
    this.notificationAnswerDialog = notificationAnswerDialog;
    this.recommendedAppDialog = recommendedAppDialog;
    this.settingButton = settingButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, so bind
    // always receives the activity_top root whether or not it is then attached.
    View root = inflater.inflate(R.layout.activity_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // A break here leaves id set to the lookup that failed. For example, if logo is missing, the
    // exception names id/logo even though the buttons before it were found.
    missingId: {
      id = R.id.adBanner;
      AdView adBanner = (AdView) ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.appNotification;
      AppCompatTextView appNotification = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (appNotification == null) {
        break missingId;
      }

      id = R.id.appNotificationWrapper;
      ConstraintLayout appNotificationWrapper = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (appNotificationWrapper == null) {
        break missingId;
      }

      id = R.id.dailyWordsButton;
      ImageButton dailyWordsButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (dailyWordsButton == null) {
        break missingId;
      }

      id = R.id.easyLevelButton;
      ImageButton easyLevelButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (easyLevelButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.moreAppButton;
      ImageButton moreAppButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (moreAppButton == null) {
        break missingId;
      }

      id = R.id.normalLevelButton;
      ImageButton normalLevelButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (normalLevelButton == null) {
        break missingId;
      }

      // The dialog views are looked up as plain Views, because their typed access comes from the
      // nested bind call that follows.
      id = R.id.notificationAnswerDialog;
      View notificationAnswerDialog = ViewBindings.findChildViewById(rootView, id);
      if (notificationAnswerDialog == null) {
        break missingId;
      }
      // The nested bind searches only inside this subtree and can throw its own missing-view
      // exception. That exception passes straight out of this method, carrying the inner id rather
      // than one of the ids from this layout.
      NotificationAnswerBinding binding_notificationAnswerDialog = NotificationAnswerBinding.bind(notificationAnswerDialog);

      // recommendedAppDialog is checked only after notificationAnswerDialog has been bound
      // successfully. A failure inside the first dialog therefore hides any problem with this one.
      id = R.id.recommendedAppDialog;
      View recommendedAppDialog = ViewBindings.findChildViewById(rootView, id);
      if (recommendedAppDialog == null) {
        break missingId;
      }
      RecommendedAppDialogBinding binding_recommendedAppDialog = RecommendedAppDialogBinding.bind(recommendedAppDialog);

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settingButton;
      ImageButton settingButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The two dialog arguments are the nested bindings, not
      // the raw views found above.
      return new ActivityTopBinding((ConstraintLayout) rootView, adBanner, appNotification,
          appNotificationWrapper, dailyWordsButton, easyLevelButton, logo, moreAppButton,
          normalLevelButton, binding_notificationAnswerDialog, binding_recommendedAppDialog, scrollView,
          settingButton);
    }
    // Only lookup failures in this method reach here; failures inside the nested dialog bindings
    // throw from their own bind methods.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
