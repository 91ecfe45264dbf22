package com.mitanix.component_access.domain.entity

/** The user's photo in the access control system. */
data class AcsUserPhoto(val thumbnailPattern: String?)
