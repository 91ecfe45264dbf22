/*
 * Wires the app's Koin graph. dataModule builds encrypted preferences, the app state, an OkHttp
 * client that adds the stored token to requests, and the Retrofit instance with the base API and
 * repositories. The other two modules create their service interfaces from that same Retrofit
 * singleton and add feature repositories, navigators and view models. Definitions are resolved by
 * type when first requested, so the modules only work when all of getListOfModules is loaded
 * together.
 */
package com.mitanix.swp.di

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.api.ApiClient
import com.mitanix.baseapp.data.api.SwpApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.data.repository.AvailableCardsRepository
import com.mitanix.component_access.data.repository.BlackListedDeviceRepository
import com.mitanix.component_access.data.repository.VirtualCardListRepository
import com.mitanix.component_access.domain.nav.AccessNavigator
import com.mitanix.component_access.domain.usecase.AccessPermissionRequestUseCase
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_transport.data.api.TransportApi
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.domain.nav.DashboardNavigator
import com.mitanix.feature_dashboard.domain.nav.DashboardNavigatorImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Secure storage and networking shared by the other modules; AppStateRepository links the two,
 * since the HTTP interceptor reads the token from it.
 */
private val dataModule = module {
    single {
        val context = androidContext()
        // Preference names are encrypted with the deterministic AES256_SIV and values with
        // AES256_GCM. The cast fixes the definition's type as EncryptedSharedPreferences, so
        // consumers must ask for that type, not SharedPreferences.
        EncryptedSharedPreferences.create(
            context,
            "swp_secure_prefs",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
    }
    single { FirebaseAnalytics.getInstance(androidContext()) }
    single { AppStateRepository(get<EncryptedSharedPreferences>()) }
    single<OkHttpClient> {
        val appStateRepository: AppStateRepository = get()
        // The token is read on every request, so signing in or out needs no new client.
        ApiClient.okHttpClient(Interceptor { chain ->
            val request = chain.request().newBuilder()
            // When tokenOf returns null, no Access-Token header is set and the request goes out
            // without it.
            AppStateRepository.tokenOf(appStateRepository.appState)?.let { request.header("Access-Token", it) }
            chain.proceed(request.build())
        })
    }
    // get() resolves the OkHttpClient above, so every API created from this Retrofit shares the
    // token interceptor.
    single { ApiClient.retrofit(ApiClient.BASE_URL, get()) }
    single { get<Retrofit>().create(SwpApi::class.java) }
    single { SignedInUserRepository(get(), get(), get<EncryptedSharedPreferences>()) }
    single { SettingsRepository(get(), get()) }
}

private val accessModule = module {
    single { get<Retrofit>().create(AccessApi::class.java) }
    single { AccessMessageRepository(androidContext()) }
    single { BlackListedDeviceRepository() }
    // Built when Koin starts rather than on first injection, unlike the other singles here.
    single(createdAtStart = true) { AcsUserPhotoRepository() }
    single { AvailableCardsRepository() }
    single { VirtualCardListRepository() }
    single { AccessPermissionRequestUseCase() }
    single { AccessNavigator() }
    // factory gives a new AccessCardViewModel on each injection, whereas PublicTransportViewModel
    // below is one shared instance.
    factory { AccessCardViewModel() }
}

private val dashboardModule = module {
    single { get<Retrofit>().create(DashboardApi::class.java) }
    single { get<Retrofit>().create(TransportApi::class.java) }
    // Bound to the interface type, so injections must ask for DashboardNavigator; asking for
    // DashboardNavigatorImpl finds no definition.
    single<DashboardNavigator> { DashboardNavigatorImpl() }
    single { PublicTransportViewModel() }
}

fun getListOfModules(): List<Module> = listOf(dataModule, accessModule, dashboardModule)
