/*
 * Runs one of several unrelated jobs on whatever thread executes it, chosen by an integer type
 * code and fed by two untyped parameters that each branch casts to the types it expects. The run
 * method is the only entry point; it switches on the type and calls one private handler, so type
 * and parameters must be set consistently by the creator or a cast fails with ClassCastException.
 * Handlers cover a payment call, audio sample conversion, a locked nested task, image
 * recompression, success callbacks, stream writes and handling of RTSP replies and requests.
 */
package app.task

import a1.m_2

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.util.SparseArray

import ba.u_2

import c1.m0_2

import c7.k_2

import com.alipay.sdk.app.PayTask

import d7.a1_2
import d7.f1_2
import d7.j0_2

import i5.p_2

import i8.o_2

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Locale

import app.task.b_2

import p1.c_2
import p1.r_2

import p5.d_2

import s1.a0_2
import s1.b0_2
import s1.c0_2
import s1.d0_2
import s1.g0_2
import s1.n_2
import s1.y_2

import t0.h_2

import w1.t0_2

import z0.e0_2

/**
 * 统一线程处理工具
 */
class TaskRunnable(
    /**
     * 任务类型
     */
    val type: Int,
    val param1: Any?,
    val param2: Any?
) : Runnable {

    /**
     * 类型：7 写出数据
     */
    constructor(para: y_2, data: ByteArray, list: List<*>) : this(7, para, data)

    /**
     * Codes 0 to 9 each pick one handler; any other value, including negatives, falls through to
     * fontFun, so an unknown type never does nothing silently.
     */
    override fun run() {
        when (type) {
            0 -> rtmpDispose()
            1 -> audioProcess()
            2 -> markerRunnable()
            3 -> dvResultFunc()

            4 -> sqEnd()
            5 -> registerMlTaskSuccess()
            6 -> analysisMessage()
            7 -> rtmpSend()

            8-> playback()
            9-> avFunc()
            else-> fontFun()
        }
    }

    private fun fontFun() {
        (param1 as c1.i0_2).d(param2 as Typeface)
    }

    private fun avFunc(){
        (param1 as t0_2).D(param2 as e2.d0_2)

    }

    private fun playback(){
        (param1 as c1.g_2).accept(param2)
    }

    /**
     * Builds a PayTask from the b field of param1 and calls payV2 with param2 as the order string;
     * the result of payV2 is discarded.
     */
    private fun rtmpDispose() {
        val key = param1 as b_2
        val content = param2 as String
        val alipay = PayTask(key.b)
        alipay.payV2(content, true)
    }

    /**
     * Converts each 16-bit sample to a Double by dividing by 32767, e.g. 16384 becomes about
     * 0.50002, then passes the whole list at once; the recorder's b field must be non-null or the
     * !! throws.
     */
    private fun audioProcess() {
        val shorts = param1 as ShortArray
        val recorder = param2 as na.a_2
        val suppData = ArrayList<Double>()
        val size = shorts.size
        for (index in 0 until size) {
            val i = shorts[index].toInt()
            //变为[-1,1]区间
            suppData.add(i / 32767.0)
        }
        recorder.b!!.b(suppData)
    }

    /**
     * p.c.f() runs before the lock is taken; p.b.b() and then the nested task's run() both execute
     * while holding the monitor of p.b.a, so the nested task sees that monitor held.
     */
    private fun markerRunnable() {
        val p = param1 as c_2
        val r = param2 as TaskRunnable
        p.c.f()
        synchronized(p.b.a) {
            p.b.b()
            r.run()
        }
    }

    /**
     * Computes re.y(pc, re.x, 0) and stores the result through re.D.set.
     */
    private fun dvResultFunc() {
        val re = param1 as r_2
        val pc = param2 as f5.a_2
        re.D.set(re.y(pc, re.x, 0))
    }

    /**
     * Exceptions from the write are caught and dropped, so a failed write ends this runnable
     * without any error reaching the caller.
     */
    private fun rtmpSend() {
        val bytes = param2 as ByteArray
        val write = param1 as y_2
        try {
            write.a.write(bytes)
        } catch (e: Exception) {
        }

    }


    private fun sqEnd() {

        val cofParam = param1 as p5.c_2
        val context = param2 as Context


        // The request list must hold nine entries in this fixed order: bytes, width, height,
        // quality, rotate, rotation flag, output format, invert flag and rotate mode; a missing
        // entry or wrong type throws here.
        val data = cofParam.e.b as List<Any>
        val srcBytes = data[0] as ByteArray
        var targetWidth = data[1] as Int
        var targetHeight = data[2] as Int
        val targetQuality = data[3] as Int
        val rotate = data[4] as Int
        val needRotation = data[5] as Boolean
        val outputFormat = data[6] as Int
        val invert = data[7] as Boolean
        val rotateMode = data[8] as Int

        var degress = 0
        if (needRotation) {
            try {
                // Only when needRotation is true is the source read for its rotation; any failure
                // leaves degress at 0.
                val srcPattern = h_2(ByteArrayInputStream(srcBytes))
                degress = srcPattern.k()
            } catch (e: Exception) {
            }

        }

        // 图片被旋转 90/270 度时宽高互换
        if (degress == 90 || degress == 270) {
            // Example: target 1080x1920 with degress 90 becomes 1920x1080.
            val width = targetWidth
            targetWidth = targetHeight
            targetHeight = width
        }
        // Handlers are looked up by output format; a null result reports unsupported_format and
        // returns before any stream is created.
        val task = s5.a_2.a.get(outputFormat) as t5.a_2?
        if (task == null) {
            m_2.O("No support format.")
            d_2.b(cofParam, "unsupported_format", "No handler for format=$outputFormat")
            return
        }
        val outputMode = ByteArrayOutputStream()
        // The requested rotate and the detected degress add up, e.g. 90 plus 90 gives 180.
        val rotation = rotate + degress

        try {
            task.b(
                context, srcBytes, outputMode, targetWidth, targetHeight,
                targetQuality, rotation, invert, rotateMode
            )
            // Only when b returns without throwing is the compressed byte array handed to
            // cofParam.a; any exception instead reports "unknown" with the exception message or
            // "compress failed".
            cofParam.a(outputMode.toByteArray())
        } catch (e: Exception) {
            if (o5.a_2.c) {
                e.printStackTrace()
            }

            d_2.b(cofParam, "unknown", e.message ?: "compress failed")
        } finally {
            // Closed in finally so the buffer is released on both the success and error paths.
            outputMode.close()
        }
    }

    private fun registerMlTaskSuccess() {
        // A null param1 makes this a no-op because of the safe call.
        val cofParam = param1 as o_2?
        cofParam?.success(param2)
    }

    /**
     * 解析对方的指令
     */
    private fun analysisMessage() {
        // Casts and reads fields of p, r and factory that the branches below depend on: r.f maps
        // pending CSeq numbers to sent requests, r.o tracks session state, r.m holds the
        // keep-alive runnable.
        val p = param1 as p_2
        val data = param2 as j0_2<String>

        val r = p.c as n_2

        val factory = r.g

        val pendingResponses = r.f as SparseArray<b0_2>


        // A match on data[0] means the peer sent a reply; a second matcher is created because
        // group() needs matches() called on that same matcher.
        if (a0_2.b.matcher(data[0]).matches()) {
            val m = a0_2.b.matcher(data[0])
            val matches = m.matches()
            m_2.m(matches)
            val code = m.group(1)!!.toInt()
            // The first empty line splits headers from body, e.g. [status, "CSeq: 2", "Session:
            // x", "", body] gives index 3, headers from 1 to 3 and body from 4 onward.
            val emptyIndex = data.indexOf("")
            m_2.m(emptyIndex > 0)
            val sdpData = data.subList(1, emptyIndex)
            val sdp = n4.d_2(18)
            sdp.j(sdpData)
            val headers = s1.o_2(sdp)
            val parser = u_2(a0_2.h)
            val sdpp = parser.b(data.subList(emptyIndex + 1, data.size))


            val cseq = headers.b("CSeq")!!.toInt()
            val listener = r.a
            // Replies are paired with requests by CSeq; the entry is removed first, so a repeated
            // reply with the same CSeq finds nothing and is ignored by the return below.
            val response = pendingResponses.get(cseq)
            if (response != null) {
                pendingResponses.remove(cseq)
                val method = response.b
                try {
                    when (code) {
                        200 -> when (method) {
                            1, 3, 7, 8, 9, 11, 12 -> {}
                            4 -> {
                                // When r.m is already set, nothing is sent; when the Public list
                                // is non-empty and lacks method code 2, the listener is told
                                // DESCRIBE is unsupported; otherwise a method-2 request asking for
                                // application/sdp is queued.
                                val publicMethods = j0_2.k(a0_2.b(headers.b("Public")))

                                if (r.m != null) {
                                    // already been in playing state.
                                } else if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                    listener.f("DESCRIBE not supported.", null)
                                } else {
                                    factory.q(factory.l(2, r.k, f1_2.b(1, arrayOf<Any>("Accept", "application/sdp"), null), r.h))
                                }

                            }
                            // Both Session and Transport are required; with them the state becomes
                            // 1, the session id and the value in sessionInfo.b are stored and
                            // r.b() is called, otherwise e0_2 is thrown and reported by the catch
                            // below.
                            10 -> {
                                val sessionHeader = headers.b("Session")
                                val transportHeader = headers.b("Transport")
                                if (sessionHeader != null && transportHeader != null) {
                                    val sessionInfo = a0_2.c(sessionHeader)
                                    m_2.w(r.o != -1)

                                    r.o = 1
                                    r.k = sessionInfo.c as String
                                    r.l = sessionInfo.b
                                    r.b()
                                } else {
                                    throw e0_2.b("Missing mandatory session or transport header", null)
                                }
                            }
                            5 -> {
                                p.P()
                            }
                            6 -> {
                                // Play OK.
                                val range: c0_2
                                val rangeHeader = headers.b("Range")
                                range = if (rangeHeader == null) c0_2.c else c0_2.a(rangeHeader)
                                val rtpInfo: a1_2
                                // A malformed RTP-Info header is treated as empty instead of
                                // failing the play reply.
                                rtpInfo = try {
                                    val rtpInfoHeader = headers.b("RTP-Info")
                                    if (rtpInfoHeader == null) a1_2.e else d0_2.a(r.h, rtpInfoHeader)
                                } catch (e: e0_2) {
                                    a1_2.e
                                }

                                // Start keep-alive timer if needed.
                                val rtpInfoList = j0_2.k(rtpInfo)
                                val playbackStartTimeUs = range.a
                                val state = r.o
                                // Play replies are accepted only in state 1 or 2; afterwards the
                                // state is 2.
                                m_2.w(state == 1 || state == 2)
                                r.o = 2
                                if (r.m == null) {
                                    // Only one keep-alive is created; it fires at half of r.l,
                                    // e.g. 60000 gives 30000 ms, and its c flag ensures it is
                                    // posted once.
                                    val keepAliveDelayMs = r.l / 2L
                                    val keepAlive = s1.m_2(r, keepAliveDelayMs)
                                    r.m = keepAlive
                                    if (!keepAlive.c) {
                                        keepAlive.c = true
                                        keepAlive.a.postDelayed(keepAlive, keepAliveDelayMs)
                                    }
                                }

                                r.s = -9223372036854775807L
                                r.b.d(m0_2.M(playbackStartTimeUs), rtpInfoList)
                            }
                            2 -> {
                                p.O(p_2(28, headers, g0_2.a(sdpp)))
                            }
                            else -> throw IllegalStateException()
                        }
                        // The Transport header of the sent request is required by the !!; for
                        // method 10 without "TCP" a different error type is reported than in every
                        // other case.
                        461 -> {
                            val methodName = a0_2.g(method)
                            val errorString = "$methodName $code"
                            val transportHeader = response.c.b("Transport")!!
                            n_2.a(
                                r,
                                if (method == 10 && !transportHeader.contains("TCP")) s1.u_2(errorString)
                                else androidx.datastore.preferences.protobuf.m_2(errorString)
                            )
                        }
                        401 -> {
                            // Authentication is retried only once: it needs credentials in r.j and
                            // r.q still false, and r.q is set after factory.p(), so a second 401
                            // becomes an error.
                            if (r.j != null && !r.q) {
                                val list = headers.a.g(s1.o_2.a("WWW-Authenticate"))


                                if (list.isEmpty()) {
                                    throw e0_2.b("Missing WWW-Authenticate header in a 401 response.", null)
                                }

                                // Each challenge overwrites r.n; the loop stops at the first with
                                // a equal to 2, otherwise the last challenge stays.
                                for (i in 0 until list.size) {
                                    val authInfo = a0_2.e(list[i] as String)
                                    r.n = authInfo
                                    if (authInfo.a == 2) {
                                        break
                                    }
                                }




                                factory.p()
                                r.q = true
                            } else {
                                val methodName = a0_2.g(method)
                                val errorString = "$methodName $code"
                                n_2.a(r, androidx.datastore.preferences.protobuf.m_2(errorString))
                            }
                        }
                        301, 302 -> {
                            // A redirect resets state to 0 unless it is -1, takes new credentials
                            // from the Location URI when it carries any, and resends the method-2
                            // request to the new URI with the current session id.
                            if (r.o != -1) {
                                r.o = 0
                            }

                            val locationHeader = headers.b("Location")
                            if (locationHeader == null) {
                                listener.f("Redirection without new location.", null)
                            } else {
                                r.h = Uri.parse(locationHeader)
                                val credentials = a0_2.d(r.h)
                                if (credentials != null) {
                                    r.j = credentials
                                }

                                val uri = r.h
                                val id = r.k
                                val describeHeaders =
                                    f1_2.b(1, arrayOf<Any>("Accept", "application/sdp"), null)
                                factory.q(factory.l(2, id, describeHeaders, uri))
                            }
                        }
                        else -> {
                            // Every other status code is reported as an error built from the
                            // method name and code, e.g. "X 404".
                            val methodName = a0_2.g(method)
                            val errorString = "$methodName $code"
                            n_2.a(r, androidx.datastore.preferences.protobuf.m_2(errorString))
                        }
                    }
                } catch (ex: e0_2) {
                    // Parse errors from any branch above are turned into a session error through
                    // n_2.a instead of escaping the runnable.
                    n_2.a(r, androidx.datastore.preferences.protobuf.m_2(ex))
                } catch (ex: IllegalArgumentException) {
                    n_2.a(r, androidx.datastore.preferences.protobuf.m_2(ex))
                }

                return
            } else {
                return
            }
        } else {
            // 对方发来的请求一律回复 405
            val md = a0_2.a.matcher(data[0])
            // The method and URI are parsed from the request line, but the reply is the same
            // whatever they contain.
            m_2.m(md.matches())
            a0_2.a(md.group(1)!!)
            val uriString = md.group(2)!!
            Uri.parse(uriString)

            val index = data.indexOf("")
            m_2.m(index > 0)
            val sdpData2 = data.subList(1, index)
            val sdp2 = n4.d_2(18)
            sdp2.j(sdpData2)
            val headers = s1.o_2(sdp2)
            val parser = u_2(a0_2.h)
            parser.b(data.subList(index + 1, data.size))

            val cseq = headers.b("CSeq")!!.toInt()
            val factory1 = factory.c as n_2
            // The reply echoes the request's CSeq, together with two fields of factory1.
            val sdp3 = n4.d_2(cseq, factory1.c, factory1.k)
            val headers2 = s1.o_2(sdp3)
            val body2 = k_2()
            body2.a = 405
            body2.b = headers2
            body2.c = ""
            val responseHeaders = body2.b as s1.o_2
            val status = body2.a
            m_2.m(responseHeaders.b("CSeq") != null)
            val builder = d7.g0_2(4)
            // Only the listed codes have a reason phrase; any other status throws
            // IllegalArgumentException, so with status 405 the line reads "RTSP/1.0 405 Method Not
            // Allowed".
            val statusMessage = when (status) {
                200 -> "OK"
                461 -> "Unsupported Transport"
                500 -> "Internal Server Error"
                505 -> "RTSP Version Not Supported"
                301 -> "Move Permanently"
                302 -> "Move Temporarily"
                400 -> "Bad Request"
                401 -> "Unauthorized"
                404 -> "Not Found"
                405 -> "Method Not Allowed"
                454 -> "Session Not Found"
                455 -> "Method Not Valid In This State"
                456 -> "Header Field Not Valid"
                457 -> "Invalid Range"
                else -> throw IllegalArgumentException()
            }
            builder.b("RTSP/1.0 $status $statusMessage")
            val headerMap = responseHeaders.a
            val iterator = headerMap.d.keys.h_4()
            // A header with several values produces one "name: value" line per value.
            while (iterator.hasNext()) {
                val name = iterator.next() as String
                val values = headerMap.g(name)
                for (i in 0 until values.size) {
                    builder.b(String.format(Locale.US, "%s: %s", name, values[i]))
                }
            }
            // An empty line ends the headers, then the empty body line follows, before all lines
            // are sent through factory1.i.
            builder.b("")
            builder.b(body2.c as String)
            val lines = builder.f()
            factory1.i.b(lines)
            // Keeps factory.a at least one above any CSeq seen; with a at 3 and an incoming CSeq
            // of 7 it becomes 8.
            factory.a = Math.max(factory.a, cseq + 1)
        }

    }
}
