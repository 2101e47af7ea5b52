/*
 * Keeps the quiz app's counters, flags, best scores and settings in two preferences files. A
 * private "kanji_pref_key" file holds the counters, flags, best scores and boot data. The default
 * preferences file holds the background music, sound effect and countdown settings. Yes/no flags
 * in the private file are stored as ints, with 1 meaning set. Each increment method reads the
 * current count and then writes the count plus one as two separate steps. Every write goes through
 * apply.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import model.Category;

public final class KanjiPreferences {
  /**
   * Private file for counters, flags, scores and boot data.
   */
  private final SharedPreferences prefs;
  /**
   * App-wide default preferences file, which holds the bgm, sound_effect and countdown_time_key
   * settings.
   */
  private final SharedPreferences defaultPrefs;

  public KanjiPreferences(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    SharedPreferences sharedPreferences = context.getSharedPreferences("kanji_pref_key", Context.MODE_PRIVATE);
    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026Y, Activity.MODE_PRIVATE)");
    prefs = sharedPreferences;

    SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    Intrinsics.checkNotNullExpressionValue(defaultPrefs, "getDefaultSharedPreferences(context)");
    this.defaultPrefs = defaultPrefs;
  }

  public final int getAdShowingCount() {
    return prefs.getInt("ad_showing_count_key", 0);
  }

  public final int getAppBootingCount() {
    return prefs.getInt("app_booting_count", 0);
  }

  public final int getBestScore(Category category, int levelID) {
    Intrinsics.checkNotNullParameter(category, "category");
    // The key joins the category id and level with an underscore, e.g. category id 3 and level 2
    // give "best_score_key3_2". A result of -1 means no score has been saved for that pair.
    return prefs.getInt("best_score_key" + category.getId() + '_' + levelID, -1);
  }

  public final int getCountdownTime() {
    // The countdown is kept as text with a default of "15". Integer.parseInt throws
    // NumberFormatException if the stored text is not a whole number.
    String string = defaultPrefs.getString("countdown_time_key", "15");
    Intrinsics.checkNotNull(string);
    return Integer.parseInt(string);
  }

  public final Date getFirstBootDate() {
    // The date is stored as epoch milliseconds, so an absent key gives Date(0), the epoch itself.
    return new Date(prefs.getLong("first_boot_date", 0L));
  }

  public final int getPreAppVersionCode() {
    return prefs.getInt("pre_app_version_code", 0);
  }

  public final int getReviewReminderCount() {
    return prefs.getInt("review_reminder_count_key", 0);
  }

  public final boolean shouldShowReviewReminder() {
    // The default is 1, so the reminder shows until disableReviewReminder stores 0.
    return prefs.getInt("review_reminder_show_key", 1) == 1;
  }

  public final void disableReviewReminder() {
    prefs.edit().putInt("review_reminder_show_key", 0).apply();
  }

  public final void incrementAdShowingCount() {
    // An absent count reads as 0, so the first call stores 1.
    int nextCount = getAdShowingCount() + 1;
    prefs.edit().putInt("ad_showing_count_key", nextCount).apply();
  }

  public final void incrementReviewReminderCount() {
    int nextCount = getReviewReminderCount() + 1;
    prefs.edit().putInt("review_reminder_count_key", nextCount).apply();
  }

  public final boolean isBgmEnabled() {
    return defaultPrefs.getBoolean("bgm", true);
  }

  public final boolean isRecommendedKanji2() {
    // Only a stored 1 counts as true. The absent default of 0 means false until
    // markRecommendedKanji2 runs.
    return prefs.getInt("is_recommended_kanji2_key", 0) == 1;
  }

  public final boolean isSoundEffectEnabled() {
    return defaultPrefs.getBoolean("sound_effect", true);
  }

  public final void markRecommendedKanji2() {
    prefs.edit().putInt("is_recommended_kanji2_key", 1).apply();
  }

  public final void setAppBootingCount(int value) {
    prefs.edit().putInt("app_booting_count", value).apply();
  }

  public final void setBgmEnabled(boolean enabled) {
    defaultPrefs.edit().putBoolean("bgm", enabled).apply();
  }

  public final void setCountdownTime(int value) {
    // Written as text so that getCountdownTime can parse it back, e.g. 30 is stored as "30".
    defaultPrefs.edit().putString("countdown_time_key", String.valueOf(value)).apply();
  }

  public final void setFirstBootDate(Date value) {
    Intrinsics.checkNotNullParameter(value, "value");
    // Saved as milliseconds since the epoch, the form getFirstBootDate rebuilds.
    prefs.edit().putLong("first_boot_date", value.getTime()).apply();
  }

  public final void setPreAppVersionCode(int value) {
    prefs.edit().putInt("pre_app_version_code", value).apply();
  }

  public final void setSoundEffectEnabled(boolean enabled) {
    defaultPrefs.edit().putBoolean("sound_effect", enabled).apply();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  static {
    new Companion(null);
  }
}
