/*
 * Stores three optional strings (a config JSON, an optional-update version and a recommended app)
 * in the private "app_config" preferences file. Each getter turns an absent, null or blank value
 * into null. Each setter removes the key when given null and writes the value otherwise. Because
 * the getters test with isBlank, storing "" or "  " writes the key but still reads back as null.
 * Writes go through apply, so they show up in memory at once and reach disk in the background.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class AppConfigPreferences {
  /**
   * Every getter and setter reads and writes through this one file, so a value written by a setter
   * is seen by the matching getter on any instance built from the same context.
   */
  private final SharedPreferences prefs;

  public AppConfigPreferences(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");

    // MODE_PRIVATE keeps the file readable only by this app.
    SharedPreferences sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    prefs = sharedPreferences;
  }

  public final String getLastConfigJson() {
    // An absent key yields "" here, so it goes through the same isBlank check as a stored value.
    String string = prefs.getString("LAST_CONFIG_JSON", "");
    if (string == null) return null;
    // Whitespace-only text counts as unset here, e.g. a stored "   " returns null.
    if (StringsKt.isBlank(string)) return null;
    return string;
  }

  public final String getLastOptionalUpdateVersion() {
    String string = prefs.getString("LAST_OPTIONAL_UPDATE_VERSION", "");
    if (string == null) return null;
    if (StringsKt.isBlank(string)) return null;
    return string;
  }

  public final String getLastRecommendedApp() {
    String string = prefs.getString("LAST_RECOMMENDED_APP", "");
    if (string == null) return null;
    if (StringsKt.isBlank(string)) return null;
    return string;
  }

  /**
   * Passing null removes the key instead of storing an empty value, so the getter then falls back
   * to its "" default and returns null.
   */
  public final void setLastConfigJson(String value) {
    if (value == null) {
      prefs.edit().remove("LAST_CONFIG_JSON").apply();
    } else {
      prefs.edit().putString("LAST_CONFIG_JSON", value).apply();
    }
  }

  public final void setLastOptionalUpdateVersion(String value) {
    if (value == null) {
      prefs.edit().remove("LAST_OPTIONAL_UPDATE_VERSION").apply();
    } else {
      prefs.edit().putString("LAST_OPTIONAL_UPDATE_VERSION", value).apply();
    }
  }

  public final void setLastRecommendedApp(String value) {
    if (value == null) {
      prefs.edit().remove("LAST_RECOMMENDED_APP").apply();
    } else {
      prefs.edit().putString("LAST_RECOMMENDED_APP", value).apply();
    }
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
