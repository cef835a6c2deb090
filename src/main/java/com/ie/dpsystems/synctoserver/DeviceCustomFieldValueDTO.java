/*
 * Builds arrays of unsynced custom-field values stored in ElementsCustomFields, in three variants:
 * tags with a server id, tags without one, and calls. Each public method only builds its SQL and
 * passes it to the private GetItemsToSync, which maps every row into a DeviceCustomFieldValueDTO.
 * For that reason, every query must select columns named ServerUniqueId, DeviceUniqueId,
 * SerializedValue, TableId and ServerListOrderId.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceCustomFieldValueDTO {
	//ElementUniqueID, SerializedValue, TableId, ListOrderId
	public int DeviceElementUniqueId;
	public String ElementUniqueId;
	public String SerializedValue;
	public int TableId;
	public int ServerListOrderId;
	
	public static DeviceCustomFieldValueDTO[] GetTAGItemsToSync() {
		// %1$s is replaced by the argument 4, giving cf.TableId=4. Only tag rows whose tag already
		// has a server id are picked.
		final String query = String.format("select t.ServerUniqueId ServerUniqueId, ed.DeviceUniqueId,ed.SerializedValue,cf.TableId,cf.ServerListOrderId,cf.DynamicFieldTypeId "
			+"from ElementsCustomFields ed "
			+"join CustomFields cf on ed.CustomFieldId=cf.UniqueId "
			+"join ASMTags t on t.UniqueId=ed.DeviceUniqueId  "
			+"where  ed.IsSynced=0 and t.ServerUniqueId is not null and cf.TableId=%1$s", Integer.valueOf(4));
		return GetItemsToSync(query);
	}

	public static DeviceCustomFieldValueDTO[] GetCallItemsToSync() {
		// Here the argument is 1, giving cf.TableId=1, and there is no server-id filter. Calls
		// without a ServerCallId therefore still appear, with a null ElementUniqueId.
		final String query = String.format("select c.ServerCallId ServerUniqueId, ed.DeviceUniqueId,ed.SerializedValue,cf.TableId,cf.ServerListOrderId,cf.DynamicFieldTypeId "
				+"from ElementsCustomFields ed "
				+"join CustomFields cf on ed.CustomFieldId=cf.UniqueId "
				+"join ASMCalls c on c.UniqueId=ed.DeviceUniqueId  "
				+"where  ed.IsSynced=0 and cf.TableId=%1$s", Integer.valueOf(1));
		return GetItemsToSync(query);
	}

	private static DeviceCustomFieldValueDTO[] GetItemsToSync(String query) {
		final ArrayList<DeviceCustomFieldValueDTO> results= new ArrayList<DeviceCustomFieldValueDTO>(); 
		DB.Read(query, new DBReader() {
			@Override
			public void Read(Cursor lectura) {
				DeviceCustomFieldValueDTO elementDTO = new DeviceCustomFieldValueDTO();
				
				elementDTO.DeviceElementUniqueId = lectura.getInt(lectura.getColumnIndex("DeviceUniqueId"));
				// The server id is turned into a string: a NULL column gives null, and a stored 57
				// gives "57".
				elementDTO.ElementUniqueId = lectura.isNull(lectura.getColumnIndex("ServerUniqueId"))?null:Integer.toString(lectura.getInt(lectura.getColumnIndex("ServerUniqueId")));
				elementDTO.SerializedValue = lectura.getString(lectura.getColumnIndex("SerializedValue"));
				elementDTO.TableId = lectura.getInt(lectura.getColumnIndex("TableId"));
				elementDTO.ServerListOrderId = lectura.getInt(lectura.getColumnIndex("ServerListOrderId"));
				
				results.add(elementDTO);
			}
		});
		return results.toArray(new DeviceCustomFieldValueDTO[results.size()]);
	}
	
	public static DeviceCustomFieldValueDTO[] GetNewTAGItemsToSync()
	{
		// Same query as GetTAGItemsToSync except for t.ServerUniqueId is null, so every row
		// returned here has a null ElementUniqueId.
		final String query = String.format("select t.ServerUniqueId ServerUniqueId, ed.DeviceUniqueId,ed.SerializedValue,cf.TableId,cf.ServerListOrderId,cf.DynamicFieldTypeId "
				+"from ElementsCustomFields ed "
				+"join CustomFields cf on ed.CustomFieldId=cf.UniqueId "
				+"join ASMTags t on t.UniqueId=ed.DeviceUniqueId  "
				+"where  ed.IsSynced=0 and t.ServerUniqueId is null and cf.TableId=%1$s", Integer.valueOf(4));
			return GetItemsToSync(query);
	}	
}
