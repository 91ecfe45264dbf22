/*
 * Sends the permission request for one user uuid on a new thread, brackets it with the inProgress
 * flag and maps the raw response to a Result for the callback.
 */
package com.mitanix.component_access.domain.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.api.ApiClient
import com.mitanix.baseapp.data.extension.fetch
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.json.response.ApiErrorJson
import kotlin.concurrent.thread
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Asks the building's administration to grant the user access. The callback runs on a background thread. */
class AccessPermissionRequestUseCase : KoinComponent {

    private val accessApi: AccessApi by inject()

    data class Input(val userUuid: String)

    sealed class Result {
        object Success : Result()
        object ConnectionFailed : Result()
        class Error(val apiError: ApiErrorJson) : Result()
    }

    private val inProgressData = MutableLiveData(false)
    val inProgress: LiveData<Boolean> = inProgressData

    fun launch(input: Input, callback: (Result) -> Unit) {
        inProgressData.postValue(true)
        val call = accessApi.sendAccessPermissionRequest(input.userUuid)
        thread {
            // The empty lambda ignores any parsed body; only the returned response matters, and
            // null becomes ConnectionFailed.
            val response = call.fetch { }
            // Posted, not set, so inProgress may still read true while the callback runs.
            inProgressData.postValue(false)
            callback(
                when {
                    response == null -> Result.ConnectionFailed
                    // A response that is not successful becomes Error; a missing body, invalid
                    // JSON or a parse exception falls back to ApiErrorJson(null), so Error always
                    // carries an object.
                    response.isSuccessful -> Result.Success
                    else -> Result.Error(
                        runCatching { response.errorBody()?.string()?.let { ApiClient.moshi.adapter(ApiErrorJson::class.java).fromJson(it) } }
                            .getOrNull() ?: ApiErrorJson(null)
                    )
                }
            )
        }
    }
}
