/*
 * Checked exception that wraps whatever the key factory or cipher threw, so callers handle a
 * single type.
 */
package com.evmevio.securityad.common.crypto;

/**
 * Thrown when the cipher cannot be built or a text cannot be encrypted or decrypted.
 */
public class CipherException extends Exception {
    private static final long serialVersionUID = 1L;

    public CipherException(Throwable cause) {
        super(cause);
    }
}
