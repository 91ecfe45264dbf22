/*
 * Navigation requests as values: a NavCommand names either a destination id with arguments,
 * options and extras, or a deep-link URI with options. NavigationChannel sends every request
 * through a single LiveEvent.
 */
package com.mitanix.baseapp.ui.nav

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.annotation.IdRes
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.mitanix.base.data.repository.LiveEvent

sealed class NavCommand {
    data class To(
        @IdRes val destinationId: Int,
        val args: Bundle? = null,
        val navOptions: NavOptions? = null,
        val extras: Navigator.Extras? = null
    ) : NavCommand()

    data class ToDeepLink(val uri: Uri, val navOptions: NavOptions? = null) : NavCommand()
}

/** The app's one navigation channel: view models and navigators post, BaseSwpActivity navigates. */
object NavigationChannel {
    val commands = LiveEvent<NavCommand>()

    fun navigate(@IdRes destinationId: Int, args: Bundle? = null, navOptions: NavOptions? = null, extras: Navigator.Extras? = null) =
        send(NavCommand.To(destinationId, args, navOptions, extras))

    fun navigate(uri: Uri, navOptions: NavOptions? = null) = send(NavCommand.ToDeepLink(uri, navOptions))

    private fun send(command: NavCommand) {
        // On the main thread the value is set at once and delivered immediately; other threads
        // must use postValue, which hands the command to the main thread later.
        if (Looper.myLooper() == Looper.getMainLooper()) commands.value = command else commands.postValue(command)
    }
}
