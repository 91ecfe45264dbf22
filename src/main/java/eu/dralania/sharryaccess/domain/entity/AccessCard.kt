/*
 * A card's owner id, null when absent, and its mapped state.
 */
package eu.dralania.sharryaccess.domain.entity

data class AccessCard(val userId: Long?, val cardState: CardState)
