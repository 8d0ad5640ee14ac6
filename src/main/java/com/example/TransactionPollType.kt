/*
 * Names four kinds of transaction status check or poll.
 */
package com.example

enum class TransactionPollType {
    PollForTransactionStatus,
    TransactionStatus,
    ForcedTransactionStatus,
    CancelTransactionStatus,
}
