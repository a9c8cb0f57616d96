/*
 * Lifecycle observer that passes a login type to a callback when a matching login broadcast
 * arrives. The receiver is built once in init, registered on onResume and unregistered on
 * onDestroy. The registered flag stops repeated resumes from registering it twice. Broadcasts with
 * no intent, an empty package extra or another app's package are dropped.
 */
package com.velviria.bountycommunity.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ComponentsBroadcastReceiver(
    private val context: Context,
    private val callback: (Int) -> Unit
) : DefaultLifecycleObserver {
    private var receiver: BroadcastReceiver? = null
    private var registered = false


    override fun onDestroy(owner: LifecycleOwner) {
        if (registered) {
            registered = false
            receiver?.let {
                context.unregisterReceiver(it)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (registered) return
        registered = true
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter("mmc.talvavan.login.action"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    init {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent?) {
                if (intent == null) {
                    return
                }
                val loginPackAge = intent.getStringExtra("talvavan_login_pkg")
                if (TextUtils.isEmpty(loginPackAge)) {
                    return
                }
                if (loginPackAge == c.packageName) {
                    // A missing type extra gives 0.
                    val from = intent.getIntExtra("talvavan_login_type", 0)
                    callback(from)
                }
            }
        }
    }
}
