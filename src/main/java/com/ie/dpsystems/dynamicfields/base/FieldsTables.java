package com.ie.dpsystems.dynamicfields.base;

/**
 * List of tables where custom fields are attached to
 */
public class FieldsTables {
    /**
     * Numeric ids of the tables that custom fields attach to.
     */
    public static final int ASMCALLS = 1;
    public static final int ASMACTIONS = 2;
    public static final int CUSTOMERS = 3;
    public static final int ASMTAGS = 4;
}
