/*
 * Reads the property on every request, so setting or clearing it takes effect at once.
 */
package com.mitanix.baseapp.data.api

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points every request at the host named by the system property swp.api.url (scheme, host and
 * port); the path and query stay. Unset, requests go to their own hosts.
 */
object ApiUrlOverrideInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A malformed value makes toHttpUrl throw; any path in the value is ignored.
        val target = System.getProperty("swp.api.url")?.toHttpUrl() ?: return chain.proceed(request)
        // A request to host A on port 443, with the property naming host B on port 8080, goes to B
        // on 8080 with its own path and query.
        val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
