/*
 * Holds an untyped, nullable list of orders.
 */
package com.prirovia.gateway.data.models

data class OrderDetails(
    val orders: List<Any>?
)
