/*
 * Wraps the inflated result-screen layout and hands out typed references to its child views. Both
 * inflate overloads build the view tree from the activity_result layout and pass its root to bind.
 * bind looks up every required child id, in a fixed order, under that root. It builds the object
 * only when all of them are found, and otherwise throws an exception naming the first id that is
 * missing. Each instance is immutable, and every public field points into the one tree that
 * getRoot returns.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.prirazo.kanji.R;

import nl.dionsegijn.konfetti.KonfettiView;

public final class ActivityResultBinding {
  /**
   * The root is kept private and read through getRoot, so callers reach child views through the
   * typed fields rather than by searching the tree themselves.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adBanner;

  @NonNull
  public final TextView breakRecord;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final View buttonsLowerSeparator;

  @NonNull
  public final View buttonsUpperSeparator;

  @NonNull
  public final KonfettiView confetti;

  @NonNull
  public final View headerBackground;

  /**
   * nextButton and retryButton are LinearLayout containers, not Button widgets, so click handling
   * is attached to the whole layout.
   */
  @NonNull
  public final LinearLayout nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout retryButton;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView scoreMean;

  @NonNull
  public final TextView scoreMeanTitle;

  @NonNull
  public final TextView scoreUnit;

  @NonNull
  public final ImageView stamp;

  /**
   * Only bind calls this constructor, and bind passes a non-null view for every argument, so each
   * field is non-null once an instance exists.
   */
  private ActivityResultBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adBanner,
      @NonNull ConstraintLayout adBannerWrapper, @NonNull TextView breakRecord,
      @NonNull View buttonSeparator, @NonNull View buttonsLowerSeparator,
      @NonNull View buttonsUpperSeparator, @NonNull KonfettiView confetti,
      @NonNull View headerBackground, @NonNull LinearLayout headerShadow,
      @NonNull LinearLayout nextButton, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout retryButton, @NonNull TextView score, @NonNull TextView scoreMean,
      @NonNull TextView scoreMeanTitle, @NonNull TextView scoreUnit, @NonNull ImageView stamp,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.breakRecord = breakRecord;
    this.buttonSeparator = buttonSeparator;
    this.buttonsLowerSeparator = buttonsLowerSeparator;
    this.buttonsUpperSeparator = buttonsUpperSeparator;
    this.confetti = confetti;
    this.headerBackground = headerBackground;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
    this.retryButton = retryButton;
    this.score = score;
    this.scoreMean = scoreMean;
    this.scoreMeanTitle = scoreMeanTitle;
    this.scoreUnit = scoreUnit;
    this.stamp = stamp;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent from which to build LayoutParams, so layout_
   * attributes on the root element of activity_result are not applied.
   */
  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here so that inflate always returns the layout's own root;
    // when a parent is given, it only supplies LayoutParams at this step.
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    // Attaching is done by hand after inflation, so the view passed to bind below is the same root
    // either way; attachToParent set to true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each cast must match the widget type declared in the layout, otherwise a ClassCastException is
   * thrown instead of the missing-view exception. Lookups search only under rootView, so ids used
   * in other layouts, such as adBanner, cannot collide with these.
   */
  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // The return inside this block is the only way out on success; a break skips it and falls
    // through to the throw below. For example, if adBanner is found but adBannerWrapper is not, id
    // still holds R.id.adBannerWrapper when the break runs.
    missingId: {
      id = R.id.adBanner;
      AdView adBanner = (AdView) ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.adBannerWrapper;
      ConstraintLayout adBannerWrapper = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (adBannerWrapper == null) {
        break missingId;
      }

      id = R.id.breakRecord;
      TextView breakRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (breakRecord == null) {
        break missingId;
      }

      id = R.id.buttonSeparator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.buttonsLowerSeparator;
      View buttonsLowerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLowerSeparator == null) {
        break missingId;
      }

      id = R.id.buttonsUpperSeparator;
      View buttonsUpperSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonsUpperSeparator == null) {
        break missingId;
      }

      id = R.id.confetti;
      KonfettiView confetti = (KonfettiView) ViewBindings.findChildViewById(rootView, id);
      if (confetti == null) {
        break missingId;
      }

      id = R.id.headerBackground;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.headerShadow;
      LinearLayout headerShadow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerShadow == null) {
        break missingId;
      }

      id = R.id.nextButton;
      LinearLayout nextButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      LinearLayout retryButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.scoreMean;
      TextView scoreMean = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreMean == null) {
        break missingId;
      }

      id = R.id.scoreMeanTitle;
      TextView scoreMeanTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreMeanTitle == null) {
        break missingId;
      }

      id = R.id.scoreUnit;
      TextView scoreUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreUnit == null) {
        break missingId;
      }

      id = R.id.stamp;
      ImageView stamp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (stamp == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root itself is never looked up, only cast, so the root element of activity_result must
      // be a ConstraintLayout for this cast to succeed.
      return new ActivityResultBinding((ConstraintLayout) rootView, adBanner, adBannerWrapper,
          breakRecord, buttonSeparator, buttonsLowerSeparator, buttonsUpperSeparator, confetti,
          headerBackground, headerShadow, nextButton, recyclerView, retryButton, score, scoreMean,
          scoreMeanTitle, scoreUnit, stamp, titleLabel);
    }
    // Reached only through a break. getResourceName turns the int id into package:type/entry form,
    // so a missing stamp view gives a message ending in com.prirazo.kanji:id/stamp. Only the first
    // missing id in lookup order is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
