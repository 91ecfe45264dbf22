/*
 * Base for fragment view models: it merges loading flags into one blocking-progress value, sends
 * one-shot snack messages, and can be built with the fragment's arguments through
 * ArgumentsFactory.
 */
package com.mitanix.base.ui.viewmodel

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitanix.base.data.repository.LiveEvent
import com.mitanix.base.device.BaseApp
import org.koin.core.component.KoinComponent

abstract class BaseFragmentViewModel : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    open val arguments: Bundle? = null

    private val blockingProgress = MediatorLiveData<Boolean>()
    /** True while any of the sources given to setBlockingProgressLiveData is true. */
    val blockingProgressVisible: LiveData<Boolean> = blockingProgress

    val snackMessage = LiveEvent<String>()

    fun setBlockingProgressLiveData(vararg liveData: LiveData<Boolean>) {
        liveData.forEach { source ->
            blockingProgress.addSource(source) {
                // Recomputed over all sources of this call whenever any of them changes, null
                // counting as false: A true and B false give true. Passing a source again throws,
                // because MediatorLiveData takes only one observer per source.
                blockingProgress.value = liveData.any { it.value == true }
            }
        }
    }

    fun showSnack(@StringRes textResId: Int) = showSnack(BaseApp.instance.getString(textResId))

    /**
     * postValue lets any thread send; each text reaches each active observer once.
     */
    fun showSnack(text: String) = snackMessage.postValue(text)

    /** Builds a view model through its (Bundle?) constructor, or its no-arg one if it has none. */
    class ArgumentsFactory(private val arguments: Bundle?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.constructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Bundle::class.java)) }
                ?.newInstance(arguments)?.let { modelClass.cast(it) }
                ?: modelClass.getDeclaredConstructor().newInstance()
    }
}
