/*
 * Three guest statuses, held by Guest.status in invitations.
 */
package com.mitanix.component_invite.domain.entity

enum class GuestStatusType { SCHEDULED, ARRIVED, LEFT }
