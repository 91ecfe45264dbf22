/*
 * Keeps the latest server settings in a LiveData and fetches them again whenever the app state
 * carries a different token. The constructor observes AppStateRepository for the object's whole
 * life, and the first state it receives starts the first fetch. Callers can also call fetch()
 * directly to refresh.
 */
package com.mitanix.component_settings.data.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.mitanix.baseapp.data.api.SwpApi;
import com.mitanix.baseapp.data.repository.AppStateRepository;
import com.mitanix.component_settings.domain.entity.Settings;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app settings from the server, loaded at creation and again whenever the stored token
 * changes. A failed request leaves the last settings in place.
 */
public class SettingsRepository {

    private final SwpApi api;
    private final MutableLiveData<Settings> entity = new MutableLiveData<>();
    /**
     * fetched tells "no state seen yet" apart from a null token. Without it, a first state whose
     * token is null would never start a fetch.
     */
    private String fetchedToken;
    private boolean fetched;

    public SettingsRepository(SwpApi api, AppStateRepository appStateRepository) {
        this.api = api;
        // observeForever must be called on the main thread, so this constructor has to run there.
        appStateRepository.getEntity().observeForever(state -> {
            String token = AppStateRepository.tokenOf(state);
            // Objects.equals treats two null tokens as equal. Repeated states with the same token,
            // null or not, therefore start no new request.
            if (!fetched || !Objects.equals(token, fetchedToken)) {
                fetched = true;
                fetchedToken = token;
                fetch();
            }
        });
    }

    public MutableLiveData<Settings> getEntity() {
        return entity;
    }

    public void fetch() {
        api.getSettings().enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(@NonNull Call<Settings> call, @NonNull Response<Settings> response) {
                // Non-2xx responses leave the value unchanged. A successful response posts
                // whatever body() returns, null included.
                if (response.isSuccessful()) entity.postValue(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<Settings> call, @NonNull Throwable t) {
            }
        });
    }
}
