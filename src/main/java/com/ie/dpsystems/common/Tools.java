/*
 * Null-tolerant string check, and number parsing that falls back to a default instead of throwing.
 */
package com.ie.dpsystems.common;

import android.text.TextUtils;

public class Tools {

    public static boolean IsNullOrEmpty(String value) {
        return value == null || TextUtils.isEmpty(value);
    }


    public static int parseInt(String valueText, int defaultValue) {

        int retVal;

        try {
            // Null or malformed text gives defaultValue, for example parseInt("12a", 0) gives 0,
            // because Integer.parseInt reports both as NumberFormatException.
            retVal = Integer.parseInt(valueText);
        }
        catch (NumberFormatException nfe)
        {
            retVal = defaultValue;
        }

        return retVal;
    }


    public static double ParseDouble(String valueText, double defaultValue){
        double retVal;

        try {
            // Text such as "1.5" parses normally; malformed text gives defaultValue.
            retVal = Double.parseDouble(valueText);
        }
        catch (NumberFormatException nfe)
        {
            retVal = defaultValue;
        }

        return retVal;
    }
}
