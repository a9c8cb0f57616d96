/*
 * Checks getHttpModel and postHttpModel against a local HttpServer. A GET must carry its
 * HttpParams as the query and a POST as a form body, and both must hand back the parsed JSON
 * envelope. An error reply with status 500 must still give its code and msg, with no data. Each
 * test instance creates and starts its own server, and stop() shuts it down after the test.
 */
package oms.mmc.fast.ext

import com.lzy.okgo.model.HttpParams
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HttpModelTest {

    class Echo(val code: Int, val msg: String, val data: String)

    /**
     * Port 0 lets the system choose a free port, and base reads that port back once the server has
     * started.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // answers with what it was sent: the query of a GET, the form body of a POST
        createContext("/echo") { ex ->
            val sent = ex.requestURI.rawQuery ?: ex.requestBody.readBytes().decodeToString()
            val body = """{"code":200,"msg":"ok","data":"${ex.requestMethod} $sent"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        createContext("/fail") { ex ->
            val body = """{"code":5001,"msg":"余额不足"}""".toByteArray()
            ex.sendResponseHeaders(500, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    @Test
    fun getAndPostHandTheParsedBodyBack() = runBlocking {
        val params = HttpParams().apply { put("page", 2) }
        val got = getHttpModel<Echo>("$base/echo", params)
        // For page=2 sent by GET, the echo handler builds data "GET page=2", which is nested
        // inside the Echo body returned as got.data.
        assertEquals("GET page=2", got.data!!.data)
        assertEquals(200, got.core)
        assertEquals("ok", got.msg)
        val posted = postHttpModel<Echo>("$base/echo", HttpParams().apply { put("ask_id", "7") })
        assertEquals("POST ask_id=7", posted.data!!.data)
    }

    @Test
    fun serverErrorReportsItsCodeAndMessage() = runBlocking {
        val res = getHttpModel<Echo>("$base/fail")
        assertFalse(res.isSuccessful)
        assertNull(res.data)
        // 5001 is the code in the JSON body, not the HTTP status 500, so core is taken from the
        // body even when the request fails.
        assertEquals(5001, res.core)
        assertEquals("余额不足", res.msg)
    }
}
