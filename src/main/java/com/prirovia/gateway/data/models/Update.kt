/*
 * The update part of UpdateBrokerInDbBody: the chosen broker name.
 */
package com.prirovia.gateway.data.models

data class Update(
    val broker: String
)
