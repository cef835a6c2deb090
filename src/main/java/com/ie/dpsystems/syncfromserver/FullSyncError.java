/*
 * Error details for a full sync: a message and the ids of actions left unsynced.
 */
package com.ie.dpsystems.syncfromserver;

public class FullSyncError {

    public String ErrorMessage;
    public Integer[] ActionsNotSynced;

}
