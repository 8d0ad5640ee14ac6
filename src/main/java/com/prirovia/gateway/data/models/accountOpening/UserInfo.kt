/*
 * Immutable value pairing a user id string with its id type.
 */
package com.prirovia.gateway.data.models.accountOpening

data class UserInfo(
    val userId: String,
    val idType: String
)
