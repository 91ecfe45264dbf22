/*
 * Serializable image reference: an optional thumbnail pattern and an optional full URL.
 */
package com.mitanix.baseapp.domain.entity

import java.io.Serializable

data class Image(val thumbnailPattern: String?, val url: String?) : Serializable
