package com.mitanix.component_access.domain.entity

/** EXPECTED: the guest has not arrived yet. */
enum class ParkingReservationGuestState { EXPECTED, INSIDE, OUT }
