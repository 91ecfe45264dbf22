/*
 * Keeps the signed-in user in step with the API token held by AppStateRepository. The constructor
 * seeds the LiveData from the JSON copy in SharedPreferences. It then observes app state forever
 * and calls fetch whenever the token differs from the one last fetched for. fetch records that
 * token, then either clears the user when there is none, or asks SwpApi and stores the answer in
 * both the preferences and the LiveData.
 */
package com.mitanix.baseapp.data.repository;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.mitanix.baseapp.data.api.ApiClient;
import com.mitanix.baseapp.data.api.SwpApi;
import com.mitanix.baseapp.domain.entity.User;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user of the stored token, loaded from the server whenever the token changes. A token the
 * server rejects signs the user out. The last user loaded is kept in the preferences, so it is
 * known at start before the server answers.
 */
public class SignedInUserRepository {

    private static final String KEY_SIGNED_IN_USER = "signedInUser";
    private static final JsonAdapter<User> USER_JSON = ApiClient.INSTANCE.getMoshi().adapter(User.class);

    private final SwpApi api;
    private final AppStateRepository appStateRepository;
    private final SharedPreferences preferences;
    private final MutableLiveData<User> entity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Token the latest fetch ran for; it starts null, so a first app state without a token starts
     * no fetch.
     */
    private String fetchedToken;

    public SignedInUserRepository(SwpApi api, AppStateRepository appStateRepository, SharedPreferences preferences) {
        this.api = api;
        this.appStateRepository = appStateRepository;
        this.preferences = preferences;
        entity = new MutableLiveData<>(storedUser());
        appStateRepository.getEntity().observeForever(state -> {
            // Comparing with fetchedToken rather than the previous state means changes to other
            // app-state fields, such as the tutorial state, never refetch.
            if (!Objects.equals(AppStateRepository.tokenOf(state), fetchedToken)) fetch(null);
        });
    }

    public MutableLiveData<User> getEntity() {
        return entity;
    }

    public String getSignedUserUuid() {
        User user = entity.getValue();
        return user == null ? null : user.getUuid();
    }

    /**
     * Loads the user for the stored token; onDone runs on the main thread once the entity holds
     * the answer. Network failures leave the entity as it was.
     */
    public void fetch(@Nullable Runnable onDone) {
        // Recorded before the request, so a state emission with the same token while the call is
        // in flight does not start a second fetch.
        fetchedToken = AppStateRepository.tokenOf(appStateRepository.getAppState());
        if (fetchedToken == null) {
            store(null);
            done(onDone);
            return;
        }
        api.getSignedInUser().enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                if (response.isSuccessful()) {
                    store(response.body());
                } else if (response.code() == 401) {
                    store(null);
                    appStateRepository.signOut();
                }
                done(onDone);
            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                done(onDone);
            }
        });
    }

    private User storedUser() {
        String json = preferences.getString(KEY_SIGNED_IN_USER, null);
        try {
            return json == null ? null : USER_JSON.fromJson(json);
        } catch (IOException e) {
            // Stored JSON that cannot be read counts as no user instead of failing construction.
            return null;
        }
    }

    private void store(@Nullable User user) {
        // putString with null removes the key, which storedUser then reads as no user; postValue
        // may be called from any thread.
        preferences.edit().putString(KEY_SIGNED_IN_USER, user == null ? null : USER_JSON.toJson(user)).apply();
        entity.postValue(user);
    }

    private void done(@Nullable Runnable onDone) {
        // Posted through the main-looper handler, so onDone always runs on the main thread, even
        // when the token is null and no request is made.
        if (onDone != null) mainHandler.post(onDone);
    }
}
