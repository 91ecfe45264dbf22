/*
 * The answers to a card-detail request; onConnectionError's HTTP code may be null.
 */
package eu.dralania.sharryaccess.manager

import eu.dralania.sharryaccess.domain.entity.AccessCard

interface AccessCardCallback {
    fun onCardReceived(accessCard: AccessCard)
    fun onNoCardReceived()
    fun onConnectionError(httpResponseCode: Int?)
}
