/*
 * The class syncs the AsmEngCodeAuto box PIN table with the web service. On upload, rows whose
 * SendToHQ is nonzero are read into DTOs and posted with Put2ServerEngineerAutoCodes. Each id
 * listed in the reply is then flagged through Image. The full-table path calls
 * GetFromServerEngineerAutoCodesFullTable and saves each returned item through
 * Image.SaveBoxPin2Sql. Most failures are logged and become a null result, and a null result skips
 * only the step that depends on it. No state is held between calls; data passes through parameters
 * and return values.
 */
package com.ie.dpsystems.customfields.dtos;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.specialprices.SyncNotificationManager;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

public class AsmEngCodeAuto
{

    /**
     * This runs the upload only. A null from the read or from the web call ends the sync at that
     * point.
     */
    public void DeviceSync_AsmEngCodeAuto_JustUp(Context ctx) {
        // GET_FROM_SQLITE_AsmEngCodeAuto
        AsmEngCodeAutoCollectionDTO toSendRecordsCollection = GET_FROM_SQLITE_AsmEngCodeAuto();

        if (toSendRecordsCollection != null)
        {
            // SEND_TO_WS_AsmEngCodeAuto
            AsmEngCodeAutoWsReplyDTO reply = SEND_TO_WS_AsmEngCodeAuto(ctx, toSendRecordsCollection);

            if (reply != null)
            {
                // ALL_SENT_OK_TO_WS_AsmEngCodeAuto
                ALL_SENT_OK_TO_WS_AsmEngCodeAuto(reply);
            }
        }
    }

    /**
     * This runs the same upload, then always runs the full-table download, even when the read or
     * the send returned null.
     */
    public void DeviceSync_AsmEngCodeAuto(Context ctx) {
        // GET_FROM_SQLITE_AsmEngCodeAuto
        AsmEngCodeAutoCollectionDTO toSendRecordsCollection = GET_FROM_SQLITE_AsmEngCodeAuto();

        if (toSendRecordsCollection != null)
        {
            // SEND_TO_WS_AsmEngCodeAuto
            AsmEngCodeAutoWsReplyDTO reply = SEND_TO_WS_AsmEngCodeAuto(ctx, toSendRecordsCollection);

            if (reply != null)
            {
                // ALL_SENT_OK_TO_WS_AsmEngCodeAuto
                ALL_SENT_OK_TO_WS_AsmEngCodeAuto(reply);
            }
        }

        DeviceSync_AsmEngCodeAutoFullTable(ctx);
    }

    private void OldLogic_SendValidateSendwipeLocalTablGetEntire_WS_Fresh_Table()
    {
        // DID_ALL_LOCAL_RECORDS_SEND_OK_TO_WS___AND___ONLY_PROCEED_OLD_WAY_IF_YES__AsmEngCodeAuto
        boolean AllSentOk = SQLITE_TABLE_HAS_NOTHING_LEFT_TO_SYNC_AsmEngCodeAuto();

        if (AllSentOk)
        {
            // WIPE_ALL_SQLITE_TABLE_RECORDS_AsmEngCodeAuto
            WIPE_ALL_SQLITE_TABLE_RECORDS_AsmEngCodeAuto();

            // GET_FROM_WS_FULL_TABLE_AsmEngCodeAuto
            AsmEngCodeAutoCollectionDTO FromWSRecordsCollection = GET_FROM_WS_FULL_TABLE_AsmEngCodeAuto();

            // WRITE_TO_SQLITE_AsmEngCodeAuto
            WRITE_TO_SQLITE_AsmEngCodeAuto(FromWSRecordsCollection);
        }
        else
        {
            // SYNC_FAILED_WITH_WS_AsmEngCodeAuto
            SYNC_FAILED_WITH_WS_AsmEngCodeAuto();
        }
    }

    /**
     * Returns null when the select gives null; a row whose columns fail to parse is logged and
     * skipped, and any other thrown error is logged and swallowed.
     */
    private AsmEngCodeAutoCollectionDTO GET_FROM_SQLITE_AsmEngCodeAuto()
    {
        AsmEngCodeAutoCollectionDTO r = new AsmEngCodeAutoCollectionDTO();
        try
        {
            // The column order here fixes the Field indexes 0 to 4 read below. SendToHQ <> 0
            // selects the rows still waiting to upload.
            InputBox.SqlRecordDTO[] s = InputBox.SqlSelect( "SELECT UniqueId, BoxPIN, CustomersUniqueId, BoxPINSet, ActionID FROM AsmEngCodeAuto WHERE SendToHQ <> 0" );
            if( s != null )
            {
                ArrayList<AsmEngCodeAutoDTO> ObjectCollection = new ArrayList<AsmEngCodeAutoDTO>();
            
                for( int i = 0; i < s.length; i ++ )
                {
                    try
                    {
                    AsmEngCodeAutoDTO     Object2WorkOn       = new AsmEngCodeAutoDTO();

                    // A null Value throws NullPointerException here, and the row catch skips just
                    // that row.
                    String sql_UniqueId         = s[ i ].Field[ 0 ].Value.toString();
                    String sql_BoxPIN           = s[ i ].Field[ 1 ].Value.toString();
                    String sql_CustomersUniqueId= s[ i ].Field[ 2 ].Value.toString();
                    String sql_BoxPINSet        = s[ i ].Field[ 3 ].Value.toString();
                    String sql_ActionID         = s[ i ].Field[ 4 ].Value.toString();
                
                    // Integer.parseInt throws on non-numeric text, so that row is skipped. For
                    // BoxPINSet, "1" gives true and "0" gives false.
                    int     UniqueId            = Integer.parseInt ( sql_UniqueId );
                    String  BoxPIN              =                    sql_BoxPIN;
                    String  CustomersUniqueId   =                    sql_CustomersUniqueId;
                    boolean BoxPINSet           = Integer.parseInt ( sql_BoxPINSet ) != 0;
                    int     ActionID            = Integer.parseInt ( sql_ActionID );
                
                    // The local UniqueId becomes DeviceUniqueID. The ids in the reply's
                    // SyncedOK_toWebService_DeviceUniqueIDs are later passed back as these same
                    // local ids to be flagged.
                    Object2WorkOn               .DeviceUniqueID     = UniqueId;
                    Object2WorkOn               .BoxPIN             =             BoxPIN;
                    Object2WorkOn               .CustomersUniqueId  =                    CustomersUniqueId;
                    Object2WorkOn               .BoxPINSet          =                    BoxPINSet;
                    Object2WorkOn               .ActionID           =                    ActionID;
                
                    ObjectCollection.add( Object2WorkOn );
                    }
                    catch( Exception rowEx )
                    {
                        Log.d("WTF", rowEx.toString());
                    }
                }
                // A select with zero rows still yields a non-null collection with an empty array,
                // so the caller still posts it.
                r.AsmEngCodeAutoItem = ObjectCollection.toArray( new AsmEngCodeAutoDTO[ 0 ] );
                return r;
            }
            else
                r = null;
        }
        catch( Throwable e )
        {
            Log.d("WTF", e.toString());
            r = null;
        }
        return r;
    }

    private AsmEngCodeAutoWsReplyDTO SEND_TO_WS_AsmEngCodeAuto(Context ctx, AsmEngCodeAutoCollectionDTO toSendRecordsCollection) {
        AsmEngCodeAutoWsReplyDTO replyDTO = null;

        // This is only the server base. CallToWebService_AsmengcodeAuto appends "/Service.asmx".
        String URL = DocketHistory.GetWebServerName();
        replyDTO = CallToWebService_AsmengcodeAuto( URL, ctx, toSendRecordsCollection );

        return replyDTO;
    }

    public static AsmEngCodeAutoWsReplyDTO CallToWebService_AsmengcodeAuto( String WebserverName, Context context, AsmEngCodeAutoCollectionDTO toSendRecordsCollection )
    {
        AsmEngCodeAutoWsReplyDTO        replyDTO;
        replyDTO = null;

        // The outer catch only sees errors from building the URL or showing the notification,
        // because the inner catch takes everything the call throws.
        try
        {
        	// A server name X becomes X/Service.asmx.
        	String url = WebserverName + "/Service.asmx";

            // The notification is shown before each attempt, whether or not the call then
            // succeeds.
            SyncNotificationManager.ShowNotification( context );

            try
            {
                // Put2ServerEngineerAutoCodes
            	replyDTO = SimpleNETWebServiceConnector.ExecuteJsonRetrying( context, url, "Put2ServerEngineerAutoCodes", AsmEngCodeAutoWsReplyDTO.class, toSendRecordsCollection );
                
                // If the call returned null, toString throws and the catch below logs it; replyDTO
                // is still null, so null is returned.
                Log.d("WTF", replyDTO.toString());
            }
            catch( Throwable e )
            {
                Log.d("WTF", e.toString());
                e.printStackTrace();
            }
        }
        catch( Exception ex )
        {
            Log.d("WTF", ex.toString());
            ex.printStackTrace();
        }
        return replyDTO;
    }

    private void ALL_SENT_OK_TO_WS_AsmEngCodeAuto(AsmEngCodeAutoWsReplyDTO reply)
    {
        try
        {
            // A null id array throws here and is caught below, so nothing gets flagged.
            int NumberOfRecievedRecords = reply.SyncedOK_toWebService_DeviceUniqueIDs.length;

            int i;
            for( i = 0; i < NumberOfRecievedRecords; i ++ )
            {
                int DeviceUniqueId_SucessfullyPutToWS;
                DeviceUniqueId_SucessfullyPutToWS = reply.SyncedOK_toWebService_DeviceUniqueIDs[ i ];

                // If flagging throws partway through, the ids before it stay flagged and the rest
                // are not flagged in this run.
                FLAG_SQLITE_RECORD_SYNCED_AsmEngCodeAuto(DeviceUniqueId_SucessfullyPutToWS);
            }
        }
        catch( Throwable ex )
        {
            ex.printStackTrace();
        }
    }

    private void
        FLAG_SQLITE_RECORD_SYNCED_AsmEngCodeAuto(int DeviceUniqueId_SucessfullyPutToWS)
    {
        Log.d("WTF", "FLAG_SQLITE_RECORD_SYNCED_AsmEngCodeAuto");
        // Marking the row as sent is handed to Image, keyed by the local UniqueID.
        Image.Flag_AsmEngCodeAuto_by_SqLiteAsmEngcodeAuto_UniqueID_AsSentOk( DeviceUniqueId_SucessfullyPutToWS );
    }

    private boolean SQLITE_TABLE_HAS_NOTHING_LEFT_TO_SYNC_AsmEngCodeAuto()
    {
        boolean ItsSafeToWipeTableAndStartNew;
        ItsSafeToWipeTableAndStartNew = false;

        return ItsSafeToWipeTableAndStartNew;
    }
    
    
    
    private void
        WIPE_ALL_SQLITE_TABLE_RECORDS_AsmEngCodeAuto()
    {
        Log.d("WTF", "WIPE_ALL_SQLITE_TABLE_RECORDS_AsmEngCodeAuto");
    }


    private AsmEngCodeAutoCollectionDTO GET_FROM_WS_FULL_TABLE_AsmEngCodeAuto()
    {
        AsmEngCodeAutoCollectionDTO result;
        result = null;

        return result;
    }

    private void
        WRITE_TO_SQLITE_AsmEngCodeAuto(AsmEngCodeAutoCollectionDTO FromWSRecordsCollection)
    {
        Log.d("WTF", "WRITE_TO_SQLITE_AsmEngCodeAuto");
    }

    private void SYNC_FAILED_WITH_WS_AsmEngCodeAuto()
    {
        Log.d("WTF", "SYNC_FAILED_WITH_WS_AsmEngCodeAuto");
    }

    /**
     * This downloads the whole table, and a null reply skips the local save.
     */
    public void DeviceSync_AsmEngCodeAutoFullTable(Context ctx) {
        // GET_FROM_WS_AsmEngCodeAuto_FullTable
        AsmEngCodeAutoWsGetTableDTO reply = GET_FROM_WS_AsmEngCodeAuto_FullTable(ctx);

        // PROCESS_FROM_WS_AsmEngCodeAuto_FullTable
        if (reply != null)
        {
            PROCESS_FROM_WS_AsmEngCodeAuto_FullTable(reply);
        }

    }

    private AsmEngCodeAutoWsGetTableDTO GET_FROM_WS_AsmEngCodeAuto_FullTable(Context ctx) {
        AsmEngCodeAutoWsGetTableDTO replyDTO = null;

        String URL = DocketHistory.GetWebServerName();
        // The same server base is used as for the upload.
        replyDTO = CallToWebService_AsmEngCodeAuto_FullTable( URL, ctx );

        return replyDTO;
    }

    public static AsmEngCodeAutoWsGetTableDTO
        CallToWebService_AsmEngCodeAuto_FullTable( String WebserverName, Context context )
    {
        AsmEngCodeAutoWsGetTableDTO replyDTO;
        replyDTO = null;

        try
        {
            // As with the upload, X becomes X/Service.asmx, and the outer catch only covers this
            // line and the notification.
            String url = WebserverName + "/Service.asmx";

            SyncNotificationManager.ShowNotification( context );

            try
            {
                // GetFromServerEngineerAutoCodesFullTable
                replyDTO = SimpleNETWebServiceConnector.ExecuteJsonRetrying( context, url, "GetFromServerEngineerAutoCodesFullTable", AsmEngCodeAutoWsGetTableDTO.class );

                // A null reply makes toString throw, which the catch below logs, and the method
                // returns null.
                Log.d("WTF", replyDTO.toString());
            }
            catch( Throwable e )
            {
                Log.d("WTF", e.toString());
                e.printStackTrace();
            }
        }
        catch( Exception ex )
        {
        	Log.d("WTF", ex.toString());
            ex.printStackTrace();
        }

        return replyDTO;
    }

    public void PROCESS_FROM_WS_AsmEngCodeAuto_FullTable ( AsmEngCodeAutoWsGetTableDTO reply )
    {
        int i;
        // A null AsmEngCodeAutoItem throws NullPointerException out of this method, because
        // nothing here or in the shown callers catches it.
        for( i = 0; i < reply.AsmEngCodeAutoItem.length; i ++ )
        {
        	String customerId = reply.AsmEngCodeAutoItem[i].CustomersUniqueId;
        	String pinHash = reply.AsmEngCodeAutoItem[i].BoxPIN;
        	boolean pinSet = reply.AsmEngCodeAutoItem[i].BoxPINSet;
        	// Downloaded items carry no ActionID in AsmEngCodeAutoWSDTO, so 0 is passed for each
        	// one.
        	int actionId = 0;
            // Items are saved one call at a time, so a throw partway through leaves the earlier
            // items saved.
            Image.SaveBoxPin2Sql( customerId, actionId, pinHash, pinSet, false);
        }
    }
}
