/*
 * Activity-level view model holding the spinner flag, which is nullable and has no value until
 * first set.
 */
package com.mitanix.base.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

abstract class BaseActivityViewModel : ViewModel(), KoinComponent {
    /** Shows the activity's blocking spinner; the fragments' view models feed it. */
    val blockingProgressVisible = MutableLiveData<Boolean?>()
}
