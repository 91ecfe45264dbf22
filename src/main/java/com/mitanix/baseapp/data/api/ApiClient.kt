/*
 * Builds the shared Moshi, OkHttp and Retrofit pieces the API uses. The given interceptors run in
 * order, with ApiUrlOverrideInterceptor added last so it sees requests as the others left them.
 */
package com.mitanix.baseapp.data.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {
    const val BASE_URL = "https://northtower.acme.example/api/v1/"

    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun okHttpClient(vararg interceptors: Interceptor): OkHttpClient = OkHttpClient.Builder().apply {
        interceptors.forEach { addInterceptor(it) }
        addInterceptor(ApiUrlOverrideInterceptor)
    }.build()

    /**
     * Retrofit requires baseUrl to end with a slash.
     */
    fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}
