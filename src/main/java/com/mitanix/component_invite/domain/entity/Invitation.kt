/*
 * Serializable invitation data in which every field, including each Guest's name and status, may
 * be null.
 */
package com.mitanix.component_invite.domain.entity

import org.joda.time.Interval
import java.io.Serializable

data class Invitation(
    val id: Long?,
    val uuid: String?,
    val title: String?,
    val dateInterval: Interval?,
    val guests: List<Guest>?
) : Serializable

data class Guest(val name: String?, val status: GuestStatusType?) : Serializable
