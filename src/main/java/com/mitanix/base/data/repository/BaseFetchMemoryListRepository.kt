/*
 * autoFetch raises fetching, runs fetch on a new thread, posts a non-null result to list and then
 * lowers fetching. The list lives only in memory and has no value until a fetch returns one.
 */
package com.mitanix.base.data.repository

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.data.mapper.JsonMapper
import kotlin.concurrent.thread

/** A list fetched from the API and kept in memory only. */
abstract class BaseFetchMemoryListRepository<T, J>(private val mapper: JsonMapper<J, T>) {

    val list = MutableLiveData<List<T>>()
    private val fetchingData = MutableLiveData(false)
    val fetching: LiveData<Boolean> = fetchingData

    /** Runs synchronously on a background thread; null keeps the current list. */
    abstract fun fetch(): List<T>?

    fun fromJson(json: J): T? = mapper.fromJson(json)

    fun autoFetch() {
        // setValue works only on the main thread, so other threads post; on the main thread
        // fetching is already true when this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) fetchingData.value = true else fetchingData.postValue(true)
        thread {
            try {
                fetch()?.let { list.postValue(it) }
            } finally {
                // In finally, so fetching drops even when fetch throws.
                fetchingData.postValue(false)
            }
        }
    }
}
