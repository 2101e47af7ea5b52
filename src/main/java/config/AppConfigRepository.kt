/*
 * Keeps a remote app config. fetchRemoteConfig downloads it on the IO dispatcher and stores the
 * body only once it decodes. The getters decode the stored copy on every call and pick the entries
 * that apply to the running app version. getAppUpdate and saveDismissedApp also write preferences,
 * so calling them changes later results.
 */
package config

import android.os.Build
import app.AppInfoProvider
import app.config.AppConfigPreferences
import com.prirazo.kanji.constant.AppUpdateType
import com.prirazo.kanji.data.response.AppConfigResponse
import com.prirazo.kanji.data.response.AppNotificationResponse
import com.prirazo.kanji.data.response.AppUpdateResponse
import com.prirazo.kanji.data.response.RecommendedAppResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import log.Logger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The remote config is fetched from configUrl and kept as raw JSON in the preferences; every read
 * decodes the last config that was fetched successfully.
 */
class AppConfigRepository(
    private val preferences: AppConfigPreferences,
    private val appInfoProvider: AppInfoProvider,
    private val configUrl: String
) {
    /**
     * ignoreUnknownKeys lets the config carry fields that AppConfigResponse does not declare
     * without failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * On any failure the last good config is kept.
     */
    suspend fun fetchRemoteConfig(): Unit = withContext(Dispatchers.IO) {
        try {
            val connection = URL(configUrl).openConnection() as HttpURLConnection
            // Each timeout is 5000 ms, and a timeout surfaces as an IOException, which is caught
            // below.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    Logger.log("App config fetch failed: HTTP ${connection.responseCode}")
                    // Returning early still runs the finally block, so the connection is
                    // disconnected on every path.
                    return@withContext
                }
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                // Decoded only to check it; the raw JSON is what is stored.
                json.decodeFromString<AppConfigResponse>(body)
                preferences.lastConfigJson = body
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Logger.log("App config fetch failed: $e")
        } catch (e: SerializationException) {
            Logger.log("App config is invalid: $e")
        }
    }

    private fun getConfig(): AppConfigResponse? =
        preferences.lastConfigJson?.let { json.decodeFromString<AppConfigResponse>(it) }

    /**
     * The first notification for this app version; one without versions is for every version.
     */
    fun getAppNotification(): AppNotificationResponse? {
        val appVersion = appInfoProvider.appVersion
        return getConfig()?.appNotifications?.firstOrNull {
            // Entries are checked in config order, so the first matching entry wins.
            it.versions == null || appVersion in it.versions
        }
    }

    /**
     * The first update for this app version and SDK. A required update is returned every time, an
     * optional one only on the first call for each app version.
     */
    fun getAppUpdate(): AppUpdateResponse? {
        val appVersion = appInfoProvider.appVersion
        val update = getConfig()?.appUpdates?.firstOrNull {
            // Both conditions must hold: the app version is listed, and the device's SDK level is
            // not excluded.
            appVersion in it.versions && Build.VERSION.SDK_INT !in it.excludedSdkVersion
        } ?: return null
        if (update.type == AppUpdateType.OPTIONAL) {
            // For example, on version 2.0 the first call returns the optional update and records
            // 2.0, and every later call on 2.0 returns null.
            if (preferences.lastOptionalUpdateVersion == appVersion) return null
            preferences.lastOptionalUpdateVersion = appVersion
        }
        return update
    }

    /**
     * The recommended app, unless it is the one last dismissed.
     */
    fun getRecommendedApp(): RecommendedAppResponse? =
        getConfig()?.recommendedApp?.takeIf { it.packageName != preferences.lastRecommendedApp }

    fun saveDismissedApp(packageName: String) {
        preferences.lastRecommendedApp = packageName
    }
}
