// The start: hosts the app in Robolectric as Android would run it (stands in for a phone). Main starts
// stubs/server, points the app at it, installs the keystore stand-in and runs AppHost, which launches
// the manifest's launcher activity and prints the current destination and the texts on screen.
package com.mitanix.swp.host

import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.ApiToken
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration
import kotlin.system.exitProcess

/** Not a unit test: run by [Main]. */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // as on a phone where this user signed in earlier: tutorial finished, signed in
        System.getProperty("swp.user.token")?.takeIf { it.isNotBlank() }?.let { token ->
            GlobalContext.get().get<AppStateRepository>().appState =
                AppState(AuthState(true), ApiToken(token), TutorialState.FINISHED)
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, AppActivity::class.java.name)
        val controller = Robolectric.buildActivity(AppActivity::class.java, launcher).setup()
        val activity = controller.get()
        // the server answers on other threads: let their results reach the main looper
        repeat(60) {
            // Unlike a phone's main looper, which runs each message when it falls due, this one
            // runs only during these 60 steps, each advancing its clock 50 ms. Results that arrive
            // after roughly three seconds are therefore missing from the texts printed below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        println("AppHost: destination = ${describe(activity.swpNavController().currentDestination, activity.resources)}")
        println("AppHost: texts on screen:")
        texts(activity.window.decorView)
        dialogs(activity.supportFragmentManager.fragments).forEach { texts(it) }
        controller.pause().stop().destroy()
    }

    private fun describe(destination: NavDestination?, resources: Resources): String {
        destination ?: return "none"
        val name = destination.label
            ?: destination.id.takeIf { it ushr 24 != 0 }?.let { runCatching { resources.getResourceEntryName(it) }.getOrNull() }
            ?: destination.id.toString()
        val className = (destination as? FragmentNavigator.Destination)?.className
            ?: (destination as? DialogFragmentNavigator.Destination)?.className
        return if (className == null) name.toString() else "$name (${className.substringAfterLast('.')})"
    }

    private fun dialogs(fragments: List<Fragment>): List<View> = fragments.flatMap { fragment ->
        listOfNotNull((fragment as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView) +
            dialogs(fragment.childFragmentManager.fragments)
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}

/**
 * The start: `Main [user token]` (or -Dswp.user.token=...). Without a token the app starts as newly
 * installed.
 */
object Main {
    @JvmStatic
    fun main(args: Array<String>) {
        args.firstOrNull()?.let { System.setProperty("swp.user.token", it) }
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val server = StubServer.start(0)
        System.setProperty("swp.api.url", server.url)
        FakeAndroidKeyStore.install()
        println("AppHost: stub server at ${server.url}")
        val result = JUnitCore.runClasses(AppHost::class.java)
        server.stop()
        result.failures.forEach { println(it.trace) }
        println(if (result.wasSuccessful()) "AppHost: OK" else "AppHost: FAILED")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
