/*
 * Encryption flag and password for a stream. BasePlayer sets a decoder key only when the flag is
 * true and the password is non-null.
 */
package com.evmevio.securityad.player.model;

public class EncryptionInfo
{
    public boolean encrypted;
    public String password;
    
    public EncryptionInfo( boolean encrypted, String password )
    {
        this.encrypted = false;
        this.password = null;
        
        this.encrypted = encrypted;
        this.password = password;
    }
}
