/*
 * Lets each test start the access SDK afresh. reset clears its init flag and pending LiveData
 * posts, and init calls DralaniaAccess.init with an interceptor that adds a header and with a log
 * sink. rebindApiManager then writes the SDK's new client into ApiManager's static field. Within
 * init the order matters: reset comes first and the rebind comes last.
 */
package eu.dralania.sharryaccess

import androidx.lifecycle.LiveData
import androidx.security.crypto.EncryptedSharedPreferences
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.KibanaMessageCallback
import eu.dralania.sharryaccess.manager.ApiManager
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import okhttp3.Interceptor
import org.koin.core.context.GlobalContext
import sun.misc.Unsafe

/**
 * DralaniaAccess, ApiManager and the card states are process-wide, while Robolectric makes a new App
 * per test: each test starts them afresh, as a new process would.
 */
object AccessSdk {

    fun reset() {
        // Clearing the private initialized flag lets the next init run in full.
        DralaniaAccess::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(null, false)
        // Every provider's card state loses any queued post and is then set to Unknown.
        CardProvider.values().forEach { it.accessManager.cardState.apply { dropPendingPost(); value = CardState.Unknown } }
        DralaniaAccess.isCardRevoking.dropPendingPost()
    }

    /** A post that an earlier test's looper never ran would block every later postValue of this LiveData. */
    private fun LiveData<*>.dropPendingPost() {
        // LiveData.postValue schedules a new task only when mPendingData holds the NOT_SET
        // sentinel, so restoring that sentinel lets later posts through.
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }.set(this, notSet)
    }

    /** ApiManager reads the client once; point it at the current one. */
    fun rebindApiManager() {
        // Touching ApiManager runs its static initialiser now, so that the initialiser cannot
        // overwrite the field after the write below.
        ApiManager.hashCode()
        val field = ApiManager::class.java.getDeclaredField("accessApi")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), DralaniaAccess.accessApiInstance)
    }

    /** Initialises the SDK as App does, sending [token] and reporting log events to [log]. */
    fun init(token: () -> String, log: MutableList<KibanaMessageType> = mutableListOf()) {
        reset()
        // The interceptor calls token() on every request, so a test that changes what it returns
        // changes the Access-Token header of later requests.
        DralaniaAccess.init(
            accessToken = "", forceRepeater = false, apiUrl = "https://northtower.acme.example/en_GB/api/v7/",
            osHost = "northtower.acme.example", isBluetoothModuleSupported = false, lockCodes = emptyList(),
            virtualCardProviders = emptyList(), tenantName = "", appVersionName = "", appVersionCode = 1,
            networkInterceptors = listOf(Interceptor { it.proceed(it.request().newBuilder().header("Access-Token", token()).build()) }),
            kibanaMessageCallback = object : KibanaMessageCallback {
                override fun invoke(level: LogLevel, kibanaMessage: KibanaMessageType, logMessage: String?, extras: Map<String, String>) {
                    // Callbacks may come from other threads, so adds are synchronised on the list.
                    synchronized(log) { log.add(kibanaMessage) }
                }
            },
            encryptedSharedPreferences = GlobalContext.get().get<EncryptedSharedPreferences>(),
            openImmediatelyNotificationChannelId = "", openImmediatelyNotificationChannelName = "",
            openImmediatelyNotificationIcon = 0, openImmediatelyNotificationName = 0, openImmediatelyNotificationMessage = 0,
            userUuidProvider = { null }
        )
        // init creates accessApiInstance, so the rebind has to follow it.
        rebindApiManager()
    }
}
