/*
 * Wraps the card-access server calls made for a CardProvider as extension functions on one shared
 * object. They cover activating, issuing, cancelling and permanently revoking a virtual card,
 * looking up a card's details and number, and fetching binary keys. Each function hands a request
 * from accessApi to execute with three handlers: one for a returned response, one for an API error
 * with a message and HTTP code, and one for any other handled error. Each handler logs through
 * logAction before calling the caller's callbacks. Success is judged from fields of the parsed
 * body, so a missing body counts as failure. Activation is guarded by a shared atomic flag, and
 * the permanent revoke chains a detail lookup into a cancel.
 */
package eu.dralania.sharryaccess.manager

import androidx.annotation.WorkerThread
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.DralaniaAccess.logAction
import eu.dralania.sharryaccess.data.extension.execute
import eu.dralania.sharryaccess.data.mapper.AccessCardMapper
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Because this is an object, the flag and API handle below are shared by every CardProvider and
 * every thread that calls these functions.
 */
object ApiManager {

    /**
     * This is read once, when the object is first initialised. A later change to
     * DralaniaAccess.accessApiInstance is not picked up.
     */
    private val accessApi = DralaniaAccess.accessApiInstance

    // Set while an activation request is running, so a second one is ignored
    private val activationInProgress = AtomicBoolean(false)

    /**
     * onActivated fires only when the body reports success as true. onActivationFailed fires in
     * every other outcome. Neither fires when the flag check rejects the call.
     */
    @WorkerThread
    fun CardProvider.activateVirtualCardAPI(
        cardNumber: String,
        onActivated: () -> Unit,
        onActivationFailed: () -> Unit
    ) {
        // The check and set are one atomic step, so of two calls at once only one goes on. A call
        // made while an activation is pending returns here without invoking either callback.
        // Every outcome below clears the flag again. A new outcome path that skipped clearing it
        // would block all later activations.
        if (!activationInProgress.compareAndSet(false, true)) return
        // Logged only after the flag is won, so a rejected duplicate call leaves no log entry.
        logAction(
            LogLevel.INFO,
            KibanaMessageType("App triggered activate card"),
            "App triggered activate card"
        )
        // success must be exactly true. A null body, or success of false or null, makes the
        // comparison false. Example: a body with success = null gives null == true, which is
        // false, so onActivationFailed runs.
        execute(
            apiCall = accessApi.activateVirtualCard(cardNumber),
            onSuccess = { response, _ ->
                if (response.body()?.success == true) {
                    logAction(
                        LogLevel.INFO,
                        KibanaMessageType("Access card activated"),
                        "Activate virtual card | ${response.message()}"
                    )
                    onActivated()
                } else {
                    logAction(
                        LogLevel.ERROR,
                        KibanaMessageType("Access card not activated"),
                        "Activate virtual card | Access card not activated | ${response.message()}"
                    )
                    onActivationFailed()
                }
                activationInProgress.set(false)
            },
            onApiError = { error ->
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Access card activation failed"),
                    "Activate virtual card | Access card activation failed | ${error.error}"
                )
                onActivationFailed()
                activationInProgress.set(false)
            },
            onHandledError = {
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Access card activation failed"),
                    "Activate virtual card | Access card activation failed | $it"
                )
                onActivationFailed()
                activationInProgress.set(false)
            }
        )
    }

    /**
     * Unlike activation, this has no in-progress guard, so two cancels for the same card can run
     * at once. userId may be null and is passed to the request as given. The callback runs only
     * after a confirmed cancel; failures are only logged, and the caller is not told.
     */
    @WorkerThread
    fun CardProvider.cancelVirtualCardAPI(
        cardNumber: String, userId: Long?, virtualCardRevokedCallback: (() -> Unit)? = null
    ) {
        execute(
            apiCall = accessApi.cancelVirtualCard(cardNumber, userId),
            onSuccess = { response, _ ->
                if (response.body()?.success == true) {
                    logAction(
                        LogLevel.INFO,
                        KibanaMessageType("Canceling access card successful"),
                        "Cancel virtual card | ${response.message()}"
                    )
                    // Runs only once the server has confirmed the cancel, and before the caller's
                    // callback, so the callback runs after unregisterEndpoint has returned.
                    accessManager.unregisterEndpoint()
                    virtualCardRevokedCallback?.invoke()
                } else {
                    logAction(
                        LogLevel.ERROR,
                        KibanaMessageType("Canceling access card failed"),
                        "Cancel virtual card | ${response.message()}"
                    )
                }
            },
            onApiError = { error ->
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Canceling access card failed"),
                    "Cancel virtual card | ${error.error}"
                )
            },
            onHandledError = {
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Canceling access card failed"),
                    "Cancel virtual card | $it"
                )
            }
        )
    }

    @WorkerThread
    fun CardProvider.checkVirtualCardDetailAPI(
        virtualCardNumber: String, accessCardCallback: AccessCardCallback
    ) {
        // A card counts as found when the body carries a user_id, not from a success flag. A null
        // user_id or a missing body leads to onNoCardReceived. onConnectionError gets the API
        // error's httpResponseCode, or null for any other handled error.
        execute(
            apiCall = accessApi.checkCardDetail(virtualCardNumber),
            onSuccess = { response, _ ->
                if (response.body()?.user_id != null) {
                    logAction(
                        LogLevel.INFO,
                        KibanaMessageType("Check access card from API success"),
                        "Check virtual card detail | Card status: ${response.body()?.card_state}"
                    )
                    // The user_id check implies a non-null body, which the !! relies on.
                    // AccessCardMapper turns that raw body into the AccessCard passed to the
                    // callback.
                    accessCardCallback.onCardReceived(
                        AccessCardMapper.fromJson(response.body()!!)
                    )
                } else {
                    logAction(
                        LogLevel.ERROR,
                        KibanaMessageType("Check access card from API failed"),
                        "Check virtual card detail | ${response.message()}"
                    )
                    accessCardCallback.onNoCardReceived()
                }
            },
            onApiError = { error ->
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Check access card from API failed"),
                    "Check virtual card detail | ${error.error}"
                )
                accessCardCallback.onConnectionError(error.httpResponseCode)
            },
            onHandledError = {
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Check access card from API failed"),
                    "Check virtual card detail | $it"
                )
                accessCardCallback.onConnectionError(null)
            }
        )
    }

    /**
     * Reports one of three outcomes. keyReceived gets the whole data object when binaryKey is
     * neither null nor blank, keyNotReceived covers a response without a usable key, and keyError
     * covers a failed request. Example: a binaryKey of "  " is blank, so isNullOrBlank is true and
     * the callback gets keyNotReceived.
     */
    @WorkerThread
    fun CardProvider.generateBinaryKey(binaryKeyCallback: BinaryKeyCallback) {
        execute(apiCall = accessApi.generateSaltoBinaryKey(),
            onSuccess = { response, _ ->
                val binaryKey = response.body()?.data?.binaryKey
                if (binaryKey.isNullOrBlank().not()) {
                    logAction(LogLevel.INFO,
                        KibanaMessageType("Generate binary key"),
                        "Generate binary key | Get binary key from API success")
                    // The callback gets the data object, not just the key string. A non-blank key
                    // shows that body and data are non-null, which the !! relies on.
                    binaryKeyCallback.keyReceived(response.body()!!.data)
                } else {
                    // Failures use the predefined AccessFailedGenerateCardApiError type rather
                    // than one built from a string.
                    logAction(LogLevel.ERROR,
                        KibanaMessageType.AccessFailedGenerateCardApiError,
                        "Generate binary key | Get not binary key from API | ${response.message()}")
                    binaryKeyCallback.keyNotReceived()
                }
            },
            onApiError = { error ->
                logAction(LogLevel.ERROR,
                    KibanaMessageType.AccessFailedGenerateCardApiError,
                    "Generate binary key | Could not get binary key from API | ${error.error}")
                binaryKeyCallback.keyError()
            },
            onHandledError = {
                logAction(LogLevel.ERROR,
                    KibanaMessageType.AccessFailedGenerateCardApiError,
                    "Generate binary key | Could not get binary key from API | $it")
                binaryKeyCallback.keyError()
            }
        )
    }

    /**
     * Same three-way outcome as generateBinaryKey, but for a different request. Every log entry,
     * success or failure, uses the single "Get binary key" type.
     */
    @WorkerThread
    fun CardProvider.getBinaryKey(binaryKeyCallback: BinaryKeyCallback) {
        execute(apiCall = accessApi.getSaltoBinaryKey(),
            onSuccess = { response, _ ->
                val binaryKey = response.body()?.data?.binaryKey
                if (binaryKey.isNullOrBlank().not()) {
                    logAction(LogLevel.INFO,
                        KibanaMessageType("Get binary key"),
                        "Get binary key | Get binary key from API success")
                    // As in generateBinaryKey, the non-blank key check is what keeps the !! from
                    // throwing.
                    binaryKeyCallback.keyReceived(response.body()!!.data)
                } else {
                    logAction(LogLevel.ERROR,
                        KibanaMessageType("Get binary key"),
                        "Get binary key | Get not binary key from API | ${response.message()}")
                    binaryKeyCallback.keyNotReceived()
                }

            },
            onApiError = { error ->
                logAction(LogLevel.ERROR,
                    KibanaMessageType("Get binary key"),
                    "Get binary key | Could not get binary key from API | ${error.error}")
                binaryKeyCallback.keyError()
            },
            onHandledError = {
                logAction(LogLevel.ERROR,
                    KibanaMessageType("Get binary key"),
                    "Get binary key | Could not get binary key from API | $it")
                binaryKeyCallback.keyError()
            }
        )
    }

    /**
     * onCardNumberReceived needs both success exactly true and a number that is neither null nor
     * blank. If either fails, even success true with an empty number, the caller gets
     * onNoCardNumberOnServer. Both error handlers call onConnectionError, which takes no code
     * here.
     */
    @WorkerThread
    fun CardProvider.getVirtualCardNumberAPI(
        virtualCardNumberCallback: VirtualCardNumberCallback
    ) {
        execute(
            apiCall = accessApi.getVirtualCardNumberOfUser(),
            onSuccess = { response, _ ->
                val virtualCardNumber = response.body()?.virtual_card_number
                if (response.body()?.success == true && virtualCardNumber.isNullOrBlank().not()) {
                    logAction(
                        LogLevel.INFO,
                        KibanaMessageType("Get access card from API success"),
                        "Get virtual card number | Virtual card number received"
                    )
                    // The local was checked to be non-blank just above, so the !! cannot throw.
                    virtualCardNumberCallback.onCardNumberReceived(virtualCardNumber!!)
                } else {
                    logAction(
                        LogLevel.ERROR,
                        KibanaMessageType("Could not get access card from API"),
                        "Get virtual card number | ${response.message()}"
                    )
                    virtualCardNumberCallback.onNoCardNumberOnServer()
                }
            },
            onApiError = { error ->
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Could not get access card from API"),
                    "Get virtual card number | ${error.error}"
                )
                virtualCardNumberCallback.onConnectionError()
            },
            onHandledError = {
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Could not get access card from API"),
                    "Get virtual card number | $it"
                )
                virtualCardNumberCallback.onConnectionError()
            }
        )
    }

    /**
     * onInvitationCodeReceived fires only when success is exactly true and the code is neither
     * null nor blank. Every failure ends in onIssuingFailed. A user message is posted only for a
     * rejected response (IssuingCardFailed) and for an API error (built from that error); other
     * handled errors post none.
     */
    @WorkerThread
    fun CardProvider.issueVirtualCardAPI(
        onInvitationCodeReceived: (invitationCode: String) -> Unit,
        onIssuingFailed: () -> Unit
    ) {
        // The trigger is logged before the request, using the predefined type's own message text.
        logAction(
            LogLevel.INFO,
            KibanaMessageType.AccessUserTriggeredIssueCard,
            KibanaMessageType.AccessUserTriggeredIssueCard.message
        )
        execute(
            apiCall = accessApi.issueVirtualCard(),
            onSuccess = { response, _ ->
                val invitationCode = response.body()?.invitation_code
                if (response.body()?.success == true && invitationCode.isNullOrBlank().not()) {
                    logAction(
                        LogLevel.INFO,
                        KibanaMessageType("Invitation code received"),
                        "Issue virtual card | Invitation code received"
                    )
                    onInvitationCodeReceived(invitationCode!!)
                } else {
                    logAction(
                        LogLevel.INFO,
                        KibanaMessageType.AccessFailedGenerateCardApiError,
                        "Issue virtual card | Invitation code not received"
                    )
                    // The same IssuingCardFailed covers both a false success and a blank code, so
                    // the user message does not tell them apart.
                    DralaniaAccess.userMessage.postValue(UserMessage.IssuingCardFailed)
                    onIssuingFailed()
                }
            },
            onApiError = { error ->
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType.AccessFailedGenerateCardApiError,
                    "Issue virtual card | ${error.error}"
                )
                DralaniaAccess.userMessage.postValue(UserMessage.ApiErrorUserMessage(error))
                onIssuingFailed()
            },
            onHandledError = {
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType.AccessFailedGenerateCardApiError,
                    "Issue virtual card | $it"
                )
                onIssuingFailed()
            }
        )
    }

    /**
     * The body runs inside DralaniaAccess.run, so isCardRevoking and CardRevokingState resolve
     * against that object, while this@revokePermanentlyVirtualCardFromUserAPI still names the
     * CardProvider. Unlike cancelVirtualCardAPI, the user id comes from the server's card detail,
     * not from the caller. If no card or a connection error comes back, nothing is cancelled and
     * the callback never runs.
     */
    @WorkerThread
    fun CardProvider.revokePermanentlyVirtualCardFromUserAPI(
        cardNumber: String,
        virtualCardRevokedCallback: (() -> Unit)? = null
    ) = DralaniaAccess.run {
        // Started is posted before any request is made, and Finished once they have returned.
        isCardRevoking.postValue(
            DralaniaAccess.CardRevokingState.Started(this@revokePermanentlyVirtualCardFromUserAPI)
        )
        // The card detail provides the user the card is revoked from
        checkVirtualCardDetailAPI(cardNumber, object : AccessCardCallback {
            // Only this branch issues the cancel. It uses the userId the mapper produced, so the
            // second request starts inside the first request's success handler.
            override fun onCardReceived(accessCard: AccessCard) {
                execute(
                    apiCall = accessApi.cancelVirtualCard(cardNumber, accessCard.userId),
                    onSuccess = { response, _ ->
                        if (response.body()?.success == true) {
                            logAction(
                                LogLevel.INFO,
                                KibanaMessageType("Revoke access card successful"),
                                "Revoke virtual card | ${response.message()}"
                            )
                            // As in cancelVirtualCardAPI, the endpoint is unregistered before the
                            // caller's callback, and only after a confirmed cancel.
                            accessManager.unregisterEndpoint()
                            virtualCardRevokedCallback?.invoke()
                        } else {
                            // A rejected cancel is only logged; the caller's callback is skipped,
                            // and Finished is still posted below.
                            logAction(
                                LogLevel.ERROR,
                                KibanaMessageType("Revoke access card failed"),
                                "Revoke virtual card | ${response.message()}"
                            )
                        }
                    },
                    onApiError = { error ->
                        logAction(
                            LogLevel.ERROR,
                            KibanaMessageType("Revoke access card failed"),
                            "Revoke virtual card | ${error.error}"
                        )
                    },
                    onHandledError = {
                        logAction(
                            LogLevel.ERROR,
                            KibanaMessageType("Revoke access card failed"),
                            "Revoke virtual card | $it"
                        )
                    }
                )
            }

            // No card detail means no user to cancel for, so the revoke stops here with only a log
            // entry.
            override fun onNoCardReceived() {
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Revoke access card failed"),
                    "Revoke virtual card | No card received"
                )
            }

            // The code is null when the lookup failed without an API error, and the log message
            // then reads "Connection error null".
            override fun onConnectionError(httpResponseCode: Int?) {
                logAction(
                    LogLevel.ERROR,
                    KibanaMessageType("Revoke access card failed"),
                    "Revoke virtual card | Connection error $httpResponseCode"
                )
            }
        })
        // The requests run synchronously, so the revoke has ended here, whatever its outcome.
        isCardRevoking.postValue(DralaniaAccess.CardRevokingState.Finished)
    }
}
