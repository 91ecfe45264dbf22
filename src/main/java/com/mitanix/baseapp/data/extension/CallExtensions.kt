/*
 * execute may run only once per Call and blocks, so it must stay off the main thread; a non-2xx
 * answer or an empty body skips onSuccess but is still returned.
 */
package com.mitanix.baseapp.data.extension

import java.io.IOException
import retrofit2.Call
import retrofit2.Response

/**
 * Runs the call synchronously on the caller's thread. onSuccess gets the body of a 2xx response
 * before this returns. Returns the response, or null when the request failed with an IOException.
 */
fun <T> Call<T>.fetch(onSuccess: (T) -> Unit): Response<T>? =
    try {
        execute().also { response -> response.body()?.takeIf { response.isSuccessful }?.let(onSuccess) }
    } catch (e: IOException) {
        null
    }
