package com.prirovia.gateway.data.models.tweetConfig

/**
 * tweetConfig.json: the brokers announced as coming soon.
 */
data class TweetConfigDTO(
    val upcomingBrokers: List<String>?
)
