/*
 * Sign-up data: opaque id and user info fixed by the primary constructor, with optional UTM
 * parameters and retargeting flag filled by the secondary constructors or set later.
 */
package com.prirovia.gateway.data.models.accountOpening

data class SignUpConfig(
    val opaqueId: String,
    val userInfo: UserInfo
) {
    /**
     * Body properties, so equals, hashCode and copy ignore them.
     */
    var utmParams: UtmParams? = null
    var retargeting: Boolean? = null

    constructor(opaqueId: String, userInfo: UserInfo, utmParams: UtmParams? = null, retargeting: Boolean? = null) : this(
        opaqueId, userInfo
    ) {
        this.utmParams = utmParams
        this.retargeting = retargeting
    }

    constructor(opaqueId: String, userInfo: UserInfo, retargeting: Boolean? = null) : this(
        opaqueId, userInfo
    ) {
        this.retargeting = retargeting
    }

    constructor(opaqueId: String, userInfo: UserInfo, utmParams: UtmParams? = null) : this(
        opaqueId, userInfo
    ) {
        this.utmParams = utmParams
    }
}
