/*
 * Holds the app's custom map-receive permission name as a constant.
 */
package com.ie.dpsystems.abmservice;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.ie.dpsystems.abmservice.permission.MAPS_RECEIVE";
    }
}
