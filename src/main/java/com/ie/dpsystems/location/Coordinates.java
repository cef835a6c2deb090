/*
 * Plain holder for a latitude and longitude pair; either value may be null.
 */
package com.ie.dpsystems.location;

public class Coordinates {
	public Double Latitude;
	public Double Longitude;
}
