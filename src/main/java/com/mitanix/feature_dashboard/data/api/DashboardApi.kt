/*
 * Declares the dashboard's Retrofit calls: loading a dashboard's widgets, and deleting, resending,
 * cancelling or releasing invitations and reservations by uuid. It also provides onResult, which
 * folds Retrofit's two callbacks into one lambda that always runs on the main thread. Callers get
 * either the raw response or null, and must check success themselves.
 */
package com.mitanix.feature_dashboard.data.api

import android.os.Handler
import android.os.Looper
import com.mitanix.feature_dashboard.data.json.entity.WidgetJson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DashboardApi {
    @GET("dashboards/{dashboardType}/widgets")
    fun getWidgets(@Path("dashboardType") dashboardType: String): Call<List<WidgetJson>>

    @DELETE("invitations/{uuid}")
    fun deleteInvitation(@Path("uuid") uuid: String): Call<Unit>

    @POST("invitations/{uuid}/resend")
    fun resendInvitation(@Path("uuid") uuid: String): Call<Unit>

    @DELETE("reservations/{uuid}")
    fun cancelReservation(@Path("uuid") uuid: String): Call<Unit>

    @DELETE("parking/reservations/{uuid}")
    fun cancelParkingReservation(@Path("uuid") uuid: String): Call<Unit>

    @POST("parking/reservations/{uuid}/release")
    fun releaseParkingReservation(@Path("uuid") uuid: String, @Query("period") period: String): Call<Unit>
}

/**
 * Runs the call in the background and hands the response (null when the request failed) to onDone
 * on the main thread.
 */
internal fun <T> Call<T>.onResult(onDone: (Response<T>?) -> Unit) = enqueue(object : Callback<T> {
    // Created once per call. Posting through it moves onDone onto the main looper whatever thread
    // the callback runs on.
    private val mainHandler = Handler(Looper.getMainLooper())
    // Every HTTP response arrives here, error statuses included, so onDone must check isSuccessful
    // or body itself.
    override fun onResponse(call: Call<T>, response: Response<T>) { mainHandler.post { onDone(response) } }
    // Network and conversion failures end here. The Throwable is dropped, and onDone only sees
    // null.
    override fun onFailure(call: Call<T>, t: Throwable) { mainHandler.post { onDone(null) } }
})
