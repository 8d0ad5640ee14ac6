package com.example;

// Maps TransactionStatusAction ordinals to the case labels of a switch over that enum.
public final class TransactionStatusSwitchMap {
  /**
   * Sized at class load, so reordering constants stays correct. An unlisted constant keeps 0 and
   * matches no case label.
   */
  public static final int[] $SwitchMap$com$example$TransactionStatusAction = new int[TransactionStatusAction.values().length];

  static {
    $SwitchMap$com$example$TransactionStatusAction[TransactionStatusAction.PollForTransactionStatus.ordinal()] = 1;
    $SwitchMap$com$example$TransactionStatusAction[TransactionStatusAction.TransactionStatus.ordinal()] = 2;
    $SwitchMap$com$example$TransactionStatusAction[TransactionStatusAction.ForcedTransactionStatus.ordinal()] = 3;
    $SwitchMap$com$example$TransactionStatusAction[TransactionStatusAction.CancelTransactionStatus.ordinal()] = 4;
  }
}
