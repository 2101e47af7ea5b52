/*
 * Plays short effects and a looping background track, each gated by its own preference. init must
 * run before play, since play only knows the effects that init loaded. resume starts or continues
 * the track, pause holds it, and release frees it so that the next resume builds a new player.
 */
package sound

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import androidx.annotation.RawRes
import app.config.KanjiPreferences
import com.prirazo.kanji.R

/**
 * Sound effects go through a SoundPool and follow the sound effect setting; the looping BGM is a
 * MediaPlayer and follows the BGM setting.
 */
class SoundPlayer(
    private val context: Context,
    private val preferences: KanjiPreferences
) {
    /**
     * Built at construction. At most four effects sound at once; all of them play at priority 1,
     * so a fifth stops one that is already running.
     */
    private val soundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()
    private val soundIds = mutableMapOf<Int, Int>()
    private var bgmPlayer: MediaPlayer? = null

    fun init() {
        listOf(
            R.raw.button,
            R.raw.cheer2,
            R.raw.cursor1,
            R.raw.decision24,
            R.raw.decision4,
            R.raw.decision5,
            R.raw.incorrect2,
            R.raw.stamp
        ).forEach {
            // load runs asynchronously, so a play right after init may be silent until loading
            // ends.
            soundIds[it] = soundPool.load(context, it, 1)
        }
    }

    fun play(@RawRes res: Int, volume: Float = 1f) {
        if (!preferences.isSoundEffectEnabled) return
        // Only the effects loaded in init can be played.
        val soundId = soundIds[res] ?: return
        // Plays at the same volume on both channels, at priority 1, with no loop and at normal
        // speed.
        soundPool.play(soundId, volume, volume, 1, 0, 1f)
    }

    fun pause() {
        bgmPlayer?.let {
            if (it.isPlaying) it.pause()
        }
    }

    /**
     * Starts the BGM, creating the player again after release.
     */
    fun resume() {
        if (!preferences.isBgmEnabled) return
        // create returns null if the track cannot be prepared; then nothing plays, and the next
        // resume tries again.
        val player = bgmPlayer ?: MediaPlayer.create(context, R.raw.bgm)?.apply {
            isLooping = true
            bgmPlayer = this
        } ?: return
        player.start()
    }

    fun release() {
        bgmPlayer?.release()
        bgmPlayer = null
    }
}
