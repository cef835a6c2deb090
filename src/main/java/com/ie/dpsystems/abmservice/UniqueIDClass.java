/*
 * Holds one process-wide integer in a static field, starting at zero.
 */
package com.ie.dpsystems.abmservice;

public class UniqueIDClass 
{
	public static int UniqueID_;
}
