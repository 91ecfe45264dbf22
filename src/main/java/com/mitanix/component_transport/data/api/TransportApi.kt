/*
 * Declares the Retrofit call for departures and the raw JSON shape of one departure. Every field
 * of that shape is nullable.
 */
package com.mitanix.component_transport.data.api

import retrofit2.Call
import retrofit2.http.GET

interface TransportApi {
    @GET("transport/departures")
    fun getDepartures(): Call<List<PublicTransportItemJson>>
}

data class PublicTransportItemJson(val line: String?, val destination: String?, val departure: String?)
