/*
 * Builds the swp deep-link URI string for a name, using the building's configured appLink as the
 * scheme.
 */
package com.mitanix.baseapp.ui.nav

import com.mitanix.base.domain.BuildingConfig

object DeepLink {
    /** A concrete URI without placeholders, e.g. "acme-northtower://swp/inviteGuest". */
    fun getSwpUrlPattern(name: String) = "${BuildingConfig.appLink}://swp/$name"
}
