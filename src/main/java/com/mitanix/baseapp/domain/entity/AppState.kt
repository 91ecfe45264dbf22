/*
 * Plain immutable values for sign-in, the API token and tutorial progress.
 */
package com.mitanix.baseapp.domain.entity

data class AppState(val authState: AuthState, val apiToken: ApiToken?, val tutorialState: TutorialState)

data class AuthState(val isSignedIn: Boolean)

data class ApiToken(val accessToken: String?)
