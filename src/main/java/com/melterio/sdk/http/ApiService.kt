/*
 * Declares the chat gateway's HTTP endpoints for Retrofit, each a suspend call whose body is
 * parsed into HttpModel around its data type. FormUrlEncoded POSTs send their arguments as form
 * fields and GETs send them as query parameters. The two Multipart uploads send file parts
 * together with named text parts. Every path begins with a slash, so Retrofit resolves it against
 * the base URL's host and drops any path the base URL carries.
 */
package com.melterio.sdk.http

import com.melterio.sdk.code.model.http.ChangeLoginResult
import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.CreateRoomResult
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.Images
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.model.http.NormalQuickInfoModel
import com.melterio.sdk.code.model.http.OrderResult
import com.melterio.sdk.code.model.http.PrizeModel
import com.melterio.sdk.code.model.http.RankResult
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.melterio.sdk.code.model.http.ServerPriceResult
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.model.http.UploadVoiceResult
import com.melterio.sdk.code.model.http.User
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The gateway's REST calls of the chat SDK
 */
interface ApiService {

    /**
     * Posts the host token together with the device id, app id and channel, and the data carries
     * the SDK's token and uid.
     */
    @FormUrlEncoded
    @POST("/chat/v1/login/change")
    suspend fun changeLogin(@Field("device_id") deviceId: String, @Field("token") token: String,
                            @Field("app_id") appId: String, @Field("channel") channel: String): HttpModel<ChangeLoginResult>

    /**
     * Sends the display name and avatar, and reads the data as Any rather than a model.
     */
    @FormUrlEncoded
    @POST("/chat/v1/user/update")
    suspend fun updateUserInfo(@Field("nickname") name: String, @Field("avatar") avatar: String): HttpModel<Any>

    @GET("/chat/v1/teacher/info")
    suspend fun getUserInfo(@Query("uid") uid: String): HttpModel<User>

    @GET("/chat/v1/teacher/seniority")
    suspend fun getTeacherSeniority(@Query("uid") uid: String): HttpModel<TeacherSeniorityModel>

    /**
     * getTeacherServices and teacherServiceList call the same path with the same single uid query
     * and differ only in name.
     */
    @GET("/chat/v1/teacher/services")
    suspend fun getTeacherServices(@Query("uid") uid: String): HttpModel<HttpListModel<TeacherServiceResult>>

    @GET("/chat/v1/teacher/services")
    suspend fun teacherServiceList(@Query("uid") answerUid: String): HttpModel<HttpListModel<TeacherServiceResult>>

    @GET("/chat/v1/service/price")
    suspend fun serverPrice(@Query("service_id") serviceId: String, @Query("teacher_id") teacherId: String): HttpModel<ServerPriceResult>

    /**
     * Same path as evaluateList but with an explicit size query, which evaluateList leaves out.
     */
    @GET("/chat/v1/teacher/evaluates")
    suspend fun getEvaluates(@Query("uid") uid: String, @Query("page") page: Int, @Query("size") size: Int): HttpModel<HttpListModel<EvaluateResult>>

    @GET("/chat/v1/teacher/evaluates")
    suspend fun evaluateList(@Query("uid") uid: String, @Query("page") page: Int): HttpModel<HttpListModel<EvaluateResult>>

    @GET("/chat/v1/teacher/cates")
    suspend fun cateList(@Query("size") size: Int): HttpModel<TeacherCateResult>

    /**
     * Six query parameters: the high category id is a string, while the low category, sort and
     * online values are ints.
     */
    @GET("/chat/v1/teacher/list")
    suspend fun teacherList(@Query("high_cate_id") highCateId: String, @Query("page") page: Int, @Query("size") size: Int,
                            @Query("low_cate_id") lowCateId: Int, @Query("sort") sort: Int, @Query("online") online: Int): HttpModel<HttpListModel<TeacherListResult>>

    /**
     * Search returns bare TeacherBean rows, not TeacherListResult wrappers.
     */
    @GET("/chat/v1/teacher/search")
    suspend fun searchTeacher(@Query("keyword") keyword: String, @Query("page") page: Int): HttpModel<HttpListModel<TeacherListResult.TeacherBean>>

    @GET("/chat/v1/teacher/rank")
    suspend fun rankList(@Query("type") type: String, @Query("size") size: Int): HttpModel<RankResult>

    /**
     * Creates an order for one service with one teacher, sending type as a string field.
     */
    @FormUrlEncoded
    @POST("/chat/v1/order/create")
    suspend fun createOrder(@Field("service_id") serviceId: String, @Field("teacher_id") teacherId: String,
                            @Field("type") type: String): HttpModel<CreateOrderResult>

    /**
     * Unlike most list calls, the data itself is nullable here, so a body with no data gives null
     * rather than an empty list.
     */
    @GET("/chat/v1/order/list")
    suspend fun getOrderList(@Query("page") page: Int): HttpModel<HttpListModel<OrderResult>?>

    @GET("/chat/v1/order/quick")
    suspend fun getScOrderList(@Query("page") page: Int): HttpModel<HttpListModel<NormalQuickInfoModel>?>

    @GET("/chat/v1/reward/list")
    suspend fun rewardList(): HttpModel<HttpListModel<RewardResult>>

    /**
     * A reward returns the same CreateOrderResult type as createOrder.
     */
    @FormUrlEncoded
    @POST("/chat/v1/reward/create")
    suspend fun reward(@Field("teacher_uid") teacherUid: String, @Field("amount") amount: String,
                       @Field("type") type: String): HttpModel<CreateOrderResult>

    /**
     * The usable, used and expired coupon calls share one paged shape with PrizeModel rows.
     */
    @GET("/chat/v1/coupon/usable")
    suspend fun getUsableCoupon(@Query("page") page: Int): HttpModel<HttpListModel<PrizeModel>>

    @GET("/chat/v1/coupon/used")
    suspend fun getUsedCoupon(@Query("page") page: Int): HttpModel<HttpListModel<PrizeModel>>

    @GET("/chat/v1/coupon/expired")
    suspend fun getExpiredCoupon(@Query("page") page: Int): HttpModel<HttpListModel<PrizeModel>>

    @FormUrlEncoded
    @POST("/chat/v1/room/create")
    suspend fun createRoom(@Field("answer_uid") answerUid: String): HttpModel<CreateRoomResult>

    /**
     * The only call whose data is a nullable list of Any.
     */
    @FormUrlEncoded
    @POST("/chat/v1/room/delete")
    suspend fun deleteRoom(@Field("room_id") roomId: String): HttpModel<List<Any>?>

    @FormUrlEncoded
    @POST("/chat/v1/room/top")
    suspend fun setTop(@Field("room_id") roomId: String, @Field("is_top") isTop: Int): HttpModel<Any>

    @FormUrlEncoded
    @POST("/chat/v1/room/clear")
    suspend fun deleteRecord(@Field("room_id") roomId: String): HttpModel<Any>

    @GET("/chat/v1/room/records")
    suspend fun recordList(@Query("id") id: String, @Query("page") page: Int): HttpModel<HttpListModel<RecordResult>>

    @GET("/chat/v1/message/list")
    suspend fun messageList(@Query("page") page: Int): HttpModel<HttpListModel<MessageListResult>>

    @GET("/chat/v1/message/system")
    suspend fun systemList(@Query("page") page: Int): HttpModel<HttpListModel<ServerMessageModel>>

    /**
     * The caller builds the file parts, and name and tag go as separate text parts named by their
     * annotations.
     */
    @Multipart
    @POST("/chat/v1/upload/image")
    suspend fun uploadImage(@Part parts: List<MultipartBody.Part>, @Part("name") name: RequestBody,
                            @Part("tag") tag: RequestBody): HttpModel<Images>

    /**
     * Besides the file parts, name, duration, source and room_id each go as a RequestBody part, so
     * the caller builds them as bodies and not as plain strings.
     */
    @Multipart
    @POST("/chat/v1/upload/voice")
    suspend fun uploadVoice(@Part parts: List<MultipartBody.Part>, @Part("name") name: RequestBody, @Part("duration") duration: RequestBody,
                            @Part("source") source: RequestBody, @Part("room_id") roomId: RequestBody): HttpModel<UploadVoiceResult>
}
