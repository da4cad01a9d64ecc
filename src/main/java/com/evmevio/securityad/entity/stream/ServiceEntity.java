/*
 * Device or service record that extends BaseEntity with connection, account, location, status and
 * cloud camera fields. Its type is not stored: setType ignores its argument, and getType derives
 * the kind from version and versionType, falling back to the IP-camera value.
 */
package com.evmevio.securityad.entity.stream;

import android.text.TextUtils;

public final class ServiceEntity extends BaseEntity {

    private static final int TYPE_ADEASY = 1;

    private static final int TYPE_IPCAM = 2;

    /**
     * Does nothing, so the type held by BaseEntity is never used for this class.
     */
    @Override
    public final void setType( int type ) {

    }

    /**
     * Splits version on "-" and reads one numeric part chosen by versionType. Type 1 reads the
     * second part, where 1 gives TYPE_ADEASY and 2 gives TYPE_IPCAM. Type 2 reads the third part,
     * where 1 gives TYPE_ADEASY. A null or empty version, a negative versionType or any other type
     * returns TYPE_IPCAM. For example, version "X-1" with versionType 1 yields 1. A non-numeric
     * part throws NumberFormatException, and too few parts throws ArrayIndexOutOfBoundsException.
     * The public type field below plays no part in this result.
     */
    @Override
    public final int getType() {

        String version = this.version;
        int type = versionType;

        int ret = TYPE_IPCAM;

        if ( !TextUtils.isEmpty( version ) ) {
            if ( type >= 0 ) {
                String[] vers = version.split( "-" );
                switch ( type ) {
                case 1:
                    int a = Integer.parseInt( vers[1] );
                    if ( a == 2 ) {
                        ret = TYPE_IPCAM;
                    } else {
                        if ( a == 1 ) {
                            ret = TYPE_ADEASY;
                        }
                    }
                    break;
                case 2:
                    int b = Integer.parseInt( vers[2] );
                    if ( b == 1 ) {
                        ret = TYPE_ADEASY;
                    }
                    break;
                default:
                    break;
                }
            }
        }

        return ret;
    }

    public int level = 0;

    public String nickname = null;

    public String address = null;

    public String version = null;

    public int port = -1;

    public String account = null;

    public int sortOrder = 0;

    public String password = null;

    public String token = null;

    public String ip = null;

    public int channelCount = -1;

    public double latitude = -1;

    public double longitude = -1;

    public String model = null;

    public int capacity = -1;

    public int state = -1;

    public String serialNumber = null;

    public int alarmType = -1;

    public String remark = null;

    /**
     * Selects which dash-separated part of version getType reads; the default -1 makes getType
     * return TYPE_IPCAM.
     */
    public int versionType = -1;

    // Camera details copied from the cloud service's camera list; serial, channel number, name
    // and id go to name, index, label and timestamp.
    public String cameraId = null;
    public int type = -1;
    public int alarmCount = 0;
    public String bigThumbnailUrl = null;
    public String midThumbnailUrl = null;
    public String smallThumbnailUrl = null;
    public String capability = null;
    public String supportExt = null;
    public int defence = 0;
    public String defencePeriod = null;
    public int defencePlanEnable = 0;
    public String defenceStartTime = null;
    public String defenceStopTime = null;
    public String fullModel = null;
    public int gpsDefence = 0;
    public int permission = -1;
    public int radius = 0;
    public int status = -1;
    public int videoLevel = -1;

}
