package com.evmevio.securityad.player.model;

public final class ErrorResult extends EncryptionInfo
{
    public int errorCode;

    /**
     * Carries only an error code, with encryption off and no password.
     */
    public ErrorResult( int errorCode )
    {
        super( false, (String)null );
        this.errorCode = -1;
        this.errorCode = errorCode;
    }
}
