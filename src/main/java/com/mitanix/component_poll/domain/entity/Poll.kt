package com.mitanix.component_poll.domain.entity

import java.io.Serializable

/**
 * url is the poll's survey page, opened in the browser.
 */
data class Poll(val question: String?, val description: String?, val url: String?) : Serializable
