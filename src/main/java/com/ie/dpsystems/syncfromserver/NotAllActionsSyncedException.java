/*
 * Checked exception with a fixed message that carries the given array of action ids in a public
 * final field.
 */
package com.ie.dpsystems.syncfromserver;

public class NotAllActionsSyncedException extends Exception {
	private static final long serialVersionUID = 1L;
	public final Integer[] _actionsNotSynced;

	public NotAllActionsSyncedException(Integer[] actionsNotSynced){
		super("Not All Actions Synced");
		_actionsNotSynced = actionsNotSynced; 
	}

}
