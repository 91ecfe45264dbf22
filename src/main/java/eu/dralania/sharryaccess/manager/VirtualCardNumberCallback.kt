/*
 * The answers to a card number request, which DralaniaAccess.withCardNumber routes.
 */
package eu.dralania.sharryaccess.manager

interface VirtualCardNumberCallback {
    fun onCardNumberReceived(cardNumber: String)
    fun onNoCardNumberOnServer()
    fun onConnectionError()
}
