package com.ie.dpsystems.OtherDetails;

/**
* This class holds the selected group id.
*/

public class GroupIDClass {

    /**
     * A static field, shared across the whole process; it defaults to 0 until assigned.
     */
    public static int GroupID_;
}
