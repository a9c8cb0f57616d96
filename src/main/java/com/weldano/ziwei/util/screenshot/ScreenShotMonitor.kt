/*
 * Detects screenshots for one Activity by one of two routes and forwards each event to
 * ScreenShotEventDispatcher. startListen runs on the IO dispatcher and stores the activity. If the
 * app may read images, it registers ContentObservers on the internal and external MediaStore image
 * URIs. Otherwise, on Android 14 and later, it registers the platform screen capture callback.
 * Each media change is passed to the dispatcher with the current activity and lastShotTime, which
 * holds the time observation began. stopListen removes whichever route is active. The observing
 * and captureRegistered flags stop a second registration while either route is active.
 */
package com.weldano.ziwei.util.screenshot

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import delegate.ActivityDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class ScreenShotMonitor {
    private val channelName = "ScreenShotMonitorMethodChannel"
    /**
     * Built on the main looper, so the media observers receive onChange on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Screen capture callback, only available from Android 14 on.
    private var screenCaptureCallback: Activity.ScreenCaptureCallback? =
        if (SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // This path carries no URI, so the dispatcher always gets null here.
            Activity.ScreenCaptureCallback { ScreenShotEventDispatcher.handleScreenShot(null) }
        } else {
            null
        }

    private val activityRef = ActivityDelegate<Activity?> { null }
    private var activity: Activity? by activityRef

    private var internalObserver: MediaObserver? = null
    private var externalObserver: MediaObserver? = null
    private var captureRegistered = false
    private var observing = false
    /**
     * Zero while nothing is listening. Otherwise it holds the time in milliseconds when media
     * observation or capture listening began.
     */
    private var lastShotTime: Long = 0

    /**
     * Does nothing if the weak reference is already cleared. Any failure during the permission
     * check or registration is rethrown as an IllegalStateException whose message is the original
     * exception's toString.
     */
    suspend fun startListen(weakActivity: WeakReference<Activity>) = withContext(Dispatchers.IO) {
        weakActivity.get()?.let {
            // The activity is stored even when listening is already active, so the observers
            // report the most recent activity passed in.
            this@ScreenShotMonitor.activity = it
            // In case we already start to listen, dont need to register it again
            // In case we already register screen capture, we don't need to use Media based detection
            if (!observing && !captureRegistered) {
                val permission =
                    if (SDK_INT >= VERSION_CODES.TIRAMISU)
                        Manifest.permission.READ_MEDIA_IMAGES
                    else
                        Manifest.permission.READ_EXTERNAL_STORAGE

                // Media based detection only starts when we are allowed to read images
                try {
                    val hasReadPermission = ContextCompat.checkSelfPermission(
                        it,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED

                    // Without the read permission, Android 14 on registers the capture callback;
                    // below it nothing is registered and observing stays false, so a later call
                    // tries again.
                    if (hasReadPermission) {
                        startObserving(it)
                    } else if (SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        screenCaptureCallback?.let { callback ->
                            it.registerScreenCaptureCallback(it.mainExecutor, callback)
                            captureRegistered = true
                        }
                    }
                } catch (e: Exception) {
                    throw IllegalStateException(e.toString())
                }
            }
        }
    }

    // with this method, we can stop both listen on media or listen on screen capture.
    suspend fun stopListen(weakActivity: WeakReference<Activity>) = withContext(Dispatchers.IO) {
        // If the reference is already cleared, nothing is unregistered and both flags keep their
        // values.
        weakActivity.get()?.let {
            this@ScreenShotMonitor.activity = null
            // in case of we has start listen
            if (observing) {
                stopObserving(it)
            }

            if (captureRegistered) {
                stopCaptureListening(it)
            }
        }
    }

    /**
     * If unregistering the internal observer throws, the method exits before the external observer
     * is touched, and observing stays true.
     */
    private fun stopObserving(activity: Activity) {
        try {
            internalObserver?.also {
                activity.contentResolver.unregisterContentObserver(it)
            }
        } catch (e: Exception) {
            throw IllegalStateException(e.toString())
        }

        internalObserver = null

        try {
            externalObserver?.also {
                activity.contentResolver.unregisterContentObserver(it)
            }
        } catch (e: Exception) {
            throw IllegalStateException(e.toString())
        }

        externalObserver = null

        observing = false
        setLastShotTime(0)
    }

    /**
     * The notifyForDescendants argument is true only above Android P. On P and below, the
     * observers fire only for changes reported on the collection URIs themselves.
     */
    private fun startObserving(activity: Activity) {
        val internalContentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI
        internalObserver = MediaObserver(internalContentUri, mainHandler)
        val externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        externalObserver = MediaObserver(externalContentUri, mainHandler)

        // Record the start time before the observers are registered.
        setLastShotTime(System.currentTimeMillis())

        internalObserver?.also {
            activity.applicationContext.contentResolver.registerContentObserver(
                internalContentUri,
                SDK_INT > VERSION_CODES.P,
                it
            )
        }

        externalObserver?.let {
            activity.applicationContext.contentResolver.registerContentObserver(
                externalContentUri,
                SDK_INT > VERSION_CODES.P,
                it
            )
        }

        // This is set only after both registrations return. If either throws, startListen's catch
        // rethrows it while observing stays false.
        observing = true
    }

    /**
     * Below Android 14 this does nothing. On an IllegalStateException the flag is still cleared,
     * so a later startListen can register again, and then the error is rethrown.
     */
    private fun stopCaptureListening(activity: Activity) {
        if (SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallback?.let {
                try {
                    activity.unregisterScreenCaptureCallback(it)
                    captureRegistered = false
                    setLastShotTime(0)
                } catch (e: IllegalStateException) {
                    captureRegistered = false
                    throw IllegalStateException(e.toString())
                }
            }
        }
    }

    fun setLastShotTime(time: Long) {
        this.lastShotTime = time
    }

    /**
     * Declared inner, so each onChange reads the monitor's activity and lastShotTime at the moment
     * of the change, not when the observer was created.
     */
    inner class MediaObserver(
        val contentUri: Uri, handler: Handler,
    ) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            ScreenShotEventDispatcher.handleMediaContentChange(contentUri, activity, lastShotTime)
        }
    }

    companion object {
        /**
         * Kotlin's default lazy initialization is synchronized, so every caller of instance or
         * get() receives the same monitor.
         */
        val instance: ScreenShotMonitor by lazy { ScreenShotMonitor() }

        fun get(): ScreenShotMonitor = instance
    }
}
