/*
 * Holds only the card-page enum; there is no repository state or call.
 */
package com.mitanix.component_access.data.repository

class AccessRepository {
    companion object {
        /** The card pages of the dashboard's access widget. */
        enum class AccessCardType { ACCESS, PARKING }
    }
}
