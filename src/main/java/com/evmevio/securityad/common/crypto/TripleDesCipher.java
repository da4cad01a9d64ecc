/*
 * Builds one secret key from the key text at construction and reuses it. Each encrypt or decrypt
 * call gets a new Cipher for the algorithm string, so calls share no cipher state. Every failure,
 * from key building to Base64 or padding, comes out as CipherException.
 */
package com.evmevio.securityad.common.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Encrypts and decrypts stored passwords with a symmetric cipher (DESede); the text form of the
 * cipher bytes is Base64. The key text is zero-padded or cut to the 24 bytes DESede needs.
 */
public class TripleDesCipher {
    private final String algorithm;
    private final SecretKey key;

    public TripleDesCipher(String algorithm, String keyText) throws CipherException {
        this.algorithm = algorithm;
        try {
            // Example: a 5-byte key text gives those 5 bytes followed by 19 zero bytes; a 30-byte
            // key text keeps its first 24.
            byte[] bytes = Arrays.copyOf(keyText.getBytes(StandardCharsets.UTF_8), 24);
            key = SecretKeyFactory.getInstance(algorithm).generateSecret(new DESedeKeySpec(bytes));
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public String encrypt(String text) throws CipherException {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP gives one line with no line breaks; decrypt reads the text with the same
            // flag.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    public String decrypt(String text) throws CipherException {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Text that does not decode as Base64, or bytes that do not decrypt under this key,
            // end up here as CipherException.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }
}
