/*
 * Declares an empty final class with no fields or methods.
 */
package com.evmevio.securityad;

public final class Placeholder
{
}
