/*
 * The actions performAccessAction accepts; REVOKE_CARD also ends with a check.
 */
package eu.dralania.sharryaccess.domain.entity

enum class AccessActions { CHECK_CARD, REVOKE_CARD }
