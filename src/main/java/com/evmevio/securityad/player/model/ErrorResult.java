package com.evmevio.securityad.player.model;

public final class ErrorResult extends EncryptionInfo
{
    public int loginId;

    /**
     * Carries only the SDK login id, with encryption off and no password.
     */
    public ErrorResult( int loginId )
    {
        super( false, (String)null );
        this.loginId = loginId;
    }
}
