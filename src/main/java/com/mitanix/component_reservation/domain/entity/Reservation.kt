/*
 * A reservation with its product, title, and start and end times. Every field may be null.
 */
package com.mitanix.component_reservation.domain.entity

import org.joda.time.DateTime
import java.io.Serializable

data class Reservation(
    val id: Long?,
    val uuid: String?,
    val productId: Long?,
    val title: String?,
    val start: DateTime?,
    val end: DateTime?
) : Serializable
