/*
 * Body of init(): the partner's auth token, used to start a session.
 */
package com.prirovia.gateway.data.requests

data class InitRequest(
    val authToken: String
)
