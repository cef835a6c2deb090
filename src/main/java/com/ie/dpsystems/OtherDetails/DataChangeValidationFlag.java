/*
 * Declares an empty public class with no fields or methods.
 */
package com.ie.dpsystems.OtherDetails;

public class DataChangeValidationFlag {
}
