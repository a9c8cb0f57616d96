/*
 * Drives LoginActivity screens under Robolectric against an HTTP server that is started before
 * each test. Verification codes are read from the server's /inbox route. Each test opens one
 * screen by fragment name, then types and clicks views by id. It then uses await to pump the main
 * looper until the asynchronous work shows up. Results are checked in the UI through toasts,
 * started activities and result codes, and on the server through later password or third-party
 * logins. The session lives in the LoginHelper singleton, which signedIn fills straight from a
 * /login reply without using any screen.
 */
package com.velviria.talvavan.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velviria.talvavan.login.http.ThirdUserInFo
import com.velviria.talvavan.login.http.UserInfoParser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.LoginRoutes
import standin.StandInServer
import y8.LoginHelper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginJobsTest {

    /**
     * URL prefix returned by StandInServer.start(); every http call appends a path to it.
     */
    private lateinit var base: String
    /**
     * A getter, so each use calls LoginHelper.getInstance() again instead of keeping one reference
     * in the test object.
     */
    private val helper get() = LoginHelper.getInstance()

    @Before
    fun server() {
        // Runs before every test, so base is set before any http call.
        base = StandInServer.start()
    }

    /**
     * Builds the intent that LoginActivity.intent makes for the named fragment and lets the caller
     * add extras through the receiver lambda. It then runs the activity through setup (create,
     * start, resume) before returning it.
     */
    private fun open(fragment: String, extras: Intent.() -> Unit = {}): Activity {
        val intent = LoginActivity.intent(RuntimeEnvironment.getApplication(), fragment).apply(extras)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Polls up to 300 times. Each round idles the main looper, checks done, and sleeps 20 ms after
     * a miss, so callbacks posted by work on other threads get run. About 300 × 20 ms = 6 s of
     * sleep pass before it fails with "no <what>".
     */
    private fun await(what: String = "answer", done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("no $what")
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Counts the toasts shown before the action and waits until the count grows. This stops a
     * toast left over from an earlier step being read as this one. It returns the newest toast's
     * text.
     */
    private fun toastAfter(action: () -> Unit): String {
        val before = ShadowToast.shownToastCount()
        action()
        await("toast") { ShadowToast.shownToastCount() > before }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Sends form as a written request body when it is non-empty, otherwise a plain request. It
     * returns the status code with the body. For codes of 400 and above the body is read from
     * errorStream, because HttpURLConnection's inputStream throws for those codes.
     */
    private fun http(path: String, form: String = ""): Pair<Int, String> {
        val c = URL(base + path).openConnection() as HttpURLConnection
        if (form.isNotEmpty()) c.apply { doOutput = true; outputStream.write(form.toByteArray()) }
        return c.responseCode to (if (c.responseCode < 400) c.inputStream else c.errorStream).readBytes().decodeToString()
    }

    /**
     * Returns the code the server holds for an address, found at data.code in the inbox reply. The
     * address is URL-encoded so that email addresses with '@' survive the query string.
     */
    private fun inbox(to: String) = JSONObject(http("/inbox?to=" + URLEncoder.encode(to, "UTF-8")).second).getJSONObject("data").getString("code")

    /** Setup: an account signed in by SMS code, kept as the app's session. */
    private fun signedIn(phone: String) {
        // Sends a code, reads it back from the inbox and logs in with auto_register=1, so the
        // account exists afterwards even if the number is new. The reply's token and parsed user
        // are then saved as the app's session.
        http("/sendCode", "phone=$phone")
        val data = JSONObject(http("/login", "account=$phone&code=${inbox(phone)}&auto_register=1").second).getJSONObject("data")
        helper.saveSession(data.getString("token"), UserInfoParser.parse(data.getJSONObject("user").toString()))
    }

    /**
     * True only when a password login returns 200. The account is URL-encoded for email addresses;
     * the password is sent as it is.
     */
    private fun passwordWorks(account: String, password: String) =
        http("/login", "account=${URLEncoder.encode(account, "UTF-8")}&password=$password").first == 200

    @Test
    fun smsLoginWaitsForTheAgreement() {
        val a = open("LoginFragment")
        a.type(R.id.talvavan_login_phone_number_et, "13800000001")
        a.click(R.id.talvavan_login_virfy_number_btn)
        // The checkbox is not ticked yet, so sending must not have happened: the inbox answers 404
        // for this number.
        assertEquals(404, http("/inbox?to=13800000001").first)
        a.click(R.id.talvavan_quick_checkbox)
        // The toast is awaited only as the sign that sending has finished; its text is not
        // checked.
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        a.type(R.id.talvavan_login_virfy_number_et, inbox("13800000001"))
        a.click(R.id.talvavan_login_confirm_btn)
        // The activity finishing is taken as the end of the login.
        await("login") { a.isFinishing }
        assertEquals("13800000001", helper.userInfo.phone)
        assertOpensTheWriteModeProfile(a)
    }

    @Test
    fun loginWithAFilledProfileOpensNoProfile() {
        signedIn("13800000016")
        // Fills nickname and birthday on the server before the UI login, so the login that follows
        // should start no further activity.
        http("/updateUserInfo", "token=${helper.token}&nickname=%E9%98%BF%E7%A6%8F&birthday=631152000")
        val a = open("LoginFragment")
        a.click(R.id.talvavan_quick_checkbox)
        a.type(R.id.talvavan_login_phone_number_et, "13800000016")
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        a.type(R.id.talvavan_login_virfy_number_et, inbox("13800000016"))
        a.click(R.id.talvavan_login_confirm_btn)
        await("login") { a.isFinishing }
        // nextStartedActivity is null when the screen started nothing.
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }

    @Test
    fun thirdSendAsksForThePictureCaptcha() {
        val a = open("LoginFragment")
        a.click(R.id.talvavan_quick_checkbox)
        a.type(R.id.talvavan_login_phone_number_et, "13800000002")
        val pic = a.findViewById<View>(R.id.talvavan_login_pic_layout)
        // Three sends, each followed by a 300 ms sleep and a looper idle. Only after these is the
        // picture-captcha layout expected to become visible.
        repeat(3) { a.click(R.id.talvavan_login_virfy_number_btn); Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle() }
        await("captcha") { pic.visibility == View.VISIBLE }
    }

    @Test
    fun thirdPartySignInSaysUnavailable() {
        val a = open("LoginFragment")
        a.click(R.id.talvavan_quick_checkbox)
        // The third-party button must only show the unavailable toast and leave the app signed
        // out.
        assertEquals("wechat 登录不可用", toastAfter { a.click(R.id.talvavan_login_other_wx_btn) })
        assertFalse(helper.isLogin)
    }

    @Test
    fun registerRefusesAWrongCode() {
        val a = open("RegisterFragment")
        a.type(R.id.talvavan_login_phone_number_et, "new@example.com")
        a.click(R.id.talvavan_login_accept_ck)
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        a.type(R.id.talvavan_login_password_et, "abc123")
        // A wrong code is tried first and must be refused with the 验证码错误 toast. Only then is the
        // real code from the inbox entered.
        a.type(R.id.talvavan_login_virfy_number_et, "000000x")
        assertEquals("验证码错误", toastAfter { a.click(R.id.talvavan_login_confirm_btn) })
        a.type(R.id.talvavan_login_virfy_number_et, inbox("new@example.com"))
        a.click(R.id.talvavan_login_confirm_btn)
        await("register") { helper.isLogin }
        // Proves the register stored the chosen password on the server, not only a local session.
        assertTrue(passwordWorks("new@example.com", "abc123"))
        assertOpensTheWriteModeProfile(a)
    }

    /** The next screen is the profile in write mode, which sends the type-3 login broadcast. */
    private fun assertOpensTheWriteModeProfile(a: Activity) {
        // The intent the finished screen started; its fragment extra must name ProfileFragment.
        val next = shadowOf(a).nextStartedActivity
        assertEquals("ProfileFragment", next.getStringExtra(LoginActivity.EXTRA_FRAGMENT))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Clears earlier broadcasts so that single below sees only the profile screen's. single
        // fails on zero matches or on more than one.
        app.clearBroadcastIntents()
        // Starts the profile from that same intent so its title and broadcast reflect what the
        // login screen asked for.
        val profile = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals(profile.getString(R.string.talvavan_login_login_write_profile), profile.findViewById<TextView>(R.id.talvavan_login_center_text_tv).text)
        assertEquals(3, app.broadcastIntents.single { it.action == "mmc.talvavan.login.action" }.getIntExtra("talvavan_login_type", 0))
    }

    @Test
    fun resetByPhoneRefusesDifferingPasswords() {
        signedIn("13800000003")
        val a = open("ForgetFragment")
        a.click(R.id.talvavan_quick_checkbox)
        a.type(R.id.talvavan_login_phone_number_et, "13800000003")
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        a.type(R.id.talvavan_login_virfy_number_et, inbox("13800000003"))
        // Both password fields share one id inside separate layouts, so each one is reached
        // through its own container.
        a.findViewById<View>(R.id.talvavan_login_password_layout1).type(R.id.talvavan_login_password_et, "new111")
        a.findViewById<View>(R.id.talvavan_login_password_layout2).type(R.id.talvavan_login_password_et, "new222")
        // Differing passwords must be refused with a toast. The second field is then corrected and
        // the reset must go through.
        assertEquals("两次输入的密码不一致", toastAfter { a.click(R.id.talvavan_login_confirm_btn) })
        a.findViewById<View>(R.id.talvavan_login_password_layout2).type(R.id.talvavan_login_password_et, "new111")
        a.click(R.id.talvavan_login_confirm_btn)
        await("reset") { a.isFinishing }
        assertTrue(passwordWorks("13800000003", "new111"))
    }

    @Test
    fun resetByEmail() {
        // Creates the email account on the server by a code login with auto_register, and no
        // session is saved. The reset screen is opened while signed out.
        http("/sendEmailCode", "email=mail%40example.com")
        http("/login", "account=mail%40example.com&code=${inbox("mail@example.com")}&auto_register=1")
        val a = open("EmailForgetFragment")
        a.type(R.id.talvavan_login_phone_number_et, "mail@example.com")
        a.click(R.id.talvavan_quick_checkbox)
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        a.type(R.id.talvavan_login_virfy_number_et, inbox("mail@example.com"))
        a.type(R.id.talvavan_login_password_et, "mail99")
        assertEquals("密码找回成功，请用新密码登录", toastAfter { a.click(R.id.talvavan_login_confirm_btn) })
        assertTrue(passwordWorks("mail@example.com", "mail99"))
    }

    @Test
    fun changePasswordWithTheBoundPhonesCode() {
        signedIn("13800000005")
        val a = open("ModifiedFragment")
        // The phone field is disabled, so no number is typed. The code goes to the number already
        // bound to the signed-in account.
        assertFalse(a.findViewById<View>(R.id.talvavan_login_phone_number_et).isEnabled)
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        a.type(R.id.talvavan_login_virfy_number_et, inbox("13800000005"))
        a.findViewById<View>(R.id.talvavan_login_password_layout2).type(R.id.talvavan_login_password_et, "pw555")
        a.findViewById<View>(R.id.talvavan_login_password_layout3).type(R.id.talvavan_login_password_et, "pw555")
        a.click(R.id.talvavan_login_confirm_btn)
        await("change") { a.isFinishing }
        assertTrue(passwordWorks("13800000005", "pw555"))
    }

    @Test
    fun changePhoneChecksTheOldNumberFirst() {
        signedIn("13800000006")
        val a = open("PhoneFragment") { putExtra("ext_data", false) }
        a.findViewById<View>(R.id.talvavan_login_phone_old_layout).type(R.id.talvavan_login_phone_number_et, "13800000099")
        // A number that differs from the signed-in one must be refused before the new-number step
        // is reached.
        assertEquals("输入的原手机号码不对", toastAfter { a.click(R.id.talvavan_login_old_confirm_btn) })
        a.findViewById<View>(R.id.talvavan_login_phone_old_layout).type(R.id.talvavan_login_phone_number_et, "13800000006")
        a.click(R.id.talvavan_login_old_confirm_btn)
        // The new-number inputs reuse the same ids, so they are found inside
        // talvavan_login_binding_container.
        val new = a.findViewById<View>(R.id.talvavan_login_binding_container)
        new.type(R.id.talvavan_login_phone_number_et, "13800000066")
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        new.type(R.id.talvavan_login_virfy_number_et, inbox("13800000066"))
        a.click(R.id.talvavan_login_confirm_btn)
        await("bind") { a.isFinishing }
        // The new number must come back both as the ext_data result extra and as the helper's
        // boundPhone.
        assertEquals("13800000066", shadowOf(a).resultIntent.getStringExtra("ext_data"))
        assertEquals("13800000066", helper.boundPhone)
    }

    @Test
    fun bindThirdPartyAccountThenSignInWithIt() {
        val user = ThirdUserInFo("qq", "openid-7", "Q", null)
        // The third-party user goes in as the data extra. After the bind, the server must accept a
        // login with the same platform and open_id.
        val a = open("BingPhoneFragment") { putExtra("data", user) }
        a.type(R.id.talvavan_login_phone_number_et, "13800000007")
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        a.type(R.id.talvavan_login_virfy_number_et, inbox("13800000007"))
        a.click(R.id.talvavan_login_confirm_btn)
        await("bind") { helper.isLogin }
        assertEquals(200, http("/loginWithThirdUser", "platform=qq&open_id=openid-7").first)
    }

    @Test
    fun bindEmail() {
        signedIn("13800000008")
        val a = open("BindEmailFragment")
        a.type(R.id.talvavan_login_phone_number_et, "b@example.com")
        assertEquals("已发送验证码到邮件", toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) })
        a.type(R.id.talvavan_login_virfy_number_et, inbox("b@example.com"))
        assertEquals("邮箱绑定成功", toastAfter { a.click(R.id.talvavan_login_confirm_btn) })
        // Advances the main looper by one second so that work posted with a delay runs before
        // resultCode is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun leavingRightAfterTheEmailBindDoesNotCrash() {
        signedIn("13800000018")
        // The controller is kept so the activity can be driven through pause, stop and destroy
        // right after the bind.
        val c = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.intent(RuntimeEnvironment.getApplication(), "BindEmailFragment")).setup()
        val a = c.get()
        a.type(R.id.talvavan_login_phone_number_et, "c@example.com")
        toastAfter { a.click(R.id.talvavan_login_virfy_number_btn) }
        a.type(R.id.talvavan_login_virfy_number_et, inbox("c@example.com"))
        assertEquals("邮箱绑定成功", toastAfter { a.click(R.id.talvavan_login_confirm_btn) })
        a.onBackPressed()
        c.pause().stop().destroy()
        // Running the looper after destroy lets any callback left over from the bind fire on the
        // destroyed screen. The test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    @Test
    fun oneKeyLoginFallsBackToTheOtherLogin() {
        val a = open("QuickLoginFragment")
        // The screen tries one-key login by itself on opening, fails, shows a toast and starts
        // LoginFragment.
        await("fallback") { a.isFinishing }
        assertEquals("一键登录功能不可用", ShadowToast.getTextOfLatestToast())
        assertEquals("LoginFragment", shadowOf(a).nextStartedActivity.getStringExtra(LoginActivity.EXTRA_FRAGMENT))
        // a tap on the button after the page's own try asks again, and its waiting dialog closes
        a.click(R.id.talvavan_quick_checkbox)
        a.click(R.id.talvavan_quick_login_btn)
        // ShadowDialog.getLatestDialog gives the last dialog shown; the wait ends once it is no
        // longer showing.
        await("second answer") { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun quickLoginDialog() {
        http("/sendCode", "phone=13800000010")
        val a = open("QuickLoginDialogFragment") as LoginActivity
        // The form lives in a DialogFragment's view, so its views are looked up there rather than
        // on the activity.
        val dialog = (a.fragment as androidx.fragment.app.DialogFragment).requireView()
        dialog.type(R.id.talvavan_login_phone_number_et, "13800000010")
        dialog.type(R.id.talvavan_login_virfy_number_et, inbox("13800000010"))
        dialog.findViewById<View>(R.id.talvavan_login_confirm_btn).performClick()
        // Without the checkbox ticked, the confirm click must not log in.
        assertFalse(helper.isLogin)
        dialog.findViewById<View>(R.id.talvavan_quick_checkbox).performClick()
        dialog.findViewById<View>(R.id.talvavan_login_confirm_btn).performClick()
        await("login") { helper.isLogin && a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // A second instance checks the close button, which must finish the activity with
        // RESULT_CANCELED.
        val closed = open("QuickLoginDialogFragment") as LoginActivity
        (closed.fragment as androidx.fragment.app.DialogFragment).requireView().findViewById<View>(R.id.QuickLogin_ivClose).performClick()
        await("close") { closed.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).resultCode)
    }

    @Test
    fun uploadedAvatarShowsAtOnce() {
        signedIn("13800000017")
        val a = open("ProfileFragment") { putExtra("ext_data", false) } as LoginActivity
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        // Writes a 40x40 PNG into the cache dir to serve as the picked image.
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        (a.fragment as com.velviria.talvavan.login.fragment.ProfileFragment).onImageSelected(file.path)
        val icon = a.findViewById<android.widget.ImageView>(R.id.talvavan_profile_icon_iv)
        // The wait ends once the icon holds a BitmapDrawable.
        await("avatar") { icon.drawable is android.graphics.drawable.BitmapDrawable }
        // the bottom button still logs out after the avatar change
        a.click(R.id.talvavan_profile_quit_btn)
        assertFalse(helper.isLogin)
    }

    @Test
    fun cancelAccountAfterAgreeing() {
        signedIn("13800000011")
        val a = open("CancellationConfirmAgreementFragment") { putExtra("account", "13800000011") }
        // The first confirm comes before the checkbox is ticked. The account text is only expected
        // after the second confirm.
        a.click(R.id.talvavan_login_confirm_btn)
        a.click(R.id.talvavan_quick_checkbox)
        a.click(R.id.talvavan_login_confirm_btn)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.findViewById<TextView>(R.id.talvavan_cancellation_tv).text.contains("13800000011"))
        a.click(R.id.talvavan_login_confirm_btn)
        await("cancel") { a.isFinishing }
        assertFalse(helper.isLogin)
        // A reply containing "false" maps to 200 and any other reply maps to 0, so the assert
        // passes only if the server no longer reports the account.
        assertEquals(200, http("/checkAccount", "account=13800000011").second.let { if (it.contains("false")) 200 else 0 })
    }

    @Test
    fun cropSavesTheSquare() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "in.png")
        // A 70x50 source, so the square is expected to take the shorter side, 50.
        file.outputStream().use { Bitmap.createBitmap(70, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val a = open("ImgCropFragment") { putExtra("ext_uri", file.path) }
        a.click(R.id.talvavan_login_crop_done_btn)
        // The result intent's ext_uri holds the path of the cropped file.
        val out = loginapi.ImageUtils.decodeFile(File(shadowOf(a).resultIntent.getStringExtra("ext_uri")!!))
        assertEquals(50, out.width)
        assertEquals(50, out.height)
    }

    @Test
    fun privacyPage() {
        val a = open("PrivacyFragment")
        assertEquals(a.getString(R.string.talvavan_privacy_txt), a.findViewById<TextView>(R.id.talvavan_privacy_tv).text.toString())
    }

    @Test
    fun supportTicketIsStored() {
        val a = open("SendErrorFragment")
        a.type(R.id.edt_phone, "13800000014")
        a.type(R.id.edt_beizhu, "收不到验证码")
        assertEquals("提交成功", toastAfter { a.click(R.id.talvavan_login_confirm_btn) })
        // Reads LoginRoutes.TICKETS directly to confirm the server stored both the phone and the
        // remark.
        assertTrue(LoginRoutes.TICKETS.any { it["remark"] == "收不到验证码" && it["phone"] == "13800000014" })
    }

    @Test
    fun personalCardOpensLoginThenShowsTheUser() {
        var a = open("UserCenterFragment")
        // Signed out, the tip is visible, and tapping the login card must start
        // QuickLoginFragment.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.talvavan_user_center_tip).visibility)
        a.click(R.id.talvavan_user_center_login_layout)
        assertEquals("QuickLoginFragment", shadowOf(a).nextStartedActivity.getStringExtra(LoginActivity.EXTRA_FRAGMENT))
        signedIn("13800000015")
        // Reopened after signing in, because the first instance was built while signed out.
        a = open("UserCenterFragment")
        assertEquals("暂未设置昵称", a.findViewById<TextView>(R.id.talvavan_user_center_name).text.toString())
    }
}
