/*
 * Runs the whole app inside one Robolectric test. run starts StandInServer and MainActivity, then
 * hands each line of a steps file to step, which picks a branch by the line's first word.
 * Activities sit on stack as controllers, newest last, and settle runs after every step and every
 * launch: it drains the main looper, then turns whatever the app just started or finished into
 * changes to stack, services and outside. View lookups in click, findViews, show and shot all go
 * through roots, so they see only the top activity's windows and the dialogs it owns. Everything
 * is reported on standard out.
 */
package com.weldano.ziwei.start

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.startup.InitializationProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.Gson
import com.weldano.ziwei.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.Microphone
import standin.StandInServer

/**
 * The start command (README): boots the app under Robolectric (WzZwApp, then MainActivity) with the
 * stand-in server running, then follows the steps in the file named by -Dstart.steps, one a line:
 * start <Activity or Service> [key=value ...], send <broadcast action> [key=value ...],
 * click <id-name or text>, hold <id-name or text> <seconds>, turn <wheel id-name> <n>, swipe <id-name> [n], allow, pick <file>, type <id-name> <text>, back,
 * call <method> [json], teacher <uid> text|tip|card ..., view <type>, review <phone> pass|refuse, show, shot <file.png>.
 * ${standin.url} in a step reads as the stand-in server's URL.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    /** An activity on the stack, with the one that started it and its request code. */
    private class Screen(val controller: ActivityController<out Activity>, val parent: Activity?,
                         val intent: Intent, val requestCode: Int) {
        /**
         * Read through the controller on each access, never cached in the screen itself.
         */
        val activity: Activity get() = controller.get()
    }

    /**
     * Screens in launch order. Index 0 is always the MainActivity that run launches, and the call
     * and view steps cast it as such; the last entry is the foreground screen. settle never pops
     * the last remaining screen.
     */
    private val stack = ArrayList<Screen>()
    /**
     * One controller per service class, so starting a running service again only delivers another
     * start command instead of creating it again.
     */
    private val services = HashMap<Class<*>, ServiceController<out Service>>()
    /**
     * Start ids handed to onStartCommand; the counter is pre-incremented, so the first id is 1.
     */
    private var startIds = 0
    /**
     * Toast count that show last reported, so a toast is printed only when one has appeared since
     * the previous show.
     */
    private var toastsShown = 0
    /** The last intent the app sent outside itself (a system picker, ...), and who sent it. */
    private var outside: Pair<Activity, Intent>? = null

    @Test
    fun run() {
        // The returned URL is printed here; inbox calls start again and uses its result as the
        // base URL, so the call is made more than once.
        println("stand-in server: " + StandInServer.start())
        println("application: " + RuntimeEnvironment.getApplication().javaClass.name)
        // Android runs the manifest's start-up provider before any activity; Robolectric does not
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.weldano.ziwei.androidx-startup")
        // the device: its microphone records the stand-in's seed samples, its player plays any file for a second
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read of the recorder's buffer goes to Microphone.read with the same buffer,
            // offset and size, and returns its result.
            override fun readInByteArray(b: ByteArray, offset: Int, size: Int, blocking: Boolean) = Microphone.read(b, offset, size)
        })
        // Every media source reports a 1000 ms duration and no preparation delay, so a player
        // finishes one second after it starts.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // the native graphics look up their JNI classes at the first file decode; two worker threads doing that
        // at once (a compressor and an image loader) abort the JVM, so the main thread does it first
        val warm = File.createTempFile("warm", ".png").apply { deleteOnExit() }
        warm.outputStream().use { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        BitmapFactory.decodeFile(warm.path)
        // Launched with no parent so it becomes stack[0]. Request code -1 means no result is
        // passed back if it ever finishes.
        launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java), null, -1)
        // Without -Dstart.steps the list is empty and the run ends once the app has booted.
        val steps = System.getProperty("start.steps")?.let { File(it).readLines() } ?: emptyList()
        // Lines are trimmed, and blank lines and lines starting with # are skipped as comments.
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            try {
                // The standin.url property is read for every line, including lines without the
                // placeholder, so without it every step fails and is printed as a crash.
                step(line.replace("\${standin.url}", System.getProperty("standin.url")!!))
            } catch (e: Throwable) {
                println("CRASH in '$line':")
                e.printStackTrace(System.out)
            }
            // Settles even after a crash, so anything the step started before it failed still gets
            // launched or finished.
            settle()
        }
    }

    /**
     * Only the first word is split off, and each branch parses rest its own way, so arguments such
     * as typed text keep their inner spaces. For example, "type name Li Ming" gives words[0] =
     * "type" and rest = "name Li Ming".
     */
    private fun step(line: String) {
        val words = line.split(Regex("\\s+"), limit = 2)
        val rest = words.getOrElse(1) { "" }
        when (words[0]) {
            "start" -> startActivity(rest.split(Regex("\\s+")))
            "send" -> RuntimeEnvironment.getApplication().sendBroadcast(intentOf(rest.split(Regex("\\s+"))))
            "click" -> click(rest)
            "hold" -> {
                // a finger held on the view for that many seconds, then lifted
                val target = rest.substringBeforeLast(' ')
                // An id name wins over visible text. The seconds are the last word, so the target
                // may contain spaces: "hold Record now 1.5" targets "Record now".
                val view = findViews { idName(it) == target }.firstOrNull()
                    ?: findViews { it is TextView && it.text?.toString()?.trim() == target }.firstOrNull() ?: error("nothing named or reading '$target' on the screen")
                // a view that declines the press gets no more of the gesture
                if (!view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))) return
                // Seconds become 100 ms ticks: 1.5 gives 15 ticks, and 0.05 gives none, so the
                // view gets its down and up at once. Each tick advances both the looper's clock
                // and real time, so timers on either clock fire.
                repeat((rest.substringAfterLast(' ').toDouble() * 10).toInt()) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    Thread.sleep(100)
                }
                // The lift is sent even if a long press has already fired; both events share time
                // 0 and the point (0,0).
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            }
            "turn" -> {
                // a finger drags the wheel by n items (up: the next ones; n < 0: the ones before)
                val (name, n) = rest.split(Regex("\\s+")).let { it[0] to it[1].toInt() }
                // Only an id name is accepted. The view is then cast to oms.mmc.widget.WheelView,
                // so a name matching another kind of view fails with a ClassCastException.
                val wheel = findViews { idName(it) == name }.firstOrNull() ?: error("no wheel '$name' on the screen")
                // The drag starts at the wheel's vertical centre and moves one pixel per event.
                var y = wheel.height / 2f
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, y, 0))
                var turned = 0
                var item = (wheel as oms.mmc.widget.WheelView).currentItem
                // Moving stops after n item changes, or once y is 100000 pixels out, so a wheel
                // already at its end cannot loop forever. n = 0 sends only the down and the up.
                // For n = 3, y falls one pixel at a time from the centre until currentItem has
                // changed three times.
                while (turned < Math.abs(n) && Math.abs(y) < 100000) {
                    y -= Math.signum(n.toFloat())
                    wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, y, 0))
                    // One turn is counted each time currentItem differs from the last value seen,
                    // so a move that skips two items still counts as one.
                    if (wheel.currentItem != item) { turned++; item = wheel.currentItem }
                }
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, y, 0))
            }
            "swipe" -> {
                // a finger drags up across the view n times (a list: on to its next rows); n < 0: down (a list at its top:
                // pulled to refresh; a refresh layout pulls from where the first move starts the drag, so that one is short)
                val parts = rest.split(Regex("\\s+"))
                // Only an id name is accepted here, not visible text.
                val view = findViews { idName(it) == parts[0] }.firstOrNull() ?: error("nothing named '${parts[0]}' on the screen")
                // With no count one swipe is made; 0 makes none.
                val n = parts.getOrNull(1)?.toInt() ?: 1
                repeat(Math.abs(n)) {
                    // Down, two moves and up, 16 ms apart on the event clock, at the horizontal
                    // centre, with y as a fraction of the height. On a 1000-pixel view an upward
                    // swipe goes 900, 600, 300, 300, and a downward one goes 100, 200, 900, 900.
                    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)
                        .zip(if (n < 0) listOf(0.1f, 0.2f, 0.9f, 0.9f) else listOf(0.9f, 0.6f, 0.3f, 0.3f))
                        .forEachIndexed { i, (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(0, i * 16L, action, view.width / 2f, view.height * y, 0)) }
                    // the device draws a frame every few milliseconds, which runs view animations (a refresh spinner's,
                    // whose end starts the reload): a second of frames
                    repeat(20) {
                        for (root in roots()) {
                            // Each window's drawing time is set to the current clock before the
                            // draw, so animations see time move. The canvas is a fresh bitmap at
                            // least 1x1, because createBitmap rejects a zero size.
                            ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(root, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis())
                            root.draw(Canvas(Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)))
                        }
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                        Thread.sleep(50)
                    }
                    // Settling after each swipe lets a reload, or a screen that it opened, land
                    // before the next swipe.
                    settle()
                }
            }
            "pick" -> {
                // the system picker the app opened answers with that file
                val (activity, intent) = outside ?: error("no picker open")
                // Cleared before the result is delivered, so a second pick without a new picker
                // fails.
                outside = null
                // The answer carries a file URI for the absolute path and goes to the activity
                // that opened the picker, even if that activity is no longer on top.
                shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(rest).absoluteFile)))
            }
            "allow" -> {
                // the system's permission dialog answered "allow"
                val activity = stack.last().activity
                // Only the top activity's most recent permission request is answered.
                val request = shadowOf(activity).lastRequestedPermission ?: error("no permission asked")
                // The permissions are granted in the application's shadow first, so a check made
                // inside the callback already sees them as granted.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
                // Every requested permission is reported as granted, under the request's own code.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            "type" -> {
                // The text is everything after the field name, spaces included, and may be empty.
                val (field, text) = rest.split(Regex("\\s+"), limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                // "id#2": the second visible field with that id name (a screen may hold it twice)
                val id = field.substringBefore('#')
                // Without '#' the index is 0; "phone#2" gives index 1. Fields are counted in
                // findViews order, topmost window first.
                val index = field.substringAfter('#', "1").toInt() - 1
                // A missing index and a view that is not an EditText both fail with the same
                // message.
                val view = findViews { idName(it) == id }.getOrNull(index) as? EditText
                    ?: error("no text field '$id'")
                // Any {inbox:...} placeholder is swapped for a fetched code before the text is
                // set.
                view.setText(inbox(text))
            }
            "back" -> {
                // roots puts the activity's own decor view first and its dialogs after it, so an
                // open dialog gets the back key rather than the activity.
                val root = roots().last()
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "call" -> call(rest)
            "teacher" -> {
                // the teacher, the room's other member, sends into the signed-in user's room with them through the chat
                // socket: "teacher <uid> text <words>", "... tip <url> <words, each #marked# one linked to the url>", "... card <id of their service>"
                val (uid, kind, what) = rest.split(Regex("\\s+"), limit = 3).let { Triple(it[0], it[1], it.getOrElse(2) { "" }) }
                // The signed-in user's record from MelterioRoutes lists their rooms, and the first
                // room whose teacher_uid equals uid is used.
                val room = standin.MelterioRoutes.user(common.UserSession.userId() ?: error("nobody signed in")).getAsJsonArray("rooms")
                    .map { it.asJsonObject }.firstOrNull { it["teacher_uid"].asString == uid } ?: error("the user has no room with '$uid'")
                // For "tip <url> read #here# and #there#", the content is "read #here# and
                // #there#" and link holds <url> twice, once per #...# match. A card takes the
                // matching service record from the server's teacher-services list and adds
                // teacher_id to it.
                val data = when (kind) {
                    "text" -> JSONObject().put("msg_type", 1).put("text", what)
                    "tip" -> what.substringAfter(' ').let { words -> JSONObject().put("msg_type", 5).put("tip", JSONObject().put("content", words)
                        .put("link", JSONArray(Regex("#[^#]*#").findAll(words).map { what.substringBefore(' ') }.toList()))) }
                    "card" -> JSONObject().put("msg_type", 6).put("service", JSONObject(java.net.URL(System.getProperty("standin.url")
                        + "/chat/v1/teacher/services?uid=$uid").readText()).getJSONObject("data").getJSONArray("list").let { list ->
                        (0 until list.length()).map { list.getJSONObject(it) }.firstOrNull { it.getString("id") == what }
                            ?: error("'$uid' has no service '$what'") }.put("teacher_id", uid))
                    else -> error("teacher sends text, tip or card")
                }
                val frame = JSONObject().put("type", "msg").put("room_id", room["room_id"].asString).put("from_uid", uid).put("data", data)
                // Released by the socket's first reply; the step waits at most 5 seconds for it.
                val answered = java.util.concurrent.CountDownLatch(1)
                // Stays an empty object if no reply arrives, so the check below fails with "no
                // answer".
                var answer = JSONObject()
                // The frame is sent as soon as the connection opens. Close and error callbacks do
                // nothing, which leaves the timeout and the check to report failures.
                object : org.java_websocket.client.WebSocketClient(java.net.URI(System.getProperty("chat.socket.url"))) {
                    override fun onOpen(handshake: org.java_websocket.handshake.ServerHandshake?) = send(frame.toString())
                    override fun onMessage(message: String?) { answer = JSONObject(message); answered.countDown() }
                    override fun onClose(code: Int, reason: String?, remote: Boolean) {}
                    override fun onError(ex: Exception?) {}
                }.run { connect(); answered.await(5, java.util.concurrent.TimeUnit.SECONDS); close() }
                check(answer.optString("code") == "200") { "the chat socket refused the teacher's message: ${answer.optString("msg", "no answer")}" }
            }
            "view" -> {
                // the Dart UI embeds a platform view of that type: made by its factory, shown in the Flutter frame
                val main = stack.first().activity as MainActivity
                // The factory is found in the engine's registry by type name and gets no creation
                // arguments.
                val view = main.flutterEngine!!.platformViewsController.registry.create(main, rest, null)
                    ?: error("no platform view type '$rest'")
                (main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).addView(view.view)
            }
            "review" -> {
                // the community's reviewer passes or refuses the pending teacher application of the account with that phone
                val (phone, verdict) = rest.split(Regex("\\s+")).let { it[0] to it.getOrElse(1) { "" } }
                require(verdict == "pass" || verdict == "refuse") { "review <phone> pass|refuse" }
                check(standin.BountyRoutes.review(phone, verdict == "pass")) { "no application of $phone under review" }
                println("review: $phone $verdict")
            }
            "show" -> show()
            "shot" -> shot(File(rest))
            else -> error("unknown step '${words[0]}'")
        }
    }

    /** A Flutter method call from the Dart side on the plugin's channel, and the reply. */
    private fun call(rest: String) {
        // The method is the first word. With no space after it the JSON part is empty, and args is
        // null.
        val method = rest.substringBefore(' ').trim()
        val json = rest.substringAfter(' ', "").trim()
        // JSONTokener reads a single value of any JSON kind, so args may be a map, a list, a
        // string, a number or a boolean.
        val args = if (json.isEmpty()) null else fromJson(JSONTokener(json).nextValue())
        val main = stack.first().activity as MainActivity
        val dart = main.flutterEngine!!.dartExecutor
        val handled = dart.call("MethodChannelPlugin", MethodCall(method, args), object : MethodChannel.Result {
            override fun success(result: Any?) = println("reply: " + Gson().toJson(result))
            override fun error(code: String?, msg: String?, details: Any?) = println("error: $code $msg")
            override fun notImplemented() = println("not implemented: $method")
        })
        // handled is false when nothing is registered under that channel name, and then none of
        // the reply callbacks run.
        if (!handled) println("call: nothing handles channel MethodChannelPlugin")
        // Settling first runs any work the handler posted to the main looper, so calls back to
        // Dart are collected only after it.
        settle()
        dart.takeCallsToDart().forEach { println("to Dart: $it") }
    }

    /**
     * Recurses, so nested objects and arrays become mutable maps and lists, and JSONObject.NULL
     * becomes null. For example, {"a":[1,null]} gives {a=[1, null]}.
     */
    private fun fromJson(v: Any?): Any? = when (v) {
        is JSONObject -> v.keys().asSequence().associateWith { fromJson(v.get(it)) }.toMutableMap()
        is JSONArray -> (0 until v.length()).map { fromJson(v.get(it)) }
        JSONObject.NULL -> null
        else -> v
    }

    /** "{inbox:<phone or email>}" in typed text: the code the stand-in server last sent there. */
    private fun inbox(text: String) = Regex("\\{inbox:([^}]*)\\}").replace(text) {
        // Each {inbox:...} match is replaced on its own, with one request each. The address is
        // URL-encoded, so characters such as @ or + reach the server unchanged.
        val body = java.net.URL(StandInServer.start() + "/inbox?to=" + java.net.URLEncoder.encode(it.groupValues[1], "UTF-8")).readText()
        // The code is taken from the body with a regex rather than parsed as JSON: the first
        // "code":"..." whose value is word characters only.
        Regex("\"code\":\"(\\w+)\"").find(body)?.groupValues?.get(1) ?: error("no code in the inbox: $body")
    }

    private fun startActivity(args: List<String>) {
        val app = RuntimeEnvironment.getApplication()
        // Resolved through the manifest, so a simple name such as MainActivity works.
        val cls = componentClass(args[0])
        // The action that intentOf took from args[0] is cleared, leaving only the extras and the
        // explicit class.
        val intent = intentOf(args).setAction(null).setClass(app, cls)
        // A service goes through startService and is then run by settle. An activity is launched
        // on top of the current screen with no request code.
        if (Service::class.java.isAssignableFrom(cls)) app.startService(intent)
        else launch(intent, stack.lastOrNull()?.activity, -1)
    }

    /** An intent with the action or class args[0] and the extras after it. */
    private fun intentOf(args: List<String>): Intent {
        // args[0] becomes the action here; startActivity clears it again.
        val intent = Intent(args[0])
        for (extra in args.drop(1)) {
            // Split at the first '=', so a value may itself contain '='; a missing '=' gives an
            // empty value.
            val (key, value) = extra.split("=", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            val name = key.substringBefore(':')
            // The suffix after ':' picks the type. "count:i=3" puts the Int 3, and a key with no
            // suffix has its type guessed from the value.
            when (key.substringAfter(':', "")) {
                "s" -> intent.putExtra(name, value)
                "i" -> intent.putExtra(name, value.toInt())
                "l" -> intent.putExtra(name, value.toLong())
                "b" -> intent.putExtra(name, value.toBoolean())
                "d" -> intent.putExtra(name, value.toDouble())
                "f" -> intent.putExtra(name, value.toFloat())
                else -> when {
                    // key:<class>={json} (no spaces): a Parcelable or Serializable of that class, read from JSON
                    '.' in key.substringAfter(':', "") -> com.google.gson.Gson().fromJson(value, Class.forName(key.substringAfter(':'))).let {
                        // Gson builds the object from the JSON. An object that is not Parcelable
                        // is put as Serializable, and one that is neither fails the cast.
                        if (it is android.os.Parcelable) intent.putExtra(name, it) else intent.putExtra(name, it as java.io.Serializable)
                    }
                    // Untyped values are tried as boolean, then Int, then Long, then String: "42"
                    // is an Int, "5000000000" a Long, and "007" the Int 7.
                    value == "true" || value == "false" -> intent.putExtra(name, value.toBoolean())
                    value.toIntOrNull() != null -> intent.putExtra(name, value.toInt())
                    value.toLongOrNull() != null -> intent.putExtra(name, value.toLong())
                    else -> intent.putExtra(name, value)
                }
            }
        }
        return intent
    }

    /** A class name, or the simple name of an activity or service in the manifest. */
    private fun componentClass(name: String): Class<*> {
        val app = RuntimeEnvironment.getApplication()
        // Both activities and services are asked for, since the start step takes either.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES)
        // orEmpty covers a manifest that declares none of one kind, for which those arrays are
        // null.
        val names = info.activities.orEmpty().map { it.name } + info.services.orEmpty().map { it.name }
        // Matches either the full manifest name or the part after its last dot. With no match, the
        // name is used as a full class name, and Class.forName throws if no such class exists.
        return Class.forName(names.firstOrNull { it == name || it.substringAfterLast('.') == name } ?: name)
    }

    private fun launch(intent: Intent, parent: Activity?, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent)
        // the screen below leaves the foreground, as on a device (it resumes when this one finishes)
        stack.lastOrNull()?.controller?.pause()?.stop()
        // Pushed before setup, so the new screen is already the top of the stack while it starts.
        stack.add(Screen(controller, parent, intent, requestCode))
        // Robolectric's setup runs create, start, postCreate, resume and visible.
        controller.setup()
        settle()
    }

    /** Runs the main looper with the clock following real time, then follows started and finished activities. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        // 20 rounds by default, adjustable with -Dstart.settle.rounds. Each round idles the
        // looper, sleeps 50 ms of real time so background threads can post back, then advances the
        // looper clock 50 ms, so 20 rounds cover one second on both clocks.
        repeat(Integer.getInteger("start.settle.rounds", 20)) {
            looper.idle()
            Thread.sleep(50)
            looper.idleFor(Duration.ofMillis(50))
        }
        // Each call handles at most one event, checked in this order: a started service, then a
        // started activity, then a finished one. Each handler calls settle again, so a chain of
        // starts is followed until nothing new appears.
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        if (service != null) {
            // Android runs a service the app starts: created once, then each start command
            val cls = Class.forName(service.component!!.className)
            println("service: ${cls.simpleName} ${service.action ?: ""}")
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(cls) { Robolectric.buildService(cls as Class<Service>, service).create() }
            // Delivered with flags 0 and the next start id.
            controller.withIntent(service).startCommand(0, ++startIds)
            settle()
            return
        }
        // With an empty stack nothing can have started or finished.
        val top = stack.lastOrNull() ?: return
        val started = shadowOf(top.activity).nextStartedActivityForResult
        if (started != null) {
            // An intent without a component, such as a system picker, is not launched; it is kept
            // for the pick step.
            if (started.intent.component == null) {
                println("intent to outside the app: ${started.intent}")
                outside = top.activity to started.intent
            } else {
                // The new screen goes on top, with its opener as parent and its request code,
                // which is -1 for a plain startActivity.
                launch(started.intent, top.activity, started.requestCode)
            }
            return
        }
        // The first screen is never popped, even when it finishes.
        if (top.activity.isFinishing && stack.size > 1) {
            // The shadow is taken before destroy so its result code and result intent can still be
            // read afterwards.
            val shadow = shadowOf(top.activity)
            stack.removeAt(stack.size - 1)
            top.controller.pause().stop().destroy()
            // A result goes back only to a screen that asked for one, meaning a request code of 0
            // or more.
            if (top.requestCode >= 0 && top.parent != null) {
                shadowOf(top.parent).receiveResult(top.intent, shadow.resultCode, shadow.resultIntent)
            }
            // The screen now on top comes back from the stop that launch gave it.
            stack.last().controller.restart().resume()
            settle()
        }
    }

    /** The visible windows, bottom first: the top activity, then its dialogs and popups (also those shown while it started). */
    private fun roots(): List<View> {
        val wm = WindowManagerGlobal.getInstance()
        val top = stack.lastOrNull()?.activity
        val lower = stack.dropLast(1).map { it.activity }.toSet()
        // Every root WindowManagerGlobal knows, minus hidden ones and those owned by screens below
        // the top. sortedBy on a boolean is stable and puts false first, so the top activity's
        // decor view comes first and the other windows keep their order after it.
        return wm.viewRootNames.mapNotNull { wm.getRootView(it) }
            .filter { owner(it) !in lower && it.visibility == View.VISIBLE }.sortedBy { it !== top?.window?.decorView }
    }

    /** The activity a window belongs to: its own, or the one its dialog or popup was made with. */
    private fun owner(root: View): Activity? {
        // A screen's own decor view belongs to that screen. Any other window's context is
        // unwrapped through its ContextWrapper layers until an Activity is reached, and the result
        // is null when there is none.
        stack.firstOrNull { it.activity.window.decorView === root }?.let { return it.activity }
        var c: android.content.Context? = root.context
        while (c is android.content.ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    private fun findViews(match: (View) -> Boolean): List<View> {
        val found = ArrayList<View>()
        fun walk(v: View) {
            // A hidden view is skipped together with everything under it.
            if (!v.isShown) return
            if (match(v)) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // Topmost window first, so a dialog's views come before the activity's, and firstOrNull
        // prefers them.
        roots().reversed().forEach { walk(it) }
        return found
    }

    /**
     * A view with no id, or with an id that has no resource entry name, gives null and so never
     * matches a name.
     */
    private fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun click(target: String) {
        // Lookup order: id name, then a TextView's trimmed text, then Compose semantics text, then
        // the text under a clickable span. The first hit is acted on.
        val view = findViews { idName(it) == target }.firstOrNull()
            ?: findViews { it is TextView && it.text?.toString()?.trim() == target }.firstOrNull()
        if (view != null) {
            // in a row of a list: the list's item click
            var row: View? = view
            // Climbs until row is a direct child of an AdapterView; if there is none, row ends up
            // null.
            while (row != null && row.parent !is android.widget.AdapterView<*>) row = row.parent as? View
            (row?.parent as? android.widget.AdapterView<*>)?.let { list ->
                val position = list.getPositionForView(row)
                // performItemClick runs the list's item-click listener with the row's position and
                // id.
                list.performItemClick(row, position, list.getItemIdAtPosition(position))
                return
            }
            var v: View? = view
            // Otherwise the nearest clickable ancestor gets the click, or the view itself when no
            // ancestor is clickable.
            while (v != null && !v.isClickable) v = v.parent as? View
            (v ?: view).performClick()
            return
        }
        for (root in findViews { it is ViewRootForTest }) {
            // Each Compose host is searched in tree order for a node whose text, editable text or
            // description reads the target.
            val node = composeNodes((root as ViewRootForTest).semanticsOwner.rootSemanticsNode)
                .firstOrNull { nodeText(it)?.trim() == target } ?: continue
            var n: SemanticsNode? = node
            // The click goes to the nearest node at or above the match that has an OnClick action,
            // so text inside a clickable row works.
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            // A match with no clickable node above it fails the step rather than moving on to the
            // next host.
            val action = n?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: error("'$target' is not clickable")
            action.invoke()
            return
        }
        // a link showing that text inside a text (e.g. a chat tip's): tapped
        for (v in findViews { it is TextView && it.text is android.text.Spanned }) {
            val text = (v as TextView).text as android.text.Spanned
            // Only a span whose covered text, once trimmed, equals the target is tapped, with the
            // text view passed to it.
            text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java)
                .firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)).trim() == target }?.onClick(v) ?: continue
            return
        }
        error("nothing named or reading '$target' on the screen")
    }

    /**
     * Depth first, each parent before its children.
     */
    private fun composeNodes(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { composeNodes(it) }

    /**
     * Text wins over editable text, which wins over content description, and several parts are
     * joined with spaces. Null when the node has none of these.
     */
    private fun nodeText(node: SemanticsNode): String? =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")

    private fun show() {
        val top = stack.last().activity
        println("screen: ${top.javaClass.name} \"${top.title}\" (${stack.size} on the stack)")
        for (root in roots()) {
            println("window: ${root.javaClass.simpleName}")
            print(root, 1)
        }
        val toasts = ShadowToast.shownToastCount()
        // Only the newest toast can be read, so two toasts between shows print just the second.
        if (toasts > toastsShown) println("toast: \"${ShadowToast.getTextOfLatestToast()}\"")
        toastsShown = toasts
    }

    private fun print(v: View, depth: Int) {
        if (!v.isShown) return
        val id = idName(v)
        // Empty text falls back to the hint, marked "hint:"; a view that is not a TextView gives
        // null.
        val text = (v as? TextView)?.let { tv -> tv.text?.toString()?.ifEmpty { tv.hint?.let { "hint: $it" } } }
        var d = depth
        // Only views with an id, text, a click handler or no children are printed. A plain
        // container is skipped and its children are printed at its depth.
        if (id != null || text != null || v !is ViewGroup || v.isClickable) {
            println("  ".repeat(depth) + listOfNotNull(id, v.javaClass.simpleName, text?.let { "\"$it\"" }).joinToString(" "))
            d++
        }
        if (v is android.webkit.WebView && v.url != null) {
            // the page the web view loaded, as its text (Robolectric's web view renders none)
            val text = runCatching { java.net.URL(v.url).readText() }.getOrDefault("")
                .replace(Regex("(?s)<(script|style).*?</\\1>"), " ").replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim()
            println("  ".repeat(d) + "page ${v.url}: \"${text.take(400)}\"")
        }
        if (v is ViewRootForTest) {
            // Every node with text is listed at one flat depth, marked when it has an OnClick
            // action.
            composeNodes(v.semanticsOwner.rootSemanticsNode).forEach { node ->
                val t = nodeText(node) ?: return@forEach
                val click = if (node.config.getOrNull(SemanticsActions.OnClick) != null) " (clickable)" else ""
                println("  ".repeat(d) + "compose \"$t\"$click")
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) print(v.getChildAt(i), d)
    }

    private fun shot(file: File) {
        val windows = roots()
        // The bitmap takes the size of the first window, which roots makes the top activity's
        // decor view, so anything drawn outside it is clipped.
        val base = windows.first()
        val bitmap = Bitmap.createBitmap(maxOf(base.width, 1), maxOf(base.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (w in windows) {
            // Each window is drawn at its position on screen, bottom first, so dialogs paint over
            // the activity.
            val at = IntArray(2).also { w.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        // Missing parent folders are created first, so the shot can go into a new directory.
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: ${file.absolutePath}")
    }
}
