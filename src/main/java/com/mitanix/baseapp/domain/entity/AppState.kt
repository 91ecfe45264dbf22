package com.mitanix.baseapp.domain.entity

data class AppState(
    val authState: AuthState = AuthState(),
    val apiToken: ApiToken? = null,
    val tutorialState: TutorialState = TutorialState.DEFAULT
)

data class AuthState(val isSignedIn: Boolean = false)

data class ApiToken(val accessToken: String?)
