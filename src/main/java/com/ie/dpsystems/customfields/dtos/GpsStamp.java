/*
 * Pushes locally stored GPS stamps to the web service, then deletes from the local GpsStamp table
 * each row the service reports back as received. DeviceSync_GpsStamp drives the flow: it reads
 * every row into a GpsStampCollectionDTO and sends it through CallToWebService_GpsStamp to the
 * Put2ServerGpsStamps method. It then walks the reply's list of device ids and deletes each
 * matching row. Failures at each step are logged and turned into a null result rather than an
 * exception, so a failed read skips the send and a failed send deletes nothing.
 */
package com.ie.dpsystems.customfields.dtos;

import android.content.Context;
import android.util.Log;

import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.specialprices.SyncNotificationManager;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

public class GpsStamp {

    public GpsStamp(){}


    /**
     * Rows are deleted only after the service confirms them, so unconfirmed stamps stay for the
     * next call.
     */
    public void DeviceSync_GpsStamp(Context context)
    {
        // Send the local records to the web service and remove the ones it confirms
        GpsStampCollectionDTO toSendRecordsCollection = GET_FROM_SQLITE_GpsStamp();
        // GET_FROM_SQLITE_GpsStamp returns null when the select gives null or any row fails to
        // read, and then nothing is sent.
        if (toSendRecordsCollection != null)
        {
            GpsStampWsReplyDTO reply = SEND_TO_WS_GpsStamp(context, toSendRecordsCollection);
            ALL_SENT_OK_TO_WS_GpsStamp(reply);
        }
    }

    private void OldLogic_SendValidateSendwipeLocalTablGetEntire_WS_Fresh_Table()
    {
        // Once everything is synced, wipe the local table and repopulate it from the web service
        boolean AllSentOk = SQLITE_TABLE_HAS_NOTHING_LEFT_TO_SYNC_GpsStamp();
        if (AllSentOk)
        {
            WIPE_ALL_SQLITE_TABLE_RECORDS_GpsStamp();
            GpsStampCollectionDTO FromWSRecordsCollection = GET_FROM_WS_FULL_TABLE_GpsStamp();
            WRITE_TO_SQLITE_GpsStamp(FromWSRecordsCollection);
        }
        else
        {
            SYNC_FAILED_WITH_WS_GpsStamp();
        }
    }

    /**
     * Builds one GpsStampDTO per row by reading the ten selected columns by position, so the Field
     * indices must follow the order of the SELECT list.
     */
    private GpsStampCollectionDTO GET_FROM_SQLITE_GpsStamp()
    {
        GpsStampCollectionDTO r = new GpsStampCollectionDTO();

        try {
            InputBox.SqlRecordDTO[] s = InputBox.SqlSelect("SELECT UniqueID, EngineerType, EngineerId, nUniqueId, sUniqueId, DateTime, verb, StampNote, Latitude, Longitude FROM GpsStamp");
            if (s != null)
            {
                GpsStampDTO[] ObjectCollection = new GpsStampDTO[s.length];
                for (int i = 0; i < s.length; i++)
                {
                    String sql_UniqueId = s[i].Field[0].Value.toString();
                    String sql_EngineerType = s[i].Field[1].Value.toString();
                    String sql_EngineerId = s[i].Field[2].Value.toString();
                    String sql_nUniqueId = s[i].Field[3].Value.toString();
                    String sql_sUniqueId = s[i].Field[4].Value.toString();
                    String sql_DateTime = s[i].Field[5].Value.toString();
                    String sql_verb = s[i].Field[6].Value.toString();
                    String sql_StampNote = s[i].Field[7].Value.toString();
                    String sql_Latitude = s[i].Field[8].Value.toString();
                    String sql_Longitude = s[i].Field[9].Value.toString();


                    // UniqueID, EngineerType and nUniqueId must hold integer text and Latitude and
                    // Longitude decimal text; any parse failure, or a null Value whose toString
                    // throws, falls into the catch and the whole read returns null.
                    int                 DeviceUniqueID = Integer.parseInt(sql_UniqueId);
                    int                 EngineerType = Integer.parseInt(sql_EngineerType);
                    String              EngineerId = sql_EngineerId;
                    int                 nUniqueId = Integer.parseInt(sql_nUniqueId);
                    String              sUniqueId = sql_sUniqueId;
                    String              DateTime = sql_DateTime;
                    String              verb = sql_verb;
                    String              StampNote = sql_StampNote;
                    Double              Latitude = Double.parseDouble(sql_Latitude);
                    Double              Longitude = Double.parseDouble(sql_Longitude);


                    GpsStampDTO Object2WorkOn = new GpsStampDTO();

                    Object2WorkOn.DeviceUniqueID = DeviceUniqueID;
                    Object2WorkOn.EngineerType = EngineerType;
                    Object2WorkOn.EngineerId = EngineerId;
                    Object2WorkOn.nUniqueId = nUniqueId;
                    Object2WorkOn.sUniqueId = sUniqueId;
                    Object2WorkOn.DateTime = DateTime;
                    Object2WorkOn.verb = verb;
                    Object2WorkOn.StampNote = StampNote;
                    Object2WorkOn.Latitude = Latitude;
                    Object2WorkOn.Longitude = Longitude;

                    ObjectCollection[i] = Object2WorkOn;
                }

                r.GpsStampItem = ObjectCollection;
            }
            else
            {
                r = null;
            }
        }
        catch (Throwable  e)
        {
            Log.d("WTF", e.toString());
            // One bad row discards the whole batch rather than sending the other rows.
            r = null;
        }
        return r;
    }

    private GpsStampWsReplyDTO SEND_TO_WS_GpsStamp(Context context, GpsStampCollectionDTO toSendRecordsCollection)
    {
        String serverName = DocketHistory.GetWebServerName();
        GpsStampWsReplyDTO replyDTO = CallToWebService_GpsStamp(serverName, context, toSendRecordsCollection);

        return replyDTO;
    }

    /**
     * Posts the collection as JSON to the Put2ServerGpsStamps method through
     * SimpleNETWebServiceConnector.ExecuteJsonRetrying, after showing the sync notification.
     * Returns null if either step throws, since both try blocks log the error and swallow it.
     */
    public static GpsStampWsReplyDTO CallToWebService_GpsStamp(String serverName, final Context context, GpsStampCollectionDTO toSendRecordsCollection)
    {
        GpsStampWsReplyDTO replyDTO = null;

        try {
            // For example, a server name of "srv" gives the address "srv/Service.asmx".
            String url = serverName + "/Service.asmx";
            SyncNotificationManager.ShowNotification(context);

            try {
                replyDTO = SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "Put2ServerGpsStamps", GpsStampWsReplyDTO.class, toSendRecordsCollection);
                Log.d("WTF", replyDTO.toString());
            } catch (Throwable e) {

                Log.d("WTF", e.toString());
                e.printStackTrace();
            }
        }
        catch (Exception e) {

            Log.d("WTF", e.toString());
            e.printStackTrace();
        }

        return replyDTO;
    }

    /**
     * Deletes each local row whose UniqueID appears in the reply. A null reply or id array throws
     * on the length read and the catch returns with no rows touched; an exception part-way stops
     * the loop and leaves the later ids in place.
     */
    private void ALL_SENT_OK_TO_WS_GpsStamp(GpsStampWsReplyDTO reply)
    {
        try {
            int NumberOfRecievedRecords = reply.SyncedOK_toWebService_DeviceUniqueIDs.length;

            for (int i=0; i < NumberOfRecievedRecords; i++)
            {
                int SyncedOK_toWebService_DeviceUniqueID = reply.SyncedOK_toWebService_DeviceUniqueIDs[i];
                int DeviceUniqueId_SucessfullyPutToWS = SyncedOK_toWebService_DeviceUniqueID;
                FLAG_SQLITE_RECORD_SYNCED_GpsStamp(  DeviceUniqueId_SucessfullyPutToWS);
            }
            return;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Despite the FLAG name, confirmation is recorded by deleting the row outright, keyed on the
     * UniqueID column the id was first read from.
     */
    private void FLAG_SQLITE_RECORD_SYNCED_GpsStamp( int DeviceUniqueId_SucessfullyPutToWS)
    {

        Log.d("WTF", "FLAG_SQLITE_RECORD_SYNCED_GpsStamp");
        String s = "DELETE FROM GpsStamp WHERE UniqueID = @UniqueID";
        // The @UniqueID placeholder is replaced by plain text substitution; for id 42 the
        // statement becomes DELETE FROM GpsStamp WHERE UniqueID = 42.
        InputBox.SqlRun(s.replace("@UniqueID",  (new StringBuilder(String.valueOf(DeviceUniqueId_SucessfullyPutToWS))).toString()));

    }

    private boolean SQLITE_TABLE_HAS_NOTHING_LEFT_TO_SYNC_GpsStamp()
    {
        // Not implemented: always reports records left to sync
        boolean AllSentOk = false;

        return AllSentOk;
    }

    private void WIPE_ALL_SQLITE_TABLE_RECORDS_GpsStamp()
    {

        Log.d("WTF", "WIPE_ALL_SQLITE_TABLE_RECORDS_GpsStamp");
    }

    private GpsStampCollectionDTO GET_FROM_WS_FULL_TABLE_GpsStamp()
    {
        return null;
    }

    private void WRITE_TO_SQLITE_GpsStamp(GpsStampCollectionDTO FromWSRecordsCollection)
    {
        Log.d("WTF", "WRITE_TO_SQLITE_GpsStamp");
    }

    private void SYNC_FAILED_WITH_WS_GpsStamp()
    {
        Log.d("WTF", "SYNC_FAILED_WITH_WS_GpsStamp");
    }
}
