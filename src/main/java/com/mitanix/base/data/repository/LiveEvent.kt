/*
 * Wraps each observer in one that delivers a value only when the version counter has moved since
 * the wrapper last saw it. setValue bumps the counter, and postValue ends in setValue. The
 * wrappers map ties each original observer to its wrapper, so removal works by either.
 */
package com.mitanix.base.data.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A one-shot event: each observer receives every value set after it started observing, once.
 * A new observer does not receive a value set earlier.
 */
class LiveEvent<T> : MutableLiveData<T>() {

    private var version = 0
    private val wrappers = mutableMapOf<Observer<*>, Observer<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner, wrap(observer))

    override fun observeForever(observer: Observer<in T>) = super.observeForever(wrap(observer))

    override fun removeObserver(observer: Observer<in T>) {
        // removeObservers(owner) passes the wrappers themselves.
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) super.removeObserver(wrapper) else {
            wrappers.entries.removeAll { it.value === observer }
            super.removeObserver(observer)
        }
    }

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        var seen = version
        // The value LiveData replays to a new or restarted observer carries an unchanged version
        // and is dropped: observed at version 2, the replay is skipped and the next set, version
        // 3, is delivered once.
        return Observer<T> {
            if (seen < version) {
                seen = version
                observer.onChanged(it)
            }
        }.also { wrappers[observer] = it }
    }
}
