/*
 * Holds a process-wide product name, empty until assigned.
 */
package com.ie.dpsystems.abmservice;

public class ProductName {
	public static String productName_ = "";
}
