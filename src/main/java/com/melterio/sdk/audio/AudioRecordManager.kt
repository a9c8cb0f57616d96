/*
 * Records 16-bit mono PCM at 8000 Hz on a worker thread into a new WAV file. The thread writes a
 * blank header, then samples until running turns false, then fills in the real header. stopRecord
 * joins that thread before it keeps or deletes the file, and running and paused are volatile
 * because both threads read them.
 */
package com.melterio.sdk.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import listener.RecordListener
import java.io.File
import java.io.RandomAccessFile

/**
 * Records a voice message from the microphone into a WAV file. While paused (the finger left the
 * button) a stop cancels; a recording under a second is too short and is dropped.
 */
class AudioRecordManager private constructor(context: Context) {
    private var outputDir = context.cacheDir.absolutePath
    private var maxSeconds = 60
    private var listener: RecordListener? = null
    private val main = Handler(Looper.getMainLooper())
    private var thread: Thread? = null
    private var file: File? = null
    private var startedAt = 0L
    @Volatile private var running = false
    @Volatile private var paused = false

    fun setOutputDir(dir: String) {
        outputDir = dir
    }

    fun setMaxDuration(seconds: Int) {
        maxSeconds = seconds
    }

    fun setRecordListener(recordListener: RecordListener) {
        listener = recordListener
    }

    @SuppressLint("MissingPermission")
    fun startRecord() {
        if (running) return
        // Never smaller than RATE / 5 = 1600 bytes, which at 16000 bytes a second is a tenth of a
        // second of audio.
        val size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(RATE / 5)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        val out = File(outputDir, "${System.currentTimeMillis()}.wav").also { file = it }
        running = true
        paused = false
        startedAt = SystemClock.elapsedRealtime()
        record.startRecording()
        listener?.onStart()
        thread = Thread {
            RandomAccessFile(out, "rw").use { wav ->
                wav.write(ByteArray(44))
                val buffer = ByteArray(size)
                var written = 0L
                var second = 0
                while (running) {
                    val elapsed = SystemClock.elapsedRealtime() - startedAt
                    // a read blocks until the microphone has the samples; never run ahead of the clock
                    if (written >= elapsed * RATE * 2 / 1000) {
                        Thread.sleep(20)
                        continue
                    }
                    val n = record.read(buffer, 0, buffer.size)
                    if (n > 0) wav.write(buffer, 0, n).also { written += n }
                    // Reports each whole second once: at 2350 ms, 2350 / 1000 = 2 is more than the
                    // last reported 1, so second becomes 2 and onTimeChanged(2) is posted.
                    if (elapsed / 1000 > second) {
                        second = (elapsed / 1000).toInt()
                        main.post { listener?.onTimeChanged(second) }
                        // Posted to the main looper rather than called here, because stopRecord
                        // joins this very thread and would wait on itself.
                        if (second >= maxSeconds) main.post { stopRecord() }
                    }
                }
                record.stop()
                record.release()
                wav.seek(0)
                // Written only after the loop, because the data size in the header is known only
                // once recording has ended.
                wav.write(header(written))
            }
        }.apply { start() }
    }

    fun pauseRecord() {
        paused = true
    }

    fun resumeRecord() {
        paused = false
    }

    fun cancelRecord() {
        // Set before stopping so that stopRecord deletes the file and skips both onTooShort and
        // onFinish.
        paused = true
        stopRecord()
    }

    fun stopRecord() {
        if (!running) return
        running = false
        // Waits until the thread has released the recorder and written the header, so the file is
        // complete before it is judged.
        thread?.join()
        val out = file ?: return
        val duration = (SystemClock.elapsedRealtime() - startedAt).toInt()
        listener?.onStopped()
        when {
            paused -> out.delete()
            duration < 1000 -> {
                out.delete()
                listener?.onTooShort()
            }
            else -> listener?.onFinish(Uri.fromFile(out), duration)
        }
        listener?.onDismiss()
    }

    fun releaseRecord() = cancelRecord()

    private fun header(dataSize: Long): ByteArray {
        val b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is the file length minus its first 8 bytes: 16000 bytes of audio give 36 +
        // 16000 = 16036.
        b.put("RIFF".toByteArray()).putInt((36 + dataSize).toInt()).put("WAVEfmt ".toByteArray())
        // The fmt chunk is 16 bytes long, with PCM format 1, 1 channel, RATE samples a second,
        // RATE * 2 = 16000 bytes a second, 2 bytes a frame and 16 bits a sample.
        b.putInt(16).putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16)
        b.put("data".toByteArray()).putInt(dataSize.toInt())
        return b.array()
    }

    companion object {
        private const val RATE = 8000
        private var instance: AudioRecordManager? = null

        @Synchronized
        fun getInstance(context: Context) = instance ?: AudioRecordManager(context.applicationContext).also { instance = it }
    }
}
