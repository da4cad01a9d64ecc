/*
 * Holds a count and a label next to the LocalDeviceListFragment it was created for; the fields are
 * package-private and set directly.
 */
package com.evmevio.securityad.ui.control.devices;

public final class ListFragmentHolder
{

    public ListFragmentHolder(LocalDeviceListFragment localdevicelistfragment)
    {
        fragment = localdevicelistfragment;
    }

    int count;
    String label;
    final LocalDeviceListFragment fragment;
}
