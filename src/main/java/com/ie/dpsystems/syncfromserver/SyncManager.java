/*
 * Pushes pending device changes to a web service and can then pull a full data set back into the
 * local SQLite database. A push first checks the app version with the server and reuses an
 * unfinished sync id or fetches a new one. It then collects the pending items, posts them, and
 * writes the server's acknowledgements into the local tables. Building and posting the batch runs
 * while holding the SyncManager class lock, so concurrent callers of FullSync and
 * SyncIndivualAction do it one at a time. FullSync pulls fresh data only when every action it sent
 * was acknowledged, unless retrieval is forced. The service URL is read from ASMSettings on each
 * call.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.common.DBTX;
import com.ie.dpsystems.synctoserver.DeviceInfoDTO;
import com.ie.dpsystems.synctoserver.DeviceToServerSyncDTO;
import com.ie.dpsystems.synctoserver.DeviceUserInfoDataDTO;
import com.ie.dpsystems.synctoserver.NewProductsSynchedDTO;
import com.ie.dpsystems.webservice.common.DisconnectOnResponseReadException;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.acra.ACRA;

public class SyncManager {

    /**
     * Linear search that returns the first entry whose DeviceActionId matches, or null when none
     * does.
     */
    private static NewActionCreatedDTO GetNewActionCreatedData(NewActionCreatedDTO[] actionsCreated, int oldActionId) {
        for (NewActionCreatedDTO actionCreated : actionsCreated) {
            if (actionCreated.DeviceActionId == oldActionId)
                return actionCreated;
        }
        return null;
    }

    /**
     * Pushes the whole pending batch, not just this action, then maps the device id to the
     * server's id. For example, if device action 5 came back as server action 1200, the result is
     * 1200; if the server reported no new action for 5, the result is 5.
     */
    public static int SyncIndivualAction(Context context, int oldActionId) throws Throwable {
        String url = GetURL();

        DeviceInfoDTO deviceInfo = DeviceInfoDTO.GetDeviceInfo(context);
        NewActionCreatedDTO newActionCreated = GetNewActionCreatedData(SyncDataToServer(context, url, deviceInfo), oldActionId);
        return newActionCreated != null ? newActionCreated.ServerActionId : oldActionId;
    }

    public static void FullSync(final Context appContext, boolean forceFullDataRetreival) throws Throwable {
        String url = GetURL();

        DeviceInfoDTO deviceInfo = DeviceInfoDTO.GetDeviceInfo(appContext);
        DeviceToServerSyncDTO itemsToSync;
        DeviceActionsSyncResultDTO serverResult;
        // Only the push is locked; the data pull below runs after the lock is released.
        synchronized (SyncManager.class) {
            itemsToSync = BuildItemsToSync(appContext, url, deviceInfo);

            serverResult = SyncWithServer(appContext, url, itemsToSync);
        }
        Integer[] actionsRequestedToSync = DeviceToServerSyncDTO.GetDistinctActionsToSync(itemsToSync);
        if (!forceFullDataRetreival) {
            // For example, if actions {3,7,9} were requested and the server acknowledged [3,9],
            // this yields [7], the exception is thrown, and no data is retrieved.
            Integer[] actionsNotSynced = GetActionsNotSynced(actionsRequestedToSync, serverResult.SynchedActions);
            if (actionsNotSynced.length > 0)
                throw new NotAllActionsSyncedException(actionsNotSynced);
            else
                ExecFullDataRetreival(appContext, url);
        } else {
            // Forced retrieval runs whatever the push acknowledged.
            ExecFullDataRetreival(appContext, url);
        }

    }

    /**
     * Posts the current user data to RetreiveDataGZIP with retries and passes the decoded
     * UserActionsSyncData to its InsertData.
     */
    private static void ExecFullDataRetreival(Context appContext, String url) throws Throwable {
        Class resultClass = UserActionsSyncData.class;
        DeviceUserInfoDataDTO userData = DeviceUserInfoDataDTO.GetUserData();
        UserActionsSyncData serverResult = (UserActionsSyncData) SimpleNETWebServiceConnector.ExecuteJsonRetrying(appContext, url, "RetreiveDataGZIP", resultClass, userData);
        UserActionsSyncData.InsertData(serverResult);
    }

    /**
     * Keeps the request order and checks each id with List.contains, so each lookup scans the
     * whole acknowledged list.
     */
    private static Integer[] GetActionsNotSynced(Integer[] actionsRequestedToSync, int[] synchedActions) {
        ArrayList<Integer> actionsNotSynches = new ArrayList<Integer>();
        List<Integer> synchedActionsList = Arrays.asList(toObject(synchedActions));
        for (int idAction : actionsRequestedToSync)
            if (!synchedActionsList.contains(idAction))
                actionsNotSynches.add(idAction);
        return actionsNotSynches.toArray(new Integer[actionsNotSynches.size()]);
    }

    /**
     * Boxing is needed because Arrays.asList on an int[] would produce a one-element List<int[]>,
     * and contains would then never match an Integer.
     */
    private static Integer[] toObject(int[] intArray) {

        Integer[] result = new Integer[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            result[i] = intArray[i];
        }
        return result;
    }

    public static String GetURL() {
        String sql_webServiceName = "select WebServerName from ASMSettings";
        String ss_url = DB.Read(sql_webServiceName, new DBReaderGen<String>() {
            @Override
            public String Read(Cursor cursor) {
                String ss_url = cursor.getString(cursor.getColumnIndex("WebServerName"));
                String url = ss_url + "/Service.asmx";
                return url;
            }
        });
        return ss_url;
    }

    /**
     * Does the same locked build-and-post as FullSync but returns only the server's new-action
     * mapping, with no retrieval afterwards.
     */
    private static NewActionCreatedDTO[] SyncDataToServer(Context context, String url, DeviceInfoDTO deviceInfo) throws Throwable {
        synchronized (SyncManager.class) {
            DeviceToServerSyncDTO itemsToSync = BuildItemsToSync(context, url, deviceInfo);
            DeviceActionsSyncResultDTO serverResult = SyncWithServer(context, url, itemsToSync);
            return serverResult.NewActionsCreated;
        }
    }

    /**
     * Sets NeedsToBeSynced=1 on each listed action inside a DB transaction; SyncWithServer calls
     * it before rethrowing a disconnect.
     */
    private static void MarkActionsToNeedSync(final Integer[] distinctActionsToSync) {
        DB.UseTX(new DBTX() {
            @Override
            public void Execute(SQLiteDatabase dbParam) {
                DB.RegularTX(dbParam, new DBTX() {
                    @Override
                    public void Execute(SQLiteDatabase db) {
                        for (int actionId : distinctActionsToSync) {
                            // Locale.US keeps the integer in ASCII digits whatever the device
                            // locale is.
                            String strSQL = String.format(Locale.US, "update ASMACtions  set NeedsToBeSynced=1 where UniqueId=%1$s", actionId);
                            db.execSQL(strSQL);
                        }
                    }
                });
            }
        });
    }

    /**
     * Existence is judged by whether DB.Read returns any value, not by the Boolean the reader
     * produces.
     */
    public static boolean ActionsExists(int actionId) {
        String sqlCommandResource = String.format("select a.UniqueID from ASMActions a  where\t a.UniqueID=%1$s", actionId);
        Boolean result = DB.Read(sqlCommandResource, new DBReaderGen<Boolean>() {
            @Override
            public Boolean Read(Cursor cursor) {
                return cursor.isNull(0) ? false : true;

            }
        });
        return result != null;
    }

    /**
     * Returns true only when a row is found and NeedsToBeSynced is exactly 1; a null, any other
     * number, or no row gives false.
     */
    public static boolean ActionsNeedsSyncing(int actionId) {
        String sqlCommandResource = String.format("select a.NeedsToBeSynced from ASMActions a  where\t a.UniqueID=%1$s", actionId);
        Boolean result = DB.Read(sqlCommandResource, new DBReaderGen<Boolean>() {
            @Override
            public Boolean Read(Cursor cursor) {
                return cursor.isNull(0) ? false : cursor.getInt(0) == 1 ? true : false;

            }
        });
        return result != null && result;
    }

    /**
     * The version check runs first, so if ValidateVersions throws, no sync id is fetched or saved.
     */
    private static DeviceToServerSyncDTO BuildItemsToSync(Context appContext, String url, DeviceInfoDTO deviceInfo) throws Throwable {
        ValidateDeviceVersion(appContext, deviceInfo, url);
        int serverSyncId;
        Integer serverNotSynchedId;
        // An id left by an unfinished session is reused; a new one is requested only when none is
        // pending.
        if ((serverNotSynchedId = DeviceToServerSyncDTO.GetCurrentNotServerSynchedId()) != null)
            serverSyncId = serverNotSynchedId;
        else {
            ServerSyncIdWrapper serverSyncIdServer = SimpleNETWebServiceConnector.ExecuteJsonRetrying(appContext, url, "GetNewServerSyncId", ServerSyncIdWrapper.class);
            serverSyncId = serverSyncIdServer.ServerSyncId;
            // Saved before the post, so if the post fails, the next attempt finds this id through
            // GetCurrentNotServerSynchedId.
            DeviceToServerSyncDTO.SaveServerUniqueSyncId(serverSyncId);
        }


        DeviceToServerSyncDTO itemsToSync = DeviceToServerSyncDTO.GetItemsToSync();
        itemsToSync.SyncServerUniqueId = serverSyncId;
        itemsToSync.DeviceInfo = deviceInfo;
        return itemsToSync;
    }

    /**
     * Only DisconnectOnResponseReadException flags the batch's actions before being rethrown;
     * other failures propagate with no flagging. On success the results are written locally before
     * the result is returned.
     */
    private static DeviceActionsSyncResultDTO SyncWithServer(Context appContext, String url, DeviceToServerSyncDTO itemsToSync) throws Throwable {
        DeviceActionsSyncResultDTO serverResult;
        try {
            serverResult = SimpleNETWebServiceConnector.ExecuteJsonRetrying(appContext, url, "SyncDeviceToServerGZIP", DeviceActionsSyncResultDTO.class, itemsToSync);
        } catch (DisconnectOnResponseReadException e) {
            Integer[] distinctActionsToSync = DeviceToServerSyncDTO.GetDistinctActionsToSync(itemsToSync);
            MarkActionsToNeedSync(distinctActionsToSync);
            throw e;
        }

        WriteSyncResultsRetrying(serverResult, 0);
        return serverResult;
    }

    /**
     * Called with tries=0, it retries while tries is 0 or 1, giving at most three attempts (0, 1,
     * 2). Each of the first two failures is reported through ACRA; the third is wrapped in a
     * RuntimeException.
     */
    private static void WriteSyncResultsRetrying(DeviceActionsSyncResultDTO serverResult, int tries) {
        Log.d("WTF", ">>>>>> T R Y " + tries + " <<<<<<<<");
        try {
            WriteSyncResults(serverResult);
        } catch (Throwable e) {
            if (tries > 1)
                throw new RuntimeException(e);
            ACRA.getErrorReporter().handleException(e);
            WriteSyncResultsRetrying(serverResult, tries + 1);
        }
    }

    /**
     * Runs WriteSyncResultsUnderTX through DB.UseTX and DB.RegularTX, using the SQLiteDatabase
     * handle they supply.
     */
    private static void WriteSyncResults(final DeviceActionsSyncResultDTO serverResult) {
        DB.UseTX(new DBTX() {
            @Override
            public void Execute(SQLiteDatabase dbParam) {
                DB.RegularTX(dbParam, new DBTX() {
                    @Override
                    public void Execute(SQLiteDatabase db) {
                        WriteSyncResultsUnderTX(serverResult, db);
                    }

                });
            }
        });
    }

    /**
     * For each acknowledged action, sets the synced state in the calls-products, attachments,
     * actions, status-log and other-details tables. It then swaps device action ids for server ids
     * and updates products, tags, calls and call-tag links. Customer positions and new tags are
     * applied only when non-null; the other arrays are iterated directly. The session is marked
     * completed last, so the next BuildItemsToSync requests a fresh sync id.
     */
    static void WriteSyncResultsUnderTX(DeviceActionsSyncResultDTO serverResult, SQLiteDatabase db) {

        //update them as synched
        for (int actionSynchedId : serverResult.SynchedActions) {
            DBAdapter_DPSystems.updateasmcallsproductsissynced(db, actionSynchedId);
            DBAdapter_DPSystems.updateasmattachmentsissynced(db, Integer.toString(actionSynchedId));
            DBAdapter_DPSystems.updateasmactionsissynced(db, Integer.toString(actionSynchedId));
            DBAdapter_DPSystems.updateasmstatuslogissynced(db, actionSynchedId);
            DBAdapter_DPSystems.updateasmactionotherdetails(db, actionSynchedId);
        }
        for (NewActionCreatedDTO actionCreated : serverResult.NewActionsCreated) {
            UpdateTablesWithNewActionId(db, actionCreated);
        }
        NewProductsSynchedDTO.UpdateNewProductsSynched(db, serverResult.NewProductsSynched);
        TagDTO.UpdateSynchedTags(db, serverResult.SynchedDeviceTagsIds);
        CallDTO.UpdateSynchedCalls(db, serverResult.SynchedDeviceCallsIds);
        CallTagAssocDTO.UpdateSynchedCallTAgs(db, serverResult.SynchedDeviceCallTagsIds);
        if (serverResult.SynchedCustomerPositions != null)
            CustomerLocationDTO.UpdateSynchedLocations(db, serverResult.SynchedCustomerPositions);
        if (serverResult.SynchedNewTagsCreated != null)
            TagDTO.UpdateNewSyncedTags(db, serverResult.SynchedNewTagsCreated);


        DeviceToServerSyncDTO.MarkSyncSessionAsCompleted(db);
    }

    /**
     * Posts the device info to the version-check endpoint and lets
     * AndroidAppValidationRes.ValidateVersions judge the reply.
     */
    private static void ValidateDeviceVersion(Context appContext, DeviceInfoDTO deviceInfo, String url) throws Throwable {
        AndroidAppValidationRes serverResult = SimpleNETWebServiceConnector.ExecuteJsonRetrying(appContext, url, "ValidateAndroidDeviceVersionGZIP", AndroidAppValidationRes.class, deviceInfo);
        AndroidAppValidationRes.ValidateVersions(serverResult);
    }

    /**
     * Rewrites the device action id to the server id in calls, actions, attachments, status log,
     * calls-products and other details. The actions row also receives the server call number and
     * call uid.
     */
    private static void UpdateTablesWithNewActionId(SQLiteDatabase dbParam, NewActionCreatedDTO actionCreated) {
        CallDTO.UpdateSynchedNewAction(dbParam, actionCreated.DeviceActionId, actionCreated.CallUId);
        DBAdapter_DPSystems.updateasmactions(dbParam, actionCreated.DeviceActionId, actionCreated.CallNumber, actionCreated.CallUId, actionCreated.ServerActionId);
        DBAdapter_DPSystems.updateasmattachmentsActionid(dbParam, actionCreated.DeviceActionId, actionCreated.ServerActionId);

        DBAdapter_DPSystems.updateasmstatuslogActionid(dbParam, actionCreated.DeviceActionId, actionCreated.ServerActionId);
        DBAdapter_DPSystems.updateasmcallsproductsActionid(dbParam, actionCreated.DeviceActionId, actionCreated.ServerActionId);
        DBAdapter_DPSystems.updateasmactionotherdetailsIdAction(dbParam, actionCreated.DeviceActionId, actionCreated.ServerActionId);
    }

}
