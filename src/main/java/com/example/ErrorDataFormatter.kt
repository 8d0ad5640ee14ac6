/*
 * Builds the JSON string for a response. Lead responses pass through unchanged. Otherwise, broker
 * and auth token come from the response, or from the repository when the user is connected, and
 * the signup text becomes a boolean. All other response fields are then copied on top. With no
 * response, the result is null unless the user is connected.
 */
package com.example

import com.prirovia.gateway.data.Repository
import org.json.JSONObject

internal fun BaseViewModel.getErrorData(response: String?, gateWayRepo: Repository): String? {
    val transactionResponse = JSONObject()
    var currentBroker =
        gateWayRepo.getCurrentBrokerName().ifEmpty { gateWayRepo.getTargetBroker()?.broker }
    val userConnected = gateWayRepo.isUserConnected()
    if (!response.isNullOrEmpty()) {
        val responseJson = JSONObject(response)
        if (responseJson.has("leadId") || responseJson.has("leadAccepted")) {
            return responseJson.toString()
        }
        // Normalize broker & authToken
        val brokerFromResponse = JsonFieldReader.readString(responseJson, "broker")
        // The stored broker is used only while connected; otherwise a missing broker stays null,
        // and putting null leaves the key out.
        currentBroker = brokerFromResponse ?: currentBroker.takeIf { userConnected }
        transactionResponse.put("broker", currentBroker)
        var priroviaAuthToken =
            JsonFieldReader.readString(responseJson, "priroviaAuthToken")
        priroviaAuthToken = priroviaAuthToken ?: gateWayRepo.getPriroviaAuthToken().takeIf { userConnected }
        transactionResponse.put("priroviaAuthToken", priroviaAuthToken)
        // Normalize signup flag
        if (JsonFieldReader.readString(responseJson, "signup") != null) {
            transactionResponse.put("signup", responseJson.getString("signup").toBoolean())
        }

        // Drops the already normalized keys from the response so the copy below cannot overwrite
        // them with raw values.
        transactionResponse.keys().forEach { responseJson.remove(it) }
        responseJson.keys().forEach { k ->
            transactionResponse.put(
                k,
                responseJson.get(k)
            )
        }

    } else if (userConnected) {
        transactionResponse.put(
            "priroviaAuthToken",
            gateWayRepo.getPriroviaAuthToken()
        )
        transactionResponse.put("broker", currentBroker)
    } else {
        return null
    }
    return transactionResponse.toString()
}
