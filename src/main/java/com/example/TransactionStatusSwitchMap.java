/*
 * Translates TransactionPollType ordinals into fixed switch labels, so a switch does not depend on
 * the enum's declaration order. The four listed constants get labels 1 to 4; any other constant
 * keeps 0.
 */
package com.example;

// Maps TransactionStatusAction ordinals to the case labels of a switch over that enum.
public final class TransactionStatusSwitchMap {
  /**
   * Length equals the number of TransactionPollType constants, so every ordinal is a valid index.
   */
  public static final int[] $SwitchMap$com$example$TransactionStatusAction = new int[TransactionPollType.values().length];

  static {
    $SwitchMap$com$example$TransactionStatusAction[TransactionPollType.PollForTransactionStatus.ordinal()] = 1;
    $SwitchMap$com$example$TransactionStatusAction[TransactionPollType.TransactionStatus.ordinal()] = 2;
    $SwitchMap$com$example$TransactionStatusAction[TransactionPollType.ForcedTransactionStatus.ordinal()] = 3;
    $SwitchMap$com$example$TransactionStatusAction[TransactionPollType.CancelTransactionStatus.ordinal()] = 4;
  }
}
