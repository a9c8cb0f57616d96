/*
 * Starts the SDK's activities and keeps the SDK's session matched to the host's login. init
 * compares the host token with the last one it handled, and on a change it clears the SDK session
 * and starts one exchange whose latch callers can wait on. The open methods take an activity from
 * their caller or use the one ActivityProvider reports as current, and do nothing when there is
 * none.
 */
package com.melterio.sdk

import android.app.Activity
import android.content.Intent
import com.melterio.sdk.code.ui.ChatWebActivity
import com.melterio.sdk.code.ui.list.OrderListActivity
import com.melterio.sdk.code.ui.list.TeacherListActivity
import com.melterio.sdk.code.ui.teainfo.TeaHomePageActivity
import com.melterio.sdk.code.viewModel.LoginViewModel
import com.melterio.sdk.http.RetrofitFactory
import common.UserSession
import provider.ActivityProvider
import util.ResultHelper
import java.util.concurrent.CountDownLatch
import y8.LoginHelper

/**
 * Opens the SDK's screens. Targets without an activity start from the app's current screen.
 */
object AppNavigator {
    /** The gateway's cashier page for the user's order awaiting payment */
    const val PAY_PAGE = "/chat/v1/pay"

    /**
     * Looked up on each access, so it follows whichever screen is in front when a method runs.
     */
    private val current: Activity? get() = ActivityProvider.getInstance().currentActivity

    /**
     * The host token that the pending or finished exchange belongs to, or null when the host token
     * is empty or the exchange failed. A repeated init with the same token starts no second
     * exchange.
     */
    private var signedIn: String? = null
    private var signing: CountDownLatch? = null

    /**
     * Signs the SDK in with the host's login: a host token not exchanged yet becomes the SDK's token
     * and uid (LoginViewModel.login), and the host's name and avatar go to the gateway. Returns the
     * pending exchange, which the SDK's requests wait for. The SDK's session held till then was
     * another sign-in's: dropped, so after the host signs out the SDK's requests go without one, and
     * the next one after a sign-in waits for its exchange.
     */
    @Synchronized
    fun init(): CountDownLatch? {
        val host = LoginHelper.getInstance().token
        // Same token as before: returns the existing latch, which may already be counted down, or
        // null for a token that stays empty.
        if (host == signedIn) return signing
        UserSession.setTOEKN("")
        UserSession.setUID("")
        signedIn = host.ifEmpty { null }
        if (host.isEmpty()) return null
        val latch = CountDownLatch(1).also { signing = it }
        val model = LoginViewModel()
        model.login(LoginCallback { ok ->
            val user = LoginHelper.getInstance().userInfo
            if (ok && user != null) model.updateUserInfo(user.nickName ?: "", user.avatar ?: "")
            // Clearing the token on failure means the next init with the same host token starts a
            // new exchange instead of returning the spent latch.
            if (!ok) signedIn = null
            // Counted down on success and on failure, so threads waiting on the latch are always
            // released.
            latch.countDown()
        }, host)
        return latch
    }

    fun openChat(activity: Activity, uid: String) {
        activity.startActivity(Intent().setClassName(activity, "com.melterio.sdk.code.ui.chat.ChatActivity").putExtra("uid", uid))
    }

    fun openTeacherPage(activity: Activity, uid: String) {
        activity.startActivity(Intent(activity, TeaHomePageActivity::class.java).putExtra("TEACHER_UID", uid))
    }

    fun openWebPage(activity: Activity, url: String?) {
        activity.startActivity(Intent(activity, ChatWebActivity::class.java).putExtra("url", url))
    }

    /**
     * The cashier page of the user's order awaiting payment (the one just created), signed with the
     * SDK's token; its result comes back through ResultHelper
     */
    fun openWeb() {
        val activity = current ?: return
        // The leading slash in PAY_PAGE makes resolve keep only the base URL's scheme, host and
        // port, and the SDK token goes on as the token query parameter. A null from resolve would
        // throw at !!.
        val url = RetrofitFactory.instance.retrofit.baseUrl().resolve(PAY_PAGE)!!.newBuilder()
            .addQueryParameter("token", UserSession.token()).build().toString()
        activity.startActivityForResult(Intent(activity, ChatWebActivity::class.java).putExtra("url", url), ResultHelper.REQUEST_PAY)
    }

    fun useCoupon() {
        current?.let { it.startActivity(Intent(it, TeacherListActivity::class.java)) }
    }

    fun onListItemClick() {
        current?.let { it.startActivity(Intent(it, OrderListActivity::class.java)) }
    }
}
