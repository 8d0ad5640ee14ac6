/*
 * init() copies sessionToken to the session manager and priroviaAuthToken to the repository, and
 * keeps the whole object as connected user data.
 */
package com.prirovia.gateway.data.models.init

/**
 * initSession's data: the session sent on later calls and, for a user connected to a broker, the
 * broker and the user's auth token.
 */
data class InitAuthData(
    val sessionToken: String,
    val priroviaAuthToken: String?,
    val broker: Broker?
) {
    data class Broker(
        val name: String?
    )
}
