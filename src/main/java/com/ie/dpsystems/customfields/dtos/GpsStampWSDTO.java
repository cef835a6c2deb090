/*
 * Holds a single customer unique id string as a data carrier.
 */
package com.ie.dpsystems.customfields.dtos;

public class GpsStampWSDTO {

    public String CustomersUniqueId;

}
