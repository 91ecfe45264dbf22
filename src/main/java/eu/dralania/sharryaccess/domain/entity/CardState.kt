/*
 * Unknown is each AccessManager's state until a check answers.
 */
package eu.dralania.sharryaccess.domain.entity

enum class CardState { Unknown, Active, Inactive, NoCard, ConnectionError }
