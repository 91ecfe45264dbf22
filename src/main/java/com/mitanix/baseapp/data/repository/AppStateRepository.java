/*
 * Loads auth and tutorial state from preferences once, in the constructor, and keeps it in a
 * volatile field and a LiveData. setAppState writes all three keys, then updates the field and
 * posts to the LiveData; signOut and tokenOf both work from the current state. permissionGranted
 * is a separate in-memory channel that is never stored.
 */
package com.mitanix.baseapp.data.repository;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.mitanix.baseapp.domain.entity.ApiToken;
import com.mitanix.baseapp.domain.entity.AppState;
import com.mitanix.baseapp.domain.entity.AuthState;
import com.mitanix.baseapp.domain.entity.TutorialState;

import kotlin.Pair;

/**
 * The app's auth and tutorial state, kept in the encrypted preferences so it outlives the process.
 */
public class AppStateRepository {

    private static final String KEY_SIGNED_IN = "appState.signedIn";
    private static final String KEY_ACCESS_TOKEN = "appState.accessToken";
    private static final String KEY_TUTORIAL_STATE = "appState.tutorialState";

    private final SharedPreferences preferences;
    private final MutableLiveData<AppState> entity;
    private volatile AppState appState;
    private final MutableLiveData<Pair<String, Boolean>> permissionGranted = new MutableLiveData<>();

    public AppStateRepository(SharedPreferences preferences) {
        this.preferences = preferences;
        // A missing token leaves the state without an ApiToken.
        String token = preferences.getString(KEY_ACCESS_TOKEN, null);
        // A stored tutorial name that is not a TutorialState constant makes valueOf throw here.
        appState = new AppState(
                new AuthState(preferences.getBoolean(KEY_SIGNED_IN, false)),
                token == null ? null : new ApiToken(token),
                TutorialState.valueOf(preferences.getString(KEY_TUTORIAL_STATE, TutorialState.DEFAULT.name()))
        );
        // Seeded with the loaded state, so the first observer gets it at once.
        entity = new MutableLiveData<>(appState);
    }

    public AppState getAppState() {
        return appState;
    }

    /**
     * Stored and read back at once; observers get it on the main thread.
     */
    public void setAppState(AppState appState) {
        preferences.edit()
                .putBoolean(KEY_SIGNED_IN, appState.getAuthState().isSignedIn())
                .putString(KEY_ACCESS_TOKEN, appState.getApiToken() == null ? null : appState.getApiToken().getAccessToken())
                .putString(KEY_TUTORIAL_STATE, appState.getTutorialState().name())
                .commit();
        // The field changes before the post, so getAppState returns the new state while observers
        // still wait for the main thread.
        this.appState = appState;
        entity.postValue(appState);
    }

    /**
     * Drops the token; the tutorial state stays.
     */
    public void signOut() {
        setAppState(new AppState(new AuthState(false), null, getAppState().getTutorialState()));
    }

    /**
     * The token requests carry: the stored one while signed in, otherwise null.
     */
    public static String tokenOf(AppState state) {
        // Both must hold: signed in with no token, or a token while signed out, gives null.
        return state.getAuthState().isSignedIn() && state.getApiToken() != null ? state.getApiToken().getAccessToken() : null;
    }

    public MutableLiveData<AppState> getEntity() {
        return entity;
    }

    public MutableLiveData<Pair<String, Boolean>> getPermissionGranted() {
        return permissionGranted;
    }
}
