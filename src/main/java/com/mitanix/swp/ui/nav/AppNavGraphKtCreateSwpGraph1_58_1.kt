package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_access.domain.entity.LicensePlate

/**
 * LicensePlate must be Serializable, and nullable allows null in place of a plate.
 */
internal val optionalLicensePlateArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.SerializableType(LicensePlate::class.java)
    nullable = true
}
