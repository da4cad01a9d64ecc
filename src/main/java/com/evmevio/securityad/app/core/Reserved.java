/*
 * Declares an empty final class with no fields or methods.
 */
package com.evmevio.securityad.app.core;

public final class Reserved {
}
