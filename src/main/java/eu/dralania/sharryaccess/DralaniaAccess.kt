/*
 * Runs the access SDK's card work. init builds the access API client, marks the SDK ready, starts
 * TaptapService in the foreground when the device supports Bluetooth, and queues a card check for
 * each virtual card provider. performAccessAction queues checks and revocations on one background
 * thread. Each task first fetches the user's card number through ApiManager and then posts the
 * result to that provider's AccessManager.cardState. Log events go to the callback handed to init,
 * so init must run before any action; actions requested earlier are dropped.
 */
package eu.dralania.sharryaccess

import android.content.Intent
import android.content.SharedPreferences
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.evrivo.developmentkit.SystemUtil
import com.evrivo.developmentkit.TaptapService
import com.mitanix.base.device.BaseApp
import com.mitanix.baseapp.data.api.ApiClient
import eu.dralania.sharryaccess.data.api.DralaniaAccessApi
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.KibanaMessageCallback
import eu.dralania.sharryaccess.domain.entity.SingleLiveEvent
import eu.dralania.sharryaccess.domain.entity.UserMessage
import eu.dralania.sharryaccess.manager.AccessCardCallback
import eu.dralania.sharryaccess.manager.ApiManager
import eu.dralania.sharryaccess.manager.VirtualCardNumberCallback
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import java.util.concurrent.Executors
import okhttp3.Interceptor

/** The access SDK: virtual cards of the providers it was initialised with, on the access API. */
object DralaniaAccess {

    /** The access API's client, built by init from apiUrl and the app's interceptors. */
    lateinit var accessApiInstance: DralaniaAccessApi
        /**
         * Only init assigns it, so reading it before init throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * Set by init and never cleared in this object, so actions keep working from then on.
     */
    private var initialized = false
    /**
     * Null until init, so logAction drops any event sent earlier.
     */
    private var kibanaMessageCallback: KibanaMessageCallback? = null

    /** Access actions run one after another, off the main thread. */
    private val actionExecutor = Executors.newSingleThreadExecutor()

    /**
     * Each message reaches a single observer once; see SingleLiveEvent.
     */
    val userMessage = SingleLiveEvent<UserMessage>()
    val openingEvent = SingleLiveEvent<Boolean>()
    val isCardRevoking = MutableLiveData<CardRevokingState>(CardRevokingState.Finished)

    /**
     * Started carries the provider whose card is being revoked; Finished is an object, so every
     * finished state is the same instance.
     */
    sealed class CardRevokingState {
        class Started(val cardProvider: CardProvider) : CardRevokingState()
        object Finished : CardRevokingState()
    }

    fun isAccessInitialized() = initialized

    fun init(
        accessToken: String,
        forceRepeater: Boolean,
        apiUrl: String,
        osHost: String,
        isBluetoothModuleSupported: Boolean,
        lockCodes: List<String>,
        virtualCardProviders: List<CardProvider>,
        tenantName: String,
        appVersionName: String,
        appVersionCode: Int,
        networkInterceptors: List<Interceptor>,
        kibanaMessageCallback: KibanaMessageCallback,
        encryptedSharedPreferences: SharedPreferences,
        openImmediatelyNotificationChannelId: String,
        openImmediatelyNotificationChannelName: String,
        @DrawableRes openImmediatelyNotificationIcon: Int,
        @StringRes openImmediatelyNotificationName: Int,
        @StringRes openImmediatelyNotificationMessage: Int,
        userUuidProvider: () -> String?
    ) {
        this.kibanaMessageCallback = kibanaMessageCallback
        // Spreads the interceptor list into the varargs of okHttpClient; an empty list passes no
        // interceptors.
        accessApiInstance = ApiClient.retrofit(apiUrl, ApiClient.okHttpClient(*networkInterceptors.toTypedArray()))
            .create(DralaniaAccessApi::class.java)
        // Set before the checks below are queued, because performAccessAction returns at once
        // while initialized is false.
        initialized = true
        val context = BaseApp.instance
        // Without Bluetooth the service is not started, but the card checks below still run.
        if (SystemUtil.isBluetoothSupported(context)) {
            ContextCompat.startForegroundService(context, Intent(context, TaptapService::class.java))
        }
        // One CHECK_CARD per provider, queued on actionExecutor and run in list order; for
        // example, [HID, SALTO] checks HID first.
        virtualCardProviders.forEach { performAccessAction(it, AccessActions.CHECK_CARD) }
    }

    /**
     * Extras default to an empty map; before init the event is dropped.
     */
    fun logAction(level: LogLevel, kibanaMessageType: KibanaMessageType, message: String, extras: Map<String, String> = emptyMap()) {
        kibanaMessageCallback?.invoke(level, kibanaMessageType, message, extras)
    }

    /**
     * CHECK_CARD posts the card state the server reports. REVOKE_CARD revokes the user's card, then
     * checks again, so the state follows the server. Does nothing before init.
     */
    fun performAccessAction(accessCardProvider: CardProvider, accessAction: AccessActions) {
        if (!initialized) return
        // A single thread, so a task starts only after the one queued before it has returned.
        actionExecutor.execute {
            if (accessAction == AccessActions.REVOKE_CARD) {
                // When the server holds no card number, the revoke is skipped and only the check
                // below runs.
                accessCardProvider.withCardNumber { cardNumber ->
                    with(ApiManager) { accessCardProvider.revokePermanentlyVirtualCardFromUserAPI(cardNumber) }
                }
            }
            accessCardProvider.checkCardState()
        }
    }

    /**
     * Asks ApiManager for the user's card number on this provider and routes the three answers.
     * block gets the number, and onNoCard runs when the server has none. A connection error always
     * sets this provider's cardState to ConnectionError, whatever onNoCard does.
     */
    private fun CardProvider.withCardNumber(onNoCard: () -> Unit = {}, block: (String) -> Unit) = with(ApiManager) {
        getVirtualCardNumberAPI(object : VirtualCardNumberCallback {
            override fun onCardNumberReceived(cardNumber: String) = block(cardNumber)
            override fun onNoCardNumberOnServer() = onNoCard()
            override fun onConnectionError() = accessManager.cardState.postValue(CardState.ConnectionError)
        })
    }

    /**
     * Two requests in a row, the card number and then the card's detail, and every outcome posts
     * one state. A card the server reports posts its mapped state, such as Active. A missing
     * number or card posts NoCard, and a failure at either step posts ConnectionError.
     */
    private fun CardProvider.checkCardState() {
        // This runs on actionExecutor, not the main thread, so states are posted rather than set.
        val cardState = accessManager.cardState
        withCardNumber({ cardState.postValue(CardState.NoCard) }) { cardNumber ->
            with(ApiManager) {
                checkVirtualCardDetailAPI(cardNumber, object : AccessCardCallback {
                    override fun onCardReceived(accessCard: AccessCard) = cardState.postValue(accessCard.cardState)
                    override fun onNoCardReceived() = cardState.postValue(CardState.NoCard)
                    override fun onConnectionError(httpResponseCode: Int?) = cardState.postValue(CardState.ConnectionError)
                })
            }
        }
    }
}
