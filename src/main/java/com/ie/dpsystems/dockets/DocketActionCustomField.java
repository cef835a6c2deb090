/*
 * Loads the other-details custom field values recorded against one docket action, one object per
 * row. Each value is joined to the field definition that gives it a name and type.
 */
package com.ie.dpsystems.dockets;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DocketActionCustomField {
	public String NameOfField;
	public String TypeOfField;
	public int CustomFieldUID;
	public String ValueOfField;

	public static ArrayList<DocketActionCustomField> GetDocketProducts(int DocumentUniqueId) {

		final ArrayList<DocketActionCustomField> list = new ArrayList<DocketActionCustomField>();
		try {
			// Rows with a null ValueOfField are excluded. Because of the left outer join, a value
			// whose CustomFieldUID has no definition still comes back, with null NameOfField and
			// TypeOfField.
			String sqlCommand =
          "SELECT AsmCustomFields.NameOfField AS NameOfField, "
        + "AsmCustomFields.TypeOfField\tAS TypeOfField, "
        + "AsmActionOtherDetails.CustomFieldUID AS CustomFieldUID, "
        + "AsmActionOtherDetails.ValueOfField AS ValueOfField "
        + "FROM AsmActionOtherDetails "
        + "LEFT OUTER JOIN AsmCustomFields "
        + "ON AsmCustomFields.CustomFieldUID = AsmActionOtherDetails.CustomFieldUID "
        + "WHERE IdAction = %1$s AND ( AsmActionOtherDetails.ValueOfField IS NOT NULL )";
			sqlCommand = String.format(sqlCommand, DocumentUniqueId);
                      
			DB.Read(sqlCommand, new DBReader () {

				@Override
				public void Read(Cursor c) {

					// A new object is made on each callback, so each row read becomes its own list
					// entry.
					DocketActionCustomField object = new DocketActionCustomField () ;
					
					object.NameOfField = c.getString(c.getColumnIndex("NameOfField"));
					object.TypeOfField = c.getString(c.getColumnIndex("TypeOfField"));
					object.CustomFieldUID = c.getInt(c.getColumnIndex("CustomFieldUID"));
					object.ValueOfField = c.getString(c.getColumnIndex("ValueOfField"));						
					list.add(object);	                    						
				}
				
			});
		}
		catch (Exception e) {
			// The exception is only turned into a local string, so the caller gets whatever rows
			// were added before the failure, possibly none.
			String er = "";
			er = er + e.toString();
		}
		return list;
	}
}
