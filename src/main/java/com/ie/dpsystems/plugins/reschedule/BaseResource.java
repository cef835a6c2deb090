/*
 * Abstract base for resources (staff members or internal users) that can be assigned to an action.
 * Its static helpers run SQL on ASMActions through DB.Read. They find which resource type an
 * action takes, list the candidates, read the current assignee's name, and map server action ids
 * to device action ids. Subclasses write the chosen resource back to the action in
 * UpdateActionExtension.
 */
package com.ie.dpsystems.plugins.reschedule;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;

import java.util.List;

/**
 * Base class for objects that can be assigned to an action (staff member or a user)
 *
 */
public abstract  class BaseResource {
    /**
     * UniqueID of the resource's own row in STAFF or INTERNALUSERS. UpdateActionExtension looks up
     * the server-side key through it.
     */
    public int DeviceId;
    public String Name;
    /**
     * Values of ASMActions.IdActionType that pick which resource list applies.
     */
    private static final int StaffAssignedActionTypeId = 1;
    private static final int UserAssignedActionTypeId = 2;

    public abstract void UpdateActionExtension(int deviceActionID);

    /**
     * Reads the action's IdActionType and returns the staff list for 1 or the internal user list
     * for 2. Any other value throws a RuntimeException whose message is that number, so an action
     * of type 3 fails with message "3".
     */
    public static List<BaseResource> GetResourcesByDeviceActionId(int deviceActionId){
        int actionType = GetActionTypeByDeviceActionId(deviceActionId);
        switch (actionType) {
            case StaffAssignedActionTypeId:
                return StaffMember.GetList();
            case UserAssignedActionTypeId:
                return InternalUser.GetList();
            default:
                throw  new RuntimeException(Integer.toString(actionType));
        }
    }

    /**
     * Looks the action up by its server UniqueID, not by DeviceUniqueId. A NULL ResourceChanged
     * counts as false, and only the value 1 counts as true.
     */
    public static boolean CallHasBeenReassigned(int actionId){
        final String sqlCommandResource = String.format("select a.ResourceChanged from ASMActions a  where	 a.UniqueID=%1$s", actionId);
        return DB.Read(sqlCommandResource, new DBReaderGen<Boolean>() {
            @Override
            public Boolean Read(Cursor cursor) {
                return cursor.isNull(0) ? false : (cursor.getInt(0) == 1 ? true : false);
            }
        });
    }

    /**
     * Name of whoever is currently assigned to the action, found by its DeviceUniqueId.
     */
    public static String GetResourceNameByDeviceActionId(int deviceActionId){
        String sqlResource1 = String.format("select s.StaffName ResourceName from ASMActions a " +
                " join STAFF s on s.ServerStaffUniqueId=a.IdStaff" +
                " where	 a.DeviceUniqueId=%1$s", deviceActionId);
        String sqlResource2 = String.format("select s.UserName ResourceName from ASMActions a " +
                " join INTERNALUSERS s on s.ServerUserNo=a.InternalUser" +
                " where	 a.DeviceUniqueId=%1$s", deviceActionId);
        // The first query finds a row when IdStaff matches a STAFF row, and the second when
        // InternalUser matches an INTERNALUSERS row. Both columns are aliased ResourceName, so the
        // reader can take column 0 whichever join produced the row.
        final String sqlCommandResource = sqlResource1+" union all "+sqlResource2;
       return DB.Read(sqlCommandResource,
               new DBReaderGen<String>() {
                   @Override
                   public String Read(Cursor cursor) {
                       return cursor.getString(0);
                   }
               });
    }

    /**
     * Keyed by DeviceUniqueId, unlike the server-id lookup below.
     */
    private static int GetActionTypeByDeviceActionId(int deviceActionId) {
        final String sqlCommand = String.format("select IdActionType from ASMActions where DeviceUniqueId=%1$s",deviceActionId);
        return DB.Read(sqlCommand, new DBReaderGen<Integer>() {
            @Override
            public Integer Read(Cursor cursor) {
                return cursor.getInt(0);
            }
        });
    }

    /**
     * Converts a server action id to the action's device id.
     * @param serverActionId
     * @return deviceActionId
     */
    public static int GetDeviceActionIdByServerActionId(int serverActionId){
        // Keyed by the server UniqueId, the inverse direction of the other lookups.
        final String sqlCommand = String.format("select DeviceUniqueId from ASMActions where UniqueId=%1$s",serverActionId);
        return DB.Read(sqlCommand, new DBReaderGen<Integer>() {
            @Override
            public Integer Read(Cursor cursor) {
                return cursor.getInt(0);
            }
        });
    }

    /**
     * ArrayAdapter shows each item through toString, so the dialog's list displays resource names.
     */
    @Override
    public String toString() {
        return this.Name;
    }
}
