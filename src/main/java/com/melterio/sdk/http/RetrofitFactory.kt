/*
 * Builds one shared Retrofit instance whose OkHttp client stamps every outgoing request with
 * signed app and device headers. The singleton is created lazily under a lock, and its init block
 * reads AppConfig for the base URL. Through createOkHttpClient it adds the header interceptor
 * ahead of the logging interceptor, so logged requests already carry the headers. Callers get API
 * services from createService, and buildHeaders runs once per request on the thread that executes
 * the call.
 */
package com.melterio.sdk.http

import android.net.Uri
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.melterio.sdk.AppConfig
import com.melterio.sdk.AppNavigator
import java.net.Proxy
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import common.UserSession
import oms.mmc.fast.base.startup.ContextInitializer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import util.VersionInfo

/**
 * retrofit 客户端
 */
class RetrofitFactory private constructor() {

    companion object {

        /**
         * Created once on first access; construction reads AppConfig, so AppConfig must be set up
         * before anything touches instance.
         */
        val instance: RetrofitFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitFactory()
        }
    }

    val retrofit: Retrofit

    init {
        val gson = GsonBuilder().serializeNulls().setLenient().disableHtmlEscaping().create()
        // A JVM system property, when set, overrides the base URL; otherwise AppConfig's sandbox
        // flag picks between the two built-in hosts.
        retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("standin.url", if (AppConfig.instance.isSandbox()) "https://sandbox-app-api.service.example" else "https://gateway.service.example"))
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }

    fun <T> createService(service: Class<T>): T {
        return this.retrofit.create(service)
    }

    fun createLoggingInterceptor(): HttpLoggingInterceptor {
        // Log lines are discarded
        val loggingInterceptor = HttpLoggingInterceptor { }
        if (AppConfig.instance.isDebug())
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        else
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }

    fun createOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // If any builder step throws, the trace is printed and the client is built with only the
        // settings applied before the failure.
        try {
            builder.connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor { chain ->
                        // Every call but the login exchange itself goes with the host's sign-in exchanged
                        if (!chain.request().url.encodedPath.endsWith("/login/change")) AppNavigator.init()?.await(10L, TimeUnit.SECONDS)
                        // headers() replaces the whole header set, so any header a service method
                        // put on the request is dropped in favour of buildHeaders' output; the
                        // result of the earlier await is not checked.
                        val newBuilder = chain.request().newBuilder().headers(buildHeaders(chain.request()))
                        chain.proceed(newBuilder.build())
                    }
                    .addInterceptor(createLoggingInterceptor())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder.build()
    }

    fun createSslSocketFactory(): SSLSocketFactory? {
        var ssfFactory: SSLSocketFactory? = null
        try {
            val sc = SSLContext.getInstance("TLS")
            // Platform default trust managers
            sc.init(null, null, SecureRandom())
            ssfFactory = sc.socketFactory
        } catch (ignored: Exception) {
        }
        return ssfFactory
    }

    fun buildHeaders(request: Request): Headers {
        val builder = Headers.Builder()
        val init = AppConfig.instance
        val versionInfo = UserSession.token()
        val context = ContextInitializer.application

        // The token header is sent only when the session token is non-null and non-empty.
        versionInfo?.takeIf { !TextUtils.isEmpty(it) }?.let {
            builder.add("YQW-Token", it)
        }

        // One date value feeds both the Date header and the signature, so the two always agree.
        val date = RequestSigner.date()
        // Uri path drops the query string, so for /msg/list?page=2 only /msg/list is signed.
        val path = Uri.parse(request.url.toString()).path
        // Signature over the request line, keyed with the app credentials
        val authorization = RequestSigner.sign(init.accessKeyId(), request.method, path, "HTTP/1.1", init.accessKeySecret(), date)
        builder.add("Date", date)
        builder.add("Authorization", authorization)
        builder.add("API-Version", "v1")
        builder.add("App", init.appName())
        builder.add("AppID", init.appId())
        builder.add("Version", VersionInfo.versionName(context))
        builder.add("System", RequestSigner.systemString())
        builder.add("Channel", init.channel())
        val locale = Locale.getDefault()
        // Language and country are joined and lowercased: zh and CN give zh_cn, while a locale
        // with no country gives a trailing underscore, as in en_.
        builder.add("Lang", (locale.language + "_" + locale.country).lowercase(locale))
        builder.add("DeviceId", init.deviceId())
        builder.add("platform", init.platform())
        builder.add("Package-Name", context.packageName)
        builder.add("Market-Code", init.marketCode())
        return builder.build()
    }

}
