/*
 * Tests how the app uses a remote config document: the notice bar, the recommended-app dialog, the
 * update screen, and keeping the last good config when a fetch fails. A local HttpServer serves
 * the stub file, and each test picks the response by setting the mutable status and body fields
 * before a fetch. The UI tests seed through TestSupport, may give subcategory 1 a best score, and
 * rebind AppConfigRepository in Koin to this server before launching TopActivity. The last test
 * drives a repository built by hand. tearDown stops both the server and Koin, so every test starts
 * with a new pair.
 */
package com.prirazo.kanji

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.AppInfoProvider
import app.config.AppConfigPreferences
import app.localstorage.dao.SubcategoryDao
import appupdate.AppUpdateArguments
import com.prirazo.kanji.constant.AppUpdateType
import com.prirazo.kanji.ui.appupdate.AppUpdateActivity
import com.prirazo.kanji.ui.top.TopActivity
import com.sun.net.httpserver.HttpServer
import config.AppConfigRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val stock = File("../stubs/app_config.json").readText()
    /**
     * The notice's version list in the stub already holds 3.0.0. Rewriting the 2.9.0 entries to
     * 3.0.0 makes the update rule match this build as well, which the update tests rely on.
     */
    private val forThisVersion = stock.replace("\"2.9.0\"", "\"3.0.0\"")
    /**
     * The handler reads this field and body on every request, so assigning them changes the next
     * response without restarting the server.
     */
    private var status = 200
    private var body = stock
    // serves stubs/app_config.json or a variant on a free loopback port
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Each request gets the current status and body, whatever its method, with the exact byte
        // count sent as the length.
        createContext("/app_config.json") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    /**
     * Port 0 asked the system for a free port; the real port is read back here.
     */
    private val url = "http://127.0.0.1:${server.address.port}/app_config.json"
    /**
     * This is a getter, so every read looks up the preferences in whichever Koin context is
     * current.
     */
    private val prefs get() = GlobalContext.get().get<AppConfigPreferences>()

    @After fun tearDown() {
        // Stopping frees the port and the server thread. Stopping Koin lets the next test's seed
        // start a new context.
        server.stop(0)
        stopKoin()
    }

    /** Seeds the DB, gives subcategory 1 a best score if asked, and points the app at this server. */
    private fun prepare(bestScore: Boolean) {
        TestSupport.awaitSeed()
        val subcategories = GlobalContext.get().get<SubcategoryDao>()
        // A best score of 80 on subcategory 1 is what allows the recommended-app dialog; the
        // second test shows it stays hidden without one.
        if (bestScore) runBlocking { subcategories.updateAll(subcategories.findById(1).apply { this.bestScore = 80 }) }
        // override = true replaces the repository the seeded modules already declare, so the app
        // fetches from this server's url.
        loadKoinModules(module(override = true) { single { AppConfigRepository(get(), get(), url) } })
    }

    /**
     * setup() drives the activity through create, start, resume and visible before returning it.
     */
    private fun launchTop() = Robolectric.buildActivity(TopActivity::class.java).setup().get()

    @Test fun noticeBarAndRecommendedAppComeFromTheServedConfig() {
        prepare(bestScore = true)
        val first = launchTop()
        val b = TestSupport.binding(first)
        TestSupport.await { b.recommendedAppDialog.root.visibility == View.VISIBLE }
        assertEquals("New daily words have been added.", b.appNotification.text.toString())
        b.appNotificationWrapper.performClick()
        ShadowLooper.idleMainLooper()
        // Tapping the notice starts a view intent for the link given in the served config.
        assertEquals("http://127.0.0.1:8080/notice.html", shadowOf(first).nextStartedActivity.dataString)
        assertEquals("Other App", b.recommendedAppDialog.title.text.toString())
        b.recommendedAppDialog.negativeButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, b.recommendedAppDialog.root.visibility)
        // Declining starts no activity but still records the app in lastRecommendedApp.
        assertNull(shadowOf(first).nextStartedActivity)
        assertEquals("com.example.otherapp", prefs.lastRecommendedApp)

        // Clearing the record lets the dialog appear again on the next launch, so the accept path
        // can be checked.
        prefs.lastRecommendedApp = null
        val second = launchTop()
        val b2 = TestSupport.binding(second)
        TestSupport.await { b2.recommendedAppDialog.root.visibility == View.VISIBLE }
        b2.recommendedAppDialog.positiveButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("market://details?id=com.example.otherapp", shadowOf(second).nextStartedActivity.dataString)
        assertEquals(View.GONE, b2.recommendedAppDialog.root.visibility)
        assertEquals("com.example.otherapp", prefs.lastRecommendedApp)
    }

    @Test fun recommendedAppWaitsForABestScoreAndSkipsAnInstalledApp() {
        prepare(bestScore = false)
        // The notice bar serves as the sign that the config arrived; the extra 300 ms give a late
        // dialog time to show.
        fun dialogAfterFetch(): Int {
            val b = TestSupport.binding(launchTop())
            TestSupport.await { b.appNotificationWrapper.visibility == View.VISIBLE }
            TestSupport.idleFor(300)
            return b.recommendedAppDialog.root.visibility
        }
        // There is no best score yet, so no dialog appears.
        assertEquals(View.GONE, dialogAfterFetch())
        prepare(bestScore = true)
        // Now a best score exists, but the recommended package counts as installed, which also
        // keeps the dialog hidden.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.otherapp" })
        assertEquals(View.GONE, dialogAfterFetch())
    }

    @Test fun optionalUpdateForThisVersionOpensTheUpdateScreenOnce() {
        prepare(bestScore = false)
        // The body is set before launch, so the very first fetch sees the rule for this version.
        body = forThisVersion
        val first = launchTop()
        TestSupport.await { shadowOf(first).peekNextStartedActivity() != null }
        val intent = shadowOf(first).nextStartedActivity
        assertEquals(AppUpdateActivity::class.java.name, intent.component?.className)
        // These flags make the update screen replace the task rather than stack on top of it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        assertEquals(
            AppUpdateArguments(AppUpdateType.OPTIONAL, "http://127.0.0.1:8080/update.html", "A new version of the app is available.", "Update"),
            intent.getSerializableExtra(AppUpdateActivity::arguments.name)
        )
        // A second launch with the same config starts nothing, so the optional update is offered
        // only once.
        val second = launchTop()
        val b = TestSupport.binding(second)
        TestSupport.await { b.appNotificationWrapper.visibility == View.VISIBLE }
        TestSupport.idleFor(300)
        assertNull(shadowOf(second).nextStartedActivity)
    }

    @Test fun updateRulesAndFailedFetchesKeepingTheLastGoodConfig() = runBlocking {
        val repo = AppConfigRepository(AppConfigPreferences(context), AppInfoProvider(context), url)
        // Each call swaps the body and fetches, so the getters that follow read what that fetch
        // kept.
        suspend fun serve(json: String) { body = json; repo.fetchRemoteConfig() }
        serve(stock)
        assertNull(repo.getAppUpdate())
        // Putting the running SDK level into the stub's empty list makes the rule skip this
        // device, so getAppUpdate stays null.
        serve(forThisVersion.replace("[]", "[${Build.VERSION.SDK_INT}]"))
        assertNull(repo.getAppUpdate())
        // With the type changed to required, the rule matches and reports REQUIRED.
        serve(forThisVersion.replace("\"optional\"", "\"required\""))
        assertNotNull(repo.getAppUpdate())
        assertEquals(AppUpdateType.REQUIRED, repo.getAppUpdate()?.type)

        val message = "New daily words have been added."
        // When the notice names only 2.0.0 it does not apply to this build.
        serve(stock.replace("\"3.0.0\"", "\"2.0.0\""))
        assertNull(repo.getAppNotification())
        // Removing the versions key makes the notice apply to every version.
        serve(stock.replace("\"versions\": [\"3.0.0\"],", ""))
        assertEquals(message, repo.getAppNotification()?.message)
        // A 500 response, malformed JSON and a stopped server each make a fetch fail, and the
        // notice from the last good fetch survives all three.
        status = 500
        serve(stock.replace("\"3.0.0\"", "\"2.0.0\""))
        status = 200
        serve("not json")
        server.stop(0)
        repo.fetchRemoteConfig()
        assertEquals(message, repo.getAppNotification()?.message)
    }
}
