package com.mitanix.component_access.data.json.response

/** The error body of the main API; user_message is the text meant for the user. */
data class ApiErrorJson(val user_message: String?)
