/*
 * A floor identified only by its name, Serializable so it can go into a Bundle.
 */
package com.mitanix.component_elevators.domain.entity

import java.io.Serializable

data class ElevatorFloor(val name: String) : Serializable
