/*
 * Wraps a synchronous Retrofit call so that the caller receives exactly one of three callbacks
 * instead of a Response or an exception. Error bodies are parsed with the app's shared Moshi
 * instance.
 */
package eu.dralania.sharryaccess.data.extension

import com.mitanix.baseapp.data.api.ApiClient
import eu.dralania.sharryaccess.data.json.ErrorResponseJson
import retrofit2.Call
import retrofit2.Response

/** A non-2xx answer: the body's "error" text (else the HTTP status text) and the HTTP code. */
data class ApiError(val error: String?, val httpResponseCode: Int?)

/**
 * Runs the call synchronously and calls one of the callbacks before returning: onSuccess with the
 * response and its HTTP code for 2xx, onApiError for any other answer, onHandledError when no answer
 * could be read.
 */
fun <T> execute(
    apiCall: Call<T>,
    onSuccess: (response: Response<T>, httpResponseCode: Int) -> Unit,
    onApiError: (error: ApiError) -> Unit,
    onHandledError: (Exception) -> Unit
) {
    /**
     * Anything execute throws, such as a network failure, goes to onHandledError, and the function
     * returns without calling the other two callbacks.
     */
    val response = try {
        apiCall.execute()
    } catch (e: Exception) {
        onHandledError(e)
        return
    }
    if (response.isSuccessful) {
        onSuccess(response, response.code())
    } else {
        // A missing body, a body that is not JSON, or one with no error field yields null here.
        // For example, a 404 with the body {} becomes ApiError(response.message(), 404).
        val error = try {
            response.errorBody()?.string()?.let { ApiClient.moshi.adapter(ErrorResponseJson::class.java).fromJson(it)?.error }
        } catch (e: Exception) {
            null
        }
        onApiError(ApiError(error ?: response.message(), response.code()))
    }
}
