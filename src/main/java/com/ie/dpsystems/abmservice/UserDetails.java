/*
 * Loads the first ASMUsers row into a new UserDetails by passing a reader callback to DB.Read,
 * which fills the object's fields from the cursor.
 */
package com.ie.dpsystems.abmservice;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

public class UserDetails
{
	public String Name, IdStaff;
	public Integer InternalUserNo;

	public static UserDetails GetUserDetails()
	{
		String sqlCommand =  String.format("select UserName,IDStaff,InternalUser from ASMUsers Limit 1");

		final UserDetails object = new UserDetails();
		DB.Read(sqlCommand, new DBReader()
		{
			@Override
			public void Read(Cursor cursor)
			{
				String IDStaff = cursor.getString(cursor
						.getColumnIndex("IDStaff"));
				Integer InternalUser = cursor.getInt(cursor
						.getColumnIndex("InternalUser"));
				// IdStaff stays null when the column is empty, and InternalUserNo stays null when
				// it is 0, so callers test these for null.
				if (IDStaff != null && !IDStaff.equalsIgnoreCase(""))
					object.IdStaff = IDStaff;
				if (InternalUser != null && InternalUser !=0)
					object.InternalUserNo = InternalUser;

				object.Name = cursor.getString(cursor
						.getColumnIndex("UserName"));
			}
		});
		return object;
	}

}
