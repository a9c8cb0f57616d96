/*
 * Plays a single audio uri through one MediaPlayer at a time and reports start, completion and
 * error to the caller's listener. Playback starts only once asynchronous preparation finishes, and
 * every end path releases the player.
 */
package com.melterio.sdk.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import listener.PlayListener

/** Plays one voice message at a time. */
class AudioPlayManager private constructor() {
    private var player: MediaPlayer? = null

    fun startPlay(context: Context, uri: Uri, listener: PlayListener) {
        // Releases any player still held, so a new play cuts off the previous one instead of
        // overlapping it.
        stopPlay()
        try {
            player = MediaPlayer().apply {
                setDataSource(context, uri)
                setOnPreparedListener {
                    it.start()
                    listener.onPlayStart(uri)
                }
                setOnCompletionListener {
                    stopPlay()
                    listener.onPlayComplete(uri)
                }
                setOnErrorListener { _, _, _ ->
                    stopPlay()
                    listener.onPlayError(uri)
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and report the end twice.
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            stopPlay()
            listener.onPlayError(uri)
        }
    }

    fun stopPlay() {
        player?.release()
        player = null
    }

    fun releasePlay() = stopPlay()

    object Holder {
        val instance = AudioPlayManager()
    }
}
