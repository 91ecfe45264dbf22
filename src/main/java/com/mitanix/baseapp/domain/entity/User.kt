/*
 * Serializable user as SignedInUserRepository stores it, with nested company and permission
 * values.
 */
package com.mitanix.baseapp.domain.entity

import eu.dralania.sharryaccess.domain.entity.CardProvider
import java.io.Serializable

data class User(
    val uuid: String?,
    val buildingId: Long?,
    val formattedUserTitle: String?,
    val company: Company?,
    val image: Image?,
    val permissions: Permissions?
) : Serializable {

    data class Company(val name: String?) : Serializable

    data class Permissions(
        val appAccess: Boolean?,
        val virtualCardAccess: Boolean?,
        val cardProvider: String?
    ) : Serializable {
        /**
         * valueOf throws IllegalArgumentException when the text matches no CardProvider constant
         * name; null text gives null.
         */
        fun virtualCardProvider(): CardProvider? = cardProvider?.let { CardProvider.valueOf(it) }
    }
}
