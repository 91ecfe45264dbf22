/*
 * Sets up the application process: it fills the shared building configuration, starts Koin, and
 * then wires analytics, logging, launcher shortcuts and the door-access library to the settings
 * and signed-in-user streams. onCreate fixes the order: configuration first, then Koin, then
 * everything that reads injected repositories. The access library is started lazily from two
 * LiveData observers, so it comes up only after both settings and user permissions allow it. An
 * OkHttp interceptor and a log callback passed to that library reuse the shared app state to
 * attach the access token and to forward access events to analytics and the logger.
 */
package com.mitanix.swp.device

import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.core.os.ConfigurationCompat
import androidx.core.os.bundleOf
import androidx.security.crypto.EncryptedSharedPreferences

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.device.BaseApp
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.analytics.sendAnalytics
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DeepLinkType
import com.mitanix.baseapp.domain.utils.Blur
import com.mitanix.baseapp.domain.utils.BlurFactor
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.BlackListedDeviceRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.swp.BuildConfig
import com.mitanix.swp.di.getListOfModules
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.nav.createDeepLinkIntent

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.KibanaMessageCallback
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel

import java.util.Locale

import okhttp3.Interceptor

import org.jetbrains.anko.shortcutManager
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * Application entry point that also supplies CameraX with its configuration; BaseApp reads the
 * overridden properties below.
 */
class App : BaseApp(), CameraXConfig.Provider {

    /**
     * Koin `inject()` resolves only on first access, so none of these delegates may be read before
     * startKoin runs in onCreate.
     */
    private val appStateRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val accessMessageRepository: AccessMessageRepository by inject()
    private val blackListedDeviceRepository: BlackListedDeviceRepository by inject()
    private val encryptedSharedPreferences: EncryptedSharedPreferences by inject()

    override val appActivityClass = AppActivity::class.java
    override val actionServiceClass = ActionService::class.java

    private fun initBuildingConfig() {
        BuildingConfig.apply {
            appVersionName = BuildConfig.VERSION_NAME
            // The version name is trimmed only here, so " 2.1 " with code 57 gives "2.1 | 57"
            // while appVersionName keeps the spaces.
            appVersion = BuildConfig.VERSION_NAME.trim() + " | " + BuildConfig.VERSION_CODE

            appName = "northtower"
            // The build-time field is a string, so it is parsed here; a non-numeric value throws
            // at startup.
            appBuildDate = DateTime(BuildConfig.BUILD_DATE_TIMESTAMP.toLong())
            currency = "ZAR"
            timezone = "Africa/Johannesburg"
            appLink = "acme-northtower"
            dralaniaWebUrl = "https://www.acme.example/"
            invitationEmail = "invite.to.tower@acme.example"
            buildingName = "Example Tower"
            longBuildingName = "Example Tower"
            buildingGpsLat = BuildConfig.DRALANIA_GPS_LAT.toDouble()
            buildingGpsLng = BuildConfig.DRALANIA_GPS_LNG.toDouble()
            appFamily = AppFamily.valueOf(BuildConfig.APP_FAMILY)
            // A value such as "en_US, de" becomes ["en_US", "de"]; split never returns an empty
            // list, so resolveSelectedLocale always has at least one entry.
            supportedLanguages = BuildConfig.SUPPORTED_LANGUAGES.split(",").map { it.trim() }
            assetsRoot = "https://assets.acme.example/northtower"
            appDistribution = "play"
            // Uppercasing with Locale.ROOT keeps the enum lookup independent of the device
            // language; an unknown flavor name makes valueOf throw.
            environment = BuildingConfig.Environment.valueOf(BuildConfig.FLAVOR_environment.toUpperCase(Locale.ROOT))
            sampleApp = false

            accessFeatureAvailable = true
            elevatorsFeatureAvailable = false
            guestbookFeatureAvailable = true

            dashboardHome = true
            dashboardAmenities = true
            dashboardAbout = true
            dashboardProfile = true
            dashboardCentralButton = true
        }
    }

    /**
     * These initializers call native methods during construction, which works because the
     * companion's init has already loaded the library when the class was initialized.
     */
    override val apiToken: String = getNativeApiToken()
    override val apiSecret: String = getNativeApiSecret()
    override val logApiToken: String = getNativeLogApiToken()
    /**
     * A value like "a###b" yields ["a", "b"]; a string without the separator yields a single pin.
     */
    override val certificatePins: List<String> = getNativeSslCertificatePins().split("###")
    override val loggerDatabaseEncryptionKey: String = getNativeLoggerDatabaseEncryptionKey()

    override var permissionDialogAlreadyDisplayed = false

    /**
     * Computed once per process, so a system language change is picked up only after a restart;
     * initBuildingConfig must have run before the first read.
     */
    override val selectedLocale by lazy { resolveSelectedLocale() }

    /**
     * Picks the first system locale that exactly equals a supported one, then a supported locale
     * sharing a system language, then US English, UK English, or the first supported entry.
     */
    override fun resolveSelectedLocale(): Locale {
        // Uses the system resources rather than the app's, so any in-app locale override does not
        // affect the choice; the LocaleList is copied into a List so it can be searched.
        val systemLocales = ConfigurationCompat.getLocales(Resources.getSystem().configuration).let { list ->
            (0 until list.size()).map { list[it] }
        }
        // Tags are stored with underscores, and forLanguageTag needs hyphens: "en_US" becomes
        // "en-US".
        val supportedLocales = BuildingConfig.supportedLanguages.map { Locale.forLanguageTag(it.replace("_", "-")) }

        var selectedLocale = systemLocales.firstOrNull { supportedLocales.contains(it) }

        // Fall back to a supported locale matching only the language of a system locale
        if (selectedLocale == null) {
            // This step follows the order of supported languages, not system preference: system
            // [fr_CA, de_AT] with supported [de_DE, fr_FR] returns de_DE.
            selectedLocale = supportedLocales.firstOrNull { systemLocales.map { it?.language }.contains(it.language) }
        }

        if (selectedLocale == null) {
            selectedLocale = if (supportedLocales.contains(Locale.US)) Locale.US else (if (supportedLocales.contains(Locale.UK)) Locale.UK else supportedLocales.first())
        }

        return selectedLocale
    }

    /**
     * Decoded and blurred only on first access, and the result is kept for the life of the
     * process.
     */
    override val blurrySplashBitmap: Drawable? by lazy {
        val src = BitmapFactory.decodeResource(resources, com.mitanix.swp.R.drawable.bg_splash)
        val blurBitmap = Blur.of(this, src, BlurFactor().apply {
            width = src.width
            height = src.height
            radius = 20
            sampling = 2
        })
        BitmapDrawable(resources, blurBitmap)
    }

    private val accessTokenInterceptor by lazy {
        // Adds the Access-Token header only when the user is signed in and a token exists;
        // otherwise the request goes out unchanged apart from being rebuilt with the same method
        // and body.
        Interceptor { chain ->
            val request = chain.request()
            val requestBuilder = request.newBuilder()
            if (appStateRepository.getAppState().authState.isSignedIn) {
                appStateRepository.getAppState().apiToken?.accessToken?.let {
                    requestBuilder.addHeader("Access-Token", it)
                }
            }
            chain.proceed(requestBuilder.method(request.method, request.body).build())
        }
    }

    private val kibanaMessageCallback by lazy {
        object : KibanaMessageCallback {
            /**
             * Every message goes to DralaniaLogger; only the types mapped below also go to
             * analytics.
             */
            override fun invoke(level: LogLevel, kibanaMessage: KibanaMessageType, logMessage: String?, extras: Map<String, String>) {
                // Only these message types produce an analytics event; every other type is only
                // logged.
                val action = when (kibanaMessage) {
                    KibanaMessageType.AccessUserTriggeredIssueCard -> "IssueCard"
                    KibanaMessageType.AccessOpened, KibanaMessageType.AccessFailedOpen -> "DoorOpenning"
                    KibanaMessageType.BleTurnedOn, KibanaMessageType.BleTurnedOff -> "BluetoothStateChange"
                    else -> null
                }
                if (action != null) {
                    // Extras are copied after "action", so an extra with that key would replace
                    // the mapped action.
                    firebaseAnalytics.sendAnalytics("AccessEvents", bundleOf("action" to action).apply {
                        extras.forEach { entry -> putString(entry.key, entry.value) }
                    })
                }
                // When no user is signed in the event is logged with an empty user id.
                DralaniaLogger.logEvent(
                    signedInUserRepository.getSignedUserUuid() ?: "",
                    LogComponent.ACCESS,
                    level,
                    kibanaMessage,
                    extras.toMutableMap().apply {
                        // The log message is stored under "result", overwriting any extra with the
                        // same key.
                        logMessage?.let { put("result", it) }
                    }
                )
            }
        }
    }

    private fun initAccess() {
        // Called from both observers, so isAccessInitialized keeps a later emission from
        // initializing twice; the feature flag, the user's app-access permission and the settings
        // switch must all be true.
        if (!DralaniaAccess.isAccessInitialized() && BuildingConfig.accessFeatureAvailable && signedInUserRepository.getEntity().value?.permissions?.appAccess == true && settingsRepository.getEntity().value?.accessEnabled == true) {
            signedInUserRepository.getEntity().value?.let { user ->
                user.permissions?.virtualCardProvider()?.run {
                    DralaniaAccess.init(
                        accessToken = apiToken,
                        forceRepeater = false,
                        apiUrl = "https://northtower.acme.example/" + selectedLocale + "/api/v7/",
                        osHost = "northtower.acme.example",
                        isBluetoothModuleSupported = accessMessageRepository.isBleLocationPermissionRequired(),
                        lockCodes = settingsRepository.getEntity().value?.lockCodes ?: emptyList(),
                        virtualCardProviders = listOf(this),
                        tenantName = "Example Tower",
                        appVersionName = BuildConfig.VERSION_NAME,
                        appVersionCode = BuildConfig.VERSION_CODE,
                        networkInterceptors = listOf(accessTokenInterceptor),
                        kibanaMessageCallback = kibanaMessageCallback,
                        encryptedSharedPreferences = encryptedSharedPreferences,
                        openImmediatelyNotificationChannelId = BuildingConfig.longBuildingName,
                        openImmediatelyNotificationChannelName = "SWP notifications",
                        openImmediatelyNotificationIcon = com.mitanix.swp.R.drawable.ic_notification,
                        openImmediatelyNotificationName = com.mitanix.swp.R.string.salto_access_shortcut_open_door,
                        openImmediatelyNotificationMessage = com.mitanix.swp.R.string.access_foreground_notification_message,
                        userUuidProvider = { signedInUserRepository.getEntity().value?.uuid }
                    )
                }
            }
        }
    }

    /**
     * Implemented in the library loaded by the companion; the returned strings feed the credential
     * and key properties above.
     */
    private external fun getNativeApiToken(): String
    private external fun getNativeApiSecret(): String
    private external fun getNativeLogApiToken(): String
    private external fun getNativeSslCertificatePins(): String
    private external fun getNativeLoggerDatabaseEncryptionKey(): String

    companion object {
        init {
            // Runs when App is first loaded, before any instance exists, so the external methods
            // are bound before the property initializers call them.
            System.loadLibrary("native-lib")
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Must come before startKoin and before anything reads selectedLocale, because both depend
        // on BuildingConfig values.
        initBuildingConfig()

        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@App)
            modules(getListOfModules())
        }

        // Reading the delegates forces the lazy injections to resolve immediately after Koin
        // starts.
        appStateRepository.hashCode()
        signedInUserRepository.hashCode()
        firebaseAnalytics.apply {
            hashCode()
            setUserProperty("app_info_complex", getString(com.mitanix.swp.R.string.app_name))
            // These user properties are attached to every analytics event sent later.
            setUserProperty("app_info_enviroment", BuildConfig.FLAVOR_environment)
        }

        createNotificationChannel()
        // Runs after Koin, since it reads the signed-in user from an injected repository.
        initLogger()

        // observeForever is never removed, so this runs for the whole process; each non-null
        // settings emission rebuilds shortcuts, refreshes the blacklist and retries access setup.
        settingsRepository.getEntity().observeForever {
            it?.let {
                run {
                    updateShortcuts(it)
                    blackListedDeviceRepository.autoFetch()
                    initAccess()
                }
            }
        }
        // A sign-in or permission change can also satisfy initAccess's conditions, so user changes
        // retry as well.
        signedInUserRepository.getEntity().observeForever {
            initAccess()
        }

        // One receiver handles Bluetooth, NFC, connectivity and Wi-Fi state changes; onTerminate
        // unregisters the same instance.
        val receiver = accessMessageRepository.getHardwareServiceStateChangedBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        filter.addAction(CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        registerReceiver(receiver, filter)
    }

    /**
     * Android calls onTerminate only in emulated processes, so on devices the receiver stays
     * registered until the process dies.
     */
    override fun onTerminate() {
        try {
            unregisterReceiver(accessMessageRepository.getHardwareServiceStateChangedBroadcastReceiver())
        } catch (e: IllegalArgumentException) {
            // receiver not registered
        } catch (e: UninitializedPropertyAccessException) {
            // receiver not created yet
        }
        super.onTerminate()
    }

    private fun initLogger() {
        DralaniaLogger.init(this, logApiToken, false, BuildConfig.VERSION_NAME, loggerDatabaseEncryptionKey)
        // The launch event is recorded only when a signed-in user id is already stored.
        signedInUserRepository.getSignedUserUuid()?.let { DralaniaLogger.logEvent(it, LogComponent.CORE, LogLevel.INFO, KibanaMessageType.AppLaunched) }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Id and visible name are the same string; calling this again with an existing id does
            // not create a duplicate channel.
            val channel = NotificationChannel("SWP notifications", "SWP notifications", importance)
            // Register the channel with the system
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun updateShortcuts(settings: Settings) {
        // Dynamic shortcuts need API 25; on older versions the settings are ignored here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager.apply {
                // setDynamicShortcuts replaces the whole set, so a disabled feature drops its
                // shortcut and an empty list removes them all.
                setDynamicShortcuts(arrayListOf<ShortcutInfo>().also { shortcuts ->
                    if (settings.communityEnabled && settings.forumsAndMarketEnabled) {
                        shortcuts.add(DeepLinkType.CREATE_FORUM_POST.shortcut)
                    }
                    if (settings.facilityReportsEnabled) {
                        shortcuts.add(DeepLinkType.CREATE_FACILITY_REPORT.shortcut)
                    }
                    // The guestbook shortcut needs both the build flag and the server setting.
                    if (BuildingConfig.guestbookFeatureAvailable && settings.guestbookEnabled) {
                        shortcuts.add(DeepLinkType.INVITE_GUEST.shortcut)
                    }
                })
            }

        }
    }

    /**
     * Uses typeName as the shortcut id, so each deep-link type maps to one stable shortcut that
     * opens the matching deep-link intent.
     */
    @get:RequiresApi(Build.VERSION_CODES.N_MR1)
    private val DeepLinkType.shortcut: ShortcutInfo
        get() = ShortcutInfo.Builder(this@App, typeName)
            .setShortLabel(this@App.getString(shortLabelResId))
            .setLongLabel(this@App.getString(longLabelResId))
            .setIcon(Icon.createWithResource(this@App, iconResId))
            .setIntent(this@App.createDeepLinkIntent(typeName))
            .build()

    /**
     * CameraX calls this once to choose its backend; the default Camera2 configuration is used
     * unchanged.
     */
    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }
}
