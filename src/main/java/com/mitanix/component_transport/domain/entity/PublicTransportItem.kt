/*
 * One departure; line, destination and time are all required.
 */
package com.mitanix.component_transport.domain.entity

import org.joda.time.DateTime

data class PublicTransportItem(val line: String, val destination: String, val departure: DateTime)
