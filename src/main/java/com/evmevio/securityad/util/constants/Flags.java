/*
 * Holds one mutable static switch that starts false and can be changed by any code.
 */
package com.evmevio.securityad.util.constants;

public final class Flags {
    public static boolean enabled = false;
}
