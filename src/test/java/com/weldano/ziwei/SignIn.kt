/*
 * Signs a phone in against StandInServer over plain HTTP and stores the token and user through
 * LoginHelper, so later code sees a logged-in session.
 */
package com.weldano.ziwei

import com.google.gson.Gson
import com.velviria.talvavan.login.http.TalvavanUserInFo
import org.json.JSONObject
import standin.StandInServer
import y8.LoginHelper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Default numbers count up per call (13910000000, 13910000001, …), so accounts don't collide
 * within one JVM.
 */
private var phones = 0

/**
 * Setup: [phone] (a new account's unless given) signed in by SMS on the stand-in and kept as the
 * app's session, with [profile]'s nickname, birthday, gender, avatar; returns the login token.
 */
fun signIn(phone: String = "139" + (10000000 + phones++), profile: String = "{}"): String {
    val base = StandInServer.start()
    // post sends the form body as given, with no URL encoding, and returns the response text.
    fun post(path: String, form: String) = (URL(base + path).openConnection() as HttpURLConnection)
        .apply { doOutput = true; outputStream.write(form.toByteArray()) }.inputStream.readBytes().decodeToString()
    post("/sendCode", "phone=$phone")
    // The SMS code is read back from the server's inbox endpoint for that phone.
    val code = JSONObject(URL("$base/inbox?to=$phone").readText()).getJSONObject("data").getString("code")
    val data = JSONObject(post("/login", "account=$phone&code=$code&auto_register=1")).getJSONObject("data")
    // The server's user_id is added to the profile JSON before Gson maps it; with the default "{}"
    // only user_id is set.
    val user = JSONObject(profile).put("user_id", data.getJSONObject("user").getString("user_id"))
    LoginHelper.getInstance().saveSession(data.getString("token"), Gson().fromJson(user.toString(), TalvavanUserInFo::class.java))
    return data.getString("token")
}
