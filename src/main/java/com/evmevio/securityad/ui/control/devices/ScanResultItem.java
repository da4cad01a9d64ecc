/*
 * Serializable value object for one scanned device, holding a display name, a numeric type, an ip
 * and port, an address, login credentials and a checked flag for the selection list. The
 * constructor starts every string empty, type and port at 0 and checked false. The getters
 * therefore return non-null strings unless a setter was given null.
 */
package com.evmevio.securityad.ui.control.devices;

import java.io.Serializable;

public final class ScanResultItem
    implements Serializable
{

    public ScanResultItem()
    {
        name = "";
        type = 0;
        ip = "";
        port = 0;
        address = "";
        username = "";
        password = "";
        checked = false;
    }

    public final String getAddress()
    {
        return address;
    }

    public final String getIp()
    {
        return ip;
    }

    public final String getName()
    {
        return name;
    }

    public final String getPassword()
    {
        return password;
    }

    public final int getPort()
    {
        return port;
    }

    public final int getType()
    {
        return type;
    }

    public final String getUsername()
    {
        return username;
    }

    public final boolean isChecked()
    {
        return checked;
    }

    public final void setAddress(String s)
    {
        address = s;
    }

    public final void setChecked(boolean flag)
    {
        checked = flag;
    }

    public final void setIp(String s)
    {
        ip = s;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final void setPassword(String s)
    {
        password = s;
    }

    public final void setPort(int i)
    {
        port = i;
    }

    public final void setType(int i)
    {
        type = i;
    }

    public final void setUsername(String s)
    {
        username = s;
    }

    String name;
    /**
     * ScanResultAdapter labels types 0, 2 and 3, and shows an empty info line for any other value.
     */
    int type;
    String ip;
    int port;
    String address;
    String username;
    String password;
    /**
     * Package-private, so DeviceItemClickListener2 reads it directly while counting checked rows.
     */
    boolean checked;
}
