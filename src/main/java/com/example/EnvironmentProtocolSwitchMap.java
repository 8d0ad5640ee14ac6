/*
 * Gives Environment.PROTOCOL constants fixed small numbers, filled once when the class loads.
 */
package com.example;

import com.prirovia.gateway.data.models.Environment;

// Maps Environment.PROTOCOL constants to their switch case indices.
public final class EnvironmentProtocolSwitchMap {
  /**
   * Indexed by ordinal: PRODUCTION maps to 1 and STAGING to 2. Any other constant stays 0.
   */
  public static final int[] $SwitchMap$com$prirovia$gateway$data$models$Environment$PROTOCOL = new int[Environment.PROTOCOL.values().length];

  static {
    $SwitchMap$com$prirovia$gateway$data$models$Environment$PROTOCOL[Environment.PROTOCOL.PRODUCTION.ordinal()] = 1;
    $SwitchMap$com$prirovia$gateway$data$models$Environment$PROTOCOL[Environment.PROTOCOL.STAGING.ordinal()] = 2;
  }
}
