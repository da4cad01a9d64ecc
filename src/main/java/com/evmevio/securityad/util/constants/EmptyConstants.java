/*
 * Declares an empty final class that holds no constants.
 */
package com.evmevio.securityad.util.constants;

public final class EmptyConstants {
}
