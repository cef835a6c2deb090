/*
 * Turns ksoap2 SOAP responses into Java objects. Each method takes the NewDataSet child, walks its
 * records and, inside each record, matches property names case-insensitively. Custom field group
 * records become DbInsertion objects collected in a public static list that each parse clears
 * first. Icon records become ImageDetails returned in a new list per call. The SoapObject and
 * PropertyInfo fields are static and shared by both methods, so each call overwrites what the
 * previous one left in them.
 */
package com.ie.dpsystems.abmservice;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ParsingClass 
{
	private static SoapObject newDataSet, dataSet, record;
	private static PropertyInfo propertyInfo;
	
	/**
	 * Filled by parseGetCustomFieldsGroup and cleared at the start of every call, so it holds only
	 * the records from the most recent response.
	 */
	public static List<Object> list_asmCustomFieldsGroup = new ArrayList<Object>();
	
	private static String TAG = "Parsing Class";

	// asmCustomFieldsGroup
		protected static boolean parseGetCustomFieldsGroup(SoapObject soapObject) 
		{
			// Stays true only if every record parses and has nothing but the ID, GroupName,
			// CallTypeId and GroupOrderIndex properties; an unknown property or an exception makes
			// the whole call return false, yet later records are still parsed.
			boolean parse_bool = true;
			list_asmCustomFieldsGroup.clear();
			
			newDataSet = (SoapObject) soapObject.getProperty(("NewDataSet"));
			dataSet = newDataSet;
			int noofrecords = dataSet.getPropertyCount();			
			for (int i = 0; i < noofrecords; i++) 
			{
				// A new DbInsertion per record; any field the record does not send keeps the
				// default it is created with.
				DbInsertion dbInsertion_obj = new DbInsertion();

				try 
				{
					record = (SoapObject) dataSet.getProperty(i);
					propertyInfo = new PropertyInfo();

					for (int k = 0; k < record.getPropertyCount(); k++) 
					{
						// Fills the shared propertyInfo with the name of the k-th property, which
						// picks the branch below.
						record.getPropertyInfo(k, propertyInfo);

						if (propertyInfo.name.equalsIgnoreCase("ID")) 
						{
							// The trimmed value is stored only when it is neither the text EMPTY
							// nor anyType{}; otherwise the field keeps its previous value. For
							// example " 12 " is stored as "12", while anyType{} leaves the field
							// unchanged.
							dbInsertion_obj.asmCustomFieldsGroup_ID = ((!(String.valueOf(record.getProperty("ID").toString().trim())).equals("EMPTY")) && (!(String.valueOf(record.getProperty("ID").toString().trim())).equals("anyType{}")))
									? String.valueOf(record.getProperty("ID").toString().trim())
									: dbInsertion_obj.asmCustomFieldsGroup_ID;
							Log.i(TAG, "ID : " + dbInsertion_obj.asmCustomFieldsGroup_ID);
						} 
						else if (propertyInfo.name.equalsIgnoreCase("GroupName")) 
						{
							dbInsertion_obj.asmCustomFieldsGroup_GroupName = ((!(String.valueOf(record.getProperty("GroupName").toString().trim())).equals("EMPTY")) && (!(String.valueOf(record.getProperty("GroupName").toString().trim())).equals("anyType{}")))
									? String.valueOf(record.getProperty("GroupName").toString().trim())
									: dbInsertion_obj.asmCustomFieldsGroup_GroupName;
							Log.i(TAG, "GroupName : " + dbInsertion_obj.asmCustomFieldsGroup_GroupName);
						}
						else if (propertyInfo.name.equalsIgnoreCase("CallTypeId")) 
						{
							dbInsertion_obj.asmCustomFieldsGroup_CallTypeID = ((!(String.valueOf(record.getProperty("CallTypeId").toString().trim())).equals("EMPTY")) && (!(String.valueOf(record.getProperty("CallTypeId").toString().trim())).equals("anyType{}")))
									? String.valueOf(record.getProperty("CallTypeId").toString().trim())
									: dbInsertion_obj.asmCustomFieldsGroup_CallTypeID;
							Log.i(TAG, "CallTypeId : " + dbInsertion_obj.asmCustomFieldsGroup_CallTypeID);
						}
						else if (propertyInfo.name.equalsIgnoreCase("GroupOrderIndex")) 
						{
							dbInsertion_obj.asmCustomFieldsGroup_GroupOrderIndex = ((!(String.valueOf(record.getProperty("GroupOrderIndex").toString().trim())).equals("EMPTY")) && (!(String.valueOf(record.getProperty("GroupOrderIndex").toString().trim())).equals("anyType{}")))
									? String.valueOf(record.getProperty("GroupOrderIndex").toString().trim())
									: dbInsertion_obj.asmCustomFieldsGroup_GroupOrderIndex;
							Log.i(TAG, "GroupOrderIndex : " + dbInsertion_obj.asmCustomFieldsGroup_GroupOrderIndex);
						} 
						else 
						{
							// Any other property name marks the whole parse as failed; the
							// record's Error value, when usable, is kept on the object, and the
							// object is still added to the list.
							parse_bool = false;
							dbInsertion_obj.asmCustomFieldsGroup_error = ((!(String.valueOf(record.getProperty("Error").toString().trim())).equals("EMPTY")) && (!(String.valueOf(record.getProperty("Error").toString().trim())).equals("anyType{}")))
									? String.valueOf(record.getProperty("Error").toString().trim())
									: dbInsertion_obj.asmCustomFieldsGroup_error;
						}
					}
					// Reached only if no property access threw; a record that throws is left out
					// and its stack trace printed instead.
					list_asmCustomFieldsGroup.add(dbInsertion_obj);
				}
				catch (Exception er) 
				{
					parse_bool = false;
					er.printStackTrace();
				}
			}
			return parse_bool;
		}
		
	// GetAllCallTypeIcons
	protected static List<ImageDetails> parseGetAllCallTypeIcons(SoapObject soapObject_alliconfiles) 
	{
		// Unlike the group parser this returns no success flag, and a record that throws is left
		// out, so an empty list can mean either no records or every record failing.
		List<ImageDetails> listImages = new ArrayList<ImageDetails>();

		newDataSet = (SoapObject) soapObject_alliconfiles.getProperty(("NewDataSet"));
		
		dataSet = newDataSet;
		int noofrecords = dataSet.getPropertyCount();
		Log.i(TAG, "No. Of Records :" + noofrecords);
		for (int i = 0; i < noofrecords; i++) 
		{
			ImageDetails image = new ImageDetails();

			try 
			{
				record = (SoapObject) dataSet.getProperty(i);
				propertyInfo = new PropertyInfo();

				for (int k = 0; k < record.getPropertyCount(); k++) 
				{
					record.getPropertyInfo(k, propertyInfo);

					if (propertyInfo.name.equalsIgnoreCase("TypeUID")) 
					{									
						// A TypeUID that is not an integer throws here, and that record is skipped.
						image.setmBase64ImageID(Integer.parseInt(record.getProperty("TypeUID").toString()));
					}
					// A record that lacks TypeUID or HHIcon is still added, with that field left
					// unset.
					if (propertyInfo.name.equalsIgnoreCase("HHIcon")) 
					{
						image.setmBase64Image(record.getProperty("HHIcon").toString());
					}
				}
				listImages.add(image);
			}
			catch (Exception er) 
			{
				er.printStackTrace();				
			}			
		}
		return listImages;
	}
}
