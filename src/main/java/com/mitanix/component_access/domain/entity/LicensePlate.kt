package com.mitanix.component_access.domain.entity

import java.io.Serializable

data class LicensePlate(val uuid: String?, val licensePlate: String) : Serializable
