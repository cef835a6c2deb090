/*
 * Holds one sync payload from the server and writes it into the local SQLite database. InsertData
 * runs inside one outer DB.UseTX transaction and gives each table group its own nested
 * DB.InmediateTX. Two SparseArray maps, callLinks and tagsLinks, are shared across these steps.
 * Each map goes first to the step that inserts calls or tags, then to the later steps that take
 * it. That makes the order of steps binding. A few tables are cleared with plain deletes between
 * steps.
 */
package com.ie.dpsystems.syncfromserver;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBTX;
import com.ie.dpsystems.customfields.dtos.GenericCustomFieldsDTO;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.webservice.common.ErrorResultServer;

/**
 * Extends ErrorResultServer, so the payload is also the server's result object. Each public array
 * or DTO field holds the rows for one table group.
 */
public class UserActionsSyncData extends ErrorResultServer {

	public ActionTypeDTO[] ActionTypes;
	public CallDTO[] Calls;
	public ActionDTO[] Actions;
	public ActionProductDTO[] ActionProducts;
	public CustomFieldGroupsDTO[] CustomFieldsGroups;
	public CustomFieldDefinitionDTO[] CustomFieldsDefinitions;
	public CustomFieldDTO[] CustomFields;
	public TagDTO[] ActionTags;
	public CallTagAssocDTO[] ActionCallTagAssocs;
	public GenericCustomFieldsDTO TagsCustomFields;
	public GenericCustomFieldsDTO CallsCustomFields;
	public PluginDTO[] Plugins;
	public InternalUserDTO[] InternalUsers;
	public CustomerLocationDTO[] CustomersLocations;
	public StaffDTO[] Staff;
	
	
	/**
	 * The whole payload is written inside one outer transaction, and the steps run in the fixed
	 * order below.
	 */
	public static void InsertData(final UserActionsSyncData data) {

		DB.UseTX(new DBTX() {

			@Override
			public void Execute(SQLiteDatabase db) {
				
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						ActionTypeDTO.InsertData(db, data.ActionTypes);
						
					}
				});
				
				// Starts empty and is passed to CallDTO.InsertData first. The action, call-tag
				// association and call custom field steps take it later, so they must stay after
				// the call step.
				final SparseArray<Long> callLinks = new SparseArray<Long>();
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						CallDTO.InsertData(db, data.Calls,callLinks);
						
					}
				});
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						// When the Image check fails, only the action insert is skipped, and every
						// later step still runs.
						if (!Image.CanUse_LoadCalls()) return;
						
						ActionDTO.InsertData(db, data.Actions,callLinks);
						
					}
				});
				
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						ActionProductDTO.InsertData(db, data.ActionProducts);
						
					}
				});
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						CustomFieldGroupsDTO.InsertData(db, data.CustomFieldsGroups);
						
					}
				});
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						CustomFieldDefinitionDTO.InsertData(db, data.CustomFieldsDefinitions);
						
					}
				});
				
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						CustomFieldDTO.InsertData(db, data.CustomFields);
						
					}
				});
				
				// Works like callLinks but is shared by the tag step and the two steps that follow
				// it, so TagDTO.InsertData must run first.
				final SparseArray<Long> tagsLinks = new SparseArray<Long>();
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						TagDTO.InsertData(db, data.ActionTags, tagsLinks);
						
					}
				});
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						CallTagAssocDTO.InsertData(db, data.ActionCallTagAssocs,callLinks, tagsLinks);
						
					}
				});
				
				
				
				// Both tables are emptied before the generic custom fields are inserted, and
				// neither delete has its own nested transaction.
				db.delete("CustomFields", null, null);
				db.delete("ElementsCustomFields", null, null);
				
				DB.InmediateTX(db,new DBTX() {
					
					@Override
					public void Execute(SQLiteDatabase db) {
						// Tag custom fields take tagsLinks and call custom fields take callLinks,
						// so each set is given the map from its own earlier step.
						GenericCustomFieldsDTO.InsertData(db, data.TagsCustomFields,tagsLinks);
						GenericCustomFieldsDTO.InsertData(db, data.CallsCustomFields,callLinks);
					}
				});
				
				// These two tables are emptied with nothing written back to them in this method.
				db.delete("asmattachments", null, null);
				db.delete("ASMStatusLog", null, null);
				
				// Plugins, internal users and staff are skipped when their array is null or empty.
				if (data.Plugins!=null && data.Plugins.length>0) {
					DB.InmediateTX(db,new DBTX() {
						
						@Override
						public void Execute(SQLiteDatabase db) {
							PluginDTO.InsertData(db, data.Plugins);
						}
					});
				}
				
				if (data.InternalUsers!=null && data.InternalUsers.length>0) {
					DB.InmediateTX(db,new DBTX() {
						
						@Override
						public void Execute(SQLiteDatabase db) {
							InternalUserDTO.InsertData(db, data.InternalUsers);
						}
					});
				}
				
				if (data.Staff!=null && data.Staff.length>0) {
					DB.InmediateTX(db,new DBTX() {
						
						@Override
						public void Execute(SQLiteDatabase db) {
							StaffDTO.InsertData(db, data.Staff);
						}
					});
				}
				
				// Only null is checked here, so an empty array still reaches
				// CustomerLocationDTO.InsertData.
				if (data.CustomersLocations != null) {
					DB.InmediateTX(db,new DBTX() {
						
						@Override
						public void Execute(SQLiteDatabase db) {
							CustomerLocationDTO.InsertData(db, data.CustomersLocations);
						}
					});
				}
			}
		});
	}
}
