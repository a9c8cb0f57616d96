package com.melterio.sdk

import android.app.Activity
import android.content.Intent
import com.melterio.sdk.code.ui.ChatWebActivity
import com.melterio.sdk.code.ui.list.OrderListActivity
import com.melterio.sdk.code.ui.list.TeacherListActivity
import com.melterio.sdk.code.ui.teainfo.TeaHomePageActivity
import com.melterio.sdk.http.RetrofitFactory
import provider.KeyBoardLauncher
import util.ResultHelper

/**
 * Opens the SDK's screens. Targets without an activity start from the app's current screen.
 */
object AppNavigator {
    /** The gateway's cashier page for the user's order awaiting payment */
    const val PAY_PAGE = "/chat/v1/pay"

    private val current: Activity? get() = KeyBoardLauncher.getInstance().currentActivity

    /** The SDK keeps no state to set up: its clients are built on first use. */
    fun init() = Unit

    fun openChat(activity: Activity, uid: String) {
        activity.startActivity(Intent().setClassName(activity, "com.melterio.sdk.code.ui.chat.ChatActivity").putExtra("uid", uid))
    }

    fun openTeacherPage(activity: Activity, uid: String) {
        activity.startActivity(Intent(activity, TeaHomePageActivity::class.java).putExtra("TEACHER_UID", uid))
    }

    fun openWebPage(activity: Activity, url: String?) {
        activity.startActivity(Intent(activity, ChatWebActivity::class.java).putExtra("url", url))
    }

    /** The payment page of the order just created; its result comes back through ResultHelper */
    fun openWeb() {
        val activity = current ?: return
        val url = RetrofitFactory.instance.retrofit.baseUrl().resolve(PAY_PAGE).toString()
        activity.startActivityForResult(Intent(activity, ChatWebActivity::class.java).putExtra("url", url), ResultHelper.REQUEST_PAY)
    }

    fun useCoupon() {
        current?.let { it.startActivity(Intent(it, TeacherListActivity::class.java)) }
    }

    fun onListItemClick() {
        current?.let { it.startActivity(Intent(it, OrderListActivity::class.java)) }
    }
}
