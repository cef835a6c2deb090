/*
 * Names error categories with fixed integer codes; fromValue maps a code back to its constant and
 * gives null for unknown codes.
 */
package com.ie.dpsystems.webservice.common;

public enum ErrorTypeEnum {
    UnHandled(0), ConcurrencyStamps(1);

    private int value;

    private ErrorTypeEnum(int value) {
        this.value = value;
    }

    static ErrorTypeEnum fromValue(int value) {
        for (ErrorTypeEnum e : ErrorTypeEnum.values())
            if (e.value == value)
                return e;

        return null;
    }

    int value() {
        return value;
    }
}
