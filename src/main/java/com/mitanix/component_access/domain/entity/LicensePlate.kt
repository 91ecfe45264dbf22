/*
 * A Serializable type with no fields, so it can go into a Bundle.
 */
package com.mitanix.component_access.domain.entity

import java.io.Serializable

class LicensePlate : Serializable
