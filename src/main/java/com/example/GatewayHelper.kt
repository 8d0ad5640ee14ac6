/*
 * Screen helpers. fillPlaceholders replaces every occurrence of each placeholder and uses the
 * connected broker's display name when its config is found. bindAnimation starts the loader's
 * Lottie playback.
 */
package com.example

import com.airbnb.lottie.LottieAnimationView

object GatewayHelper {

    /** Fills the copy's <DISTRIBUTOR> and <BROKER> placeholders for this gateway and broker. */
    fun fillPlaceholders(input: String, gateWayRepo: GatewayRepository): String =
        input.replace("<DISTRIBUTOR>", gateWayRepo.currentGateway)
            .replace("<BROKER>", gateWayRepo.getTargetBroker()?.brokerDisplayName ?: gateWayRepo.getCurrentBrokerName())

    fun bindAnimation(view: LottieAnimationView, gateWayRepo: GatewayRepository) {
        view.playAnimation()
    }
}
