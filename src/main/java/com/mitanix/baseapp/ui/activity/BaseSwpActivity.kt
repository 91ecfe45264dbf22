/*
 * Base activity that turns NavigationChannel commands into NavController calls. Subclasses supply
 * the nav host id, their activity view model and a bottom navigation setup. onCreate observes the
 * channel for the activity's lifecycle, and navigate either queues a command while the controller
 * has no destination yet or runs it at once.
 */
package com.mitanix.baseapp.ui.activity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.base.ui.viewmodel.BaseActivityViewModel
import com.mitanix.baseapp.ui.nav.NavCommand
import com.mitanix.baseapp.ui.nav.NavigationChannel

/**
 * Hosts the navigation graph and runs the commands of NavigationChannel on it. Commands that
 * arrive before the graph is set wait for its first destination; a deep link the graph does not
 * declare is dropped.
 */
abstract class BaseSwpActivity : BaseActivity() {

    abstract val navHostId: Int

    abstract fun getViewModel(): BaseActivityViewModel

    abstract fun setupBottomNavigation()

    /**
     * Commands received before the graph is set, in arrival order; the first destination change
     * replays and clears them.
     */
    private val pendingCommands = mutableListOf<NavCommand>()

    /**
     * The cast fails when navHostId does not name a NavHostFragment, so this may be called only
     * once that fragment exists.
     */
    fun swpNavController(): NavController =
        (supportFragmentManager.findFragmentById(navHostId) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationChannel.commands.observe(this, ::navigate)
    }

    private fun navigate(command: NavCommand) {
        val navController = swpNavController()
        if (navController.currentDestination == null) {
            // Only the first queued command registers the listener, so one listener replays the
            // whole queue.
            if (pendingCommands.isEmpty()) {
                navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                        // Posted so the commands run after the graph has been set up completely.
                        window.decorView.post {
                            controller.removeOnDestinationChangedListener(this)
                            // Copied and cleared first, so each queued command runs once and the
                            // listener, already removed, is never triggered again by this batch.
                            pendingCommands.toList().also { pendingCommands.clear() }.forEach(::navigate)
                        }
                    }
                })
            }
            pendingCommands += command
            return
        }
        when (command) {
            is NavCommand.To -> navController.navigate(command.destinationId, command.args, command.navOptions, command.extras)
            is NavCommand.ToDeepLink -> if (navController.graph.hasDeepLink(command.uri)) navController.navigate(command.uri, command.navOptions)
        }
    }
}
