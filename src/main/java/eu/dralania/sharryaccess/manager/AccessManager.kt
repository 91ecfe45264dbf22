/*
 * Holds one provider's card state as live data, starting at Unknown. DralaniaAccess posts check
 * results into it from its worker thread.
 */
package eu.dralania.sharryaccess.manager

import androidx.lifecycle.MutableLiveData
import eu.dralania.sharryaccess.domain.entity.CardState

/** The state of one provider's card on this device. */
class AccessManager {

    val cardState = MutableLiveData(CardState.Unknown)

    /** The device stops being an endpoint of the provider, so it holds no card any more. */
    fun unregisterEndpoint() = cardState.postValue(CardState.NoCard)
}
