/*
 * Retrofit GET endpoints, relative to the base URL, returning Calls that fetch can run.
 */
package com.mitanix.baseapp.data.api

import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_settings.domain.entity.Settings
import retrofit2.Call
import retrofit2.http.GET

interface SwpApi {
    @GET("settings")
    fun getSettings(): Call<Settings>

    @GET("users/me")
    fun getSignedInUser(): Call<User>
}
