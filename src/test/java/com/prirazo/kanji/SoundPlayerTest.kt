/*
 * Checks SoundPlayer taken from Koin. Short effects go to the sound pool that TestSupport exposes,
 * but only while sound effects are on. Background music follows resume, pause and release, but
 * only while music is on. The fields are set at construction, so each test instance seeds its own
 * context, which tearDown stops.
 */
package com.prirazo.kanji

import android.media.MediaPlayer
import app.config.KanjiPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import sound.SoundPlayer

@RunWith(RobolectricTestRunner::class)
class SoundPlayerTest {
    private val koin = TestSupport.awaitSeed()
    private val sound = koin.get<SoundPlayer>()
    private val prefs = koin.get<KanjiPreferences>()

    @After fun tearDown() { stopKoin() }

    @Test fun effectsLoadedAtStartPlayOnlyWhileSoundEffectsAreOn() {
        val pool = TestSupport.sounds()
        sound.play(R.raw.cursor1)
        assertTrue(pool.wasResourcePlayed(R.raw.cursor1))
        prefs.isSoundEffectEnabled = false
        sound.play(R.raw.incorrect2)
        assertFalse(pool.wasResourcePlayed(R.raw.incorrect2))
    }

    @Test fun bgmFollowsResumePauseAndReleaseOnlyWhileBgmIsOn() {
        // Gives every data source a 60 s length so the shadow player can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val players = mutableListOf<MediaPlayer>()
        // Collects each MediaPlayer that gets created, so the test can count and inspect them.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        sound.resume()
        // The first resume creates one player, which both plays and loops.
        assertTrue(players.single().isPlaying && players.single().isLooping)
        sound.pause()
        assertFalse(players.single().isPlaying)
        sound.resume()
        assertTrue(players.single().isPlaying)
        // release ends that player. With music off, resume creates none; turning music on again
        // makes a second player that plays.
        sound.release()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.single()).state)
        prefs.isBgmEnabled = false
        sound.resume()
        assertEquals(1, players.size)
        prefs.isBgmEnabled = true
        sound.resume()
        assertTrue(players[1].isPlaying)
    }
}
