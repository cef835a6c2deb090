/*
 * Carries one GpsStamp table row; DeviceUniqueID holds the local UniqueID column, which the
 * service echoes back to confirm receipt.
 */
package com.ie.dpsystems.customfields.dtos;

public class GpsStampDTO {

    public int                 DeviceUniqueID;
    public int                 EngineerType;
    public String              EngineerId;
    public int                 nUniqueId;
    public String              sUniqueId;
    public String              DateTime;
    public String              verb;
    public String              StampNote;
    public Double              Latitude;
    public Double              Longitude;

}
