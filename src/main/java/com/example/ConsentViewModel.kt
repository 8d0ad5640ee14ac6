/*
 * Adds no members to BaseViewModel and only passes both repositories to it through an injectable
 * constructor.
 */
package com.example

import com.prirovia.gateway.data.ConfigRepository
import javax.inject.Inject

class ConsentViewModel @Inject constructor(
    configRepository: ConfigRepository,
    gateWayRepo: GatewayRepository
) : BaseViewModel(configRepository, gateWayRepo)
