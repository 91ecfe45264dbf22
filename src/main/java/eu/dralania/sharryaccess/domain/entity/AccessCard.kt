package eu.dralania.sharryaccess.domain.entity

data class AccessCard(val userId: Long?, val cardNumber: String?, val cardState: CardState)
