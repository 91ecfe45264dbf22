package com.mitanix.baseapp.data.repository;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.mitanix.baseapp.data.api.SwpApi;
import com.mitanix.baseapp.domain.entity.User;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user of the stored token, loaded from the server whenever the token changes. A token the
 * server rejects signs the user out.
 */
public class SignedInUserRepository {

    private final SwpApi api;
    private final AppStateRepository appStateRepository;
    private final MutableLiveData<User> entity = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String fetchedToken;

    public SignedInUserRepository(SwpApi api, AppStateRepository appStateRepository) {
        this.api = api;
        this.appStateRepository = appStateRepository;
        appStateRepository.getEntity().observeForever(state -> {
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
        fetchedToken = AppStateRepository.tokenOf(appStateRepository.getAppState());
        if (fetchedToken == null) {
            entity.postValue(null);
            done(onDone);
            return;
        }
        api.getSignedInUser().enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                if (response.isSuccessful()) {
                    entity.postValue(response.body());
                } else if (response.code() == 401) {
                    entity.postValue(null);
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

    private void done(@Nullable Runnable onDone) {
        if (onDone != null) mainHandler.post(onDone);
    }
}
