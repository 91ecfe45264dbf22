/*
 * Retrofit declarations for the access endpoints. Each method returns an unstarted Call that the
 * caller must execute or enqueue, and two of them take the user's uuid as a path segment.
 */
package com.mitanix.component_access.data.api

import com.mitanix.component_access.data.json.response.BlackListedDeviceJson
import com.mitanix.component_access.data.json.response.VirtualCardDetailJson
import com.mitanix.component_access.domain.entity.AcsUserPhoto
import com.mitanix.component_access.domain.entity.AvailableCards
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AccessApi {
    @GET("users/{userUuid}/virtual-cards")
    fun getVirtualCardList(@Path("userUuid") userUuid: String): Call<List<VirtualCardDetailJson>>

    @GET("access/available-cards")
    fun getAvailableCards(): Call<AvailableCards>

    @GET("access/black-listed-device")
    fun getBlackListedDevice(): Call<BlackListedDeviceJson>

    @GET("access/acs-user-photo")
    fun getAcsUserPhoto(): Call<AcsUserPhoto>

    @POST("users/{userUuid}/access-permission-request")
    fun sendAccessPermissionRequest(@Path("userUuid") userUuid: String): Call<ResponseBody>
}
