/*
 * Uploads a local image or voice file to the server as multipart form data through ApiService and
 * publishes the outcomes through LiveData. Each upload sets loading to true, wraps the file in a
 * part, and sends it with the file name and other text fields inside request. It then stores the
 * returned HttpModel and sets loading back to false. The service is created lazily on first use.
 */
package com.melterio.sdk.code.viewModel

import androidx.lifecycle.MutableLiveData
import com.melterio.sdk.audio.AudioSourceTypeEnum
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.Images
import com.melterio.sdk.code.model.http.UploadVoiceResult
import com.melterio.sdk.http.ApiService
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class CommonViewModel : BaseViewModel() {
    companion object {}

    private val voiceResult = MutableLiveData<HttpModel<UploadVoiceResult>>()
    val imageResult = MutableLiveData<HttpModel<Images>>()
    val loading = MutableLiveData<Boolean>()

    /**
     * The ApiService is built once, on first access, so constructing the view model creates no
     * service.
     */
    private val service: ApiService by lazy {
        createService<ApiService>(ApiService::class.java)
    }

    fun uploadImage(imagePath: String) {
        launchWithHandler {
            loading.value = true;
            val parts = mutableListOf<MultipartBody.Part>()
            val file = File(imagePath)
            // The image goes under the form field "Filedata" with the file's own name; the same
            // name is also sent as both text parts of the call below.
            parts.add(MultipartBody.Part.createFormData("Filedata", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull())))

           val result = request {
               service.uploadImage(
                   parts,
                   file.name.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                   file.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())
               )
           }
            imageResult.value = result
            loading.value = false;

        }
    }

    /**
     * duration is sent as its decimal string, so 42 becomes "42", and the source type is fixed to
     * the free chat room code.
     */
    fun uploadVoice(voicePath: String, duration: Int, roomId: String, block: (Throwable?) -> Unit) {
        // block is passed to launchCatching and is also called with null here after the result has
        // been stored.
        launchCatching(block) {
            loading.value = true;
            try {
            val parts = mutableListOf<MultipartBody.Part>()
            val file = File(voicePath)
            parts.add(MultipartBody.Part.createFormData("voice", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull())))

            val request = request {
                service.uploadVoice(
                    parts,
                    file.name.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    duration.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    AudioSourceTypeEnum.FREE_CHAT_ROOM.code.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                    roomId.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                )
            }
            voiceResult.value = request
            block(null)
            } finally {
                loading.value = false;
            }
        }
    }

}
