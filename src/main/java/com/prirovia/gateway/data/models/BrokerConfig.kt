/*
 * Sends a broker config between screens as one JSON string. writeToParcel serialises the whole
 * object with Gson, and CREATOR reads that string back into a new instance. Any field added here
 * goes through Gson both ways, so it must be a type Gson can write and read.
 */
package com.prirovia.gateway.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * One broker of brokerConfig.json. Passed between screens as a Parcelable extra.
 */
data class BrokerConfig(
    val broker: String,
    val brokerDisplayName: String?,
    val brokerShortName: String?,
    val gatewayLoginConsent: String?,
    val platformURL: String,
    val leprechaunURL: String,
    val isIframePlatform: Boolean
) : Parcelable {


    override fun describeContents() = 0

    // The parcel carries the config as its JSON
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object CREATOR : Parcelable.Creator<BrokerConfig> {
        override fun createFromParcel(source: Parcel): BrokerConfig =
            Gson().fromJson(source.readString(), BrokerConfig::class.java)

        override fun newArray(size: Int) = arrayOfNulls<BrokerConfig>(size)
    }
}
