package com.prirovia.gateway.data

/** The repository that the error data is read from. */
typealias Repository = com.example.GatewayRepository
