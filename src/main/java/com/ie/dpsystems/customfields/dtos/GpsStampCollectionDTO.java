/*
 * Wraps the array of GPS stamps sent in one upload call.
 */
package com.ie.dpsystems.customfields.dtos;

public class GpsStampCollectionDTO {

    public GpsStampDTO[] GpsStampItem;
}
