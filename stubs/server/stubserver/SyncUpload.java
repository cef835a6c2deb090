/*
 * Stand-in for the company's .NET web service (Service.asmx), part 5 of 5: SyncDeviceToServerGZIP,
 * the one upload of device changes. It applies each uploaded item to the live data and answers
 * DeviceActionsSyncResultDTO with the accepted ids, as the app's WriteSyncResultsUnderTX expects.
 * A SyncServerUniqueId already applied gets its first reply again without applying twice.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SyncUpload {

	private final JsonObject data;
	/** Provisional device action id -> new server action. */
	private final Map<Integer, JsonObject> newActions = new HashMap<Integer, JsonObject>();
	/** Device ASMTags row -> server tag id, for tags created in this upload. */
	private final Map<Integer, Integer> newTags = new HashMap<Integer, Integer>();

	SyncUpload(JsonObject data) {
		this.data = data;
	}

	JsonObject apply(JsonObject in) {
		String syncId = String.valueOf(Data.num(in, "SyncServerUniqueId"));
		JsonObject done = Data.obj(data, "SyncReplies");
		if (done.has(syncId)) {
			return done.get(syncId).getAsJsonObject().deepCopy();
		}
		Set<Integer> synched = new LinkedHashSet<Integer>();
		JsonArray created = new JsonArray();
		JsonArray products = new JsonArray();
		List<Integer> tagsOk = new ArrayList<Integer>();
		List<Integer> callsOk = new ArrayList<Integer>();
		List<Integer> callTagsOk = new ArrayList<Integer>();
		List<Integer> positionsOk = new ArrayList<Integer>();
		JsonArray newTagsOk = new JsonArray();

		// New calls first, so the rest of the upload can refer to them by their provisional ids.
		for (JsonElement e : Data.arr(in, "NewActionsDetails")) {
			JsonObject n = e.getAsJsonObject();
			JsonObject a = createAction(n);
			int deviceId = Data.num(n, "DeviceActionId");
			newActions.put(deviceId, a);
			synched.add(deviceId);
			JsonObject c = new JsonObject();
			c.addProperty("DeviceActionId", deviceId);
			c.addProperty("ServerActionId", Data.num(a, "ServerUniqueId"));
			c.addProperty("CallUId", Data.num(a, "CallUID"));
			c.addProperty("CallNumber", Data.text(a, "CallNumber"));
			created.add(c);
		}
		for (JsonElement e : Data.arr(in, "ActionStatuses")) {
			JsonObject s = e.getAsJsonObject();
			synched.add(Data.num(s, "IdAction"));
			JsonObject a = action(Data.num(s, "IdAction"));
			if (a != null) {
				setStatus(a, Data.num(s, "IdActionStatus"));
				JsonObject log = new JsonObject();
				log.addProperty("IdAction", Data.num(a, "ServerUniqueId"));
				log.addProperty("IdActionStatus", Data.num(s, "IdActionStatus"));
				log.addProperty("StatusTitle", Data.text(a, "StatusTitle"));
				log.addProperty("EntryDate", Data.text(s, "EntryDate"));
				Data.arr(data, "StatusLog").add(log);
			}
		}
		// The action rows as they now stand on the device, after the status log.
		for (JsonElement e : Data.arr(in, "UpdatedActionsDetails")) {
			JsonObject u = e.getAsJsonObject();
			synched.add(Data.num(u, "UniqueID"));
			JsonObject a = action(Data.num(u, "UniqueID"));
			if (a != null) {
				updateAction(a, u);
			}
		}
		for (JsonElement e : Data.arr(in, "ActionProducts")) {
			JsonObject p = e.getAsJsonObject();
			synched.add(Data.num(p, "ActionID"));
			JsonObject a = action(Data.num(p, "ActionID"));
			if (a == null) {
				continue;
			}
			JsonArray rows = Data.arr(data, "ActionProducts");
			JsonObject row = Data.has(p, "ServerUniqueId") ? Data.find(rows, "ID", Data.num(p, "ServerUniqueId")) : null;
			if (row == null) {
				row = new JsonObject();
				row.addProperty("ID", Data.nextId(data, "ActionProduct"));
				rows.add(row);
				if (!Data.has(p, "ServerUniqueId")) {
					JsonObject ok = new JsonObject();
					ok.addProperty("DeviceId", Data.num(p, "UniqueID"));
					ok.addProperty("ServerId", Data.num(row, "ID"));
					products.add(ok);
				}
			}
			row.addProperty("IDAction", Data.num(a, "ServerUniqueId"));
			row.addProperty("ProductID", Data.text(p, "ProductID"));
			row.addProperty("Quantity", Data.dbl(p, "Quantity"));
			row.addProperty("LocalExcTax", Data.dbl(p, "LocalExcTax"));
			row.addProperty("LocalTax", Data.dbl(p, "LocalTax"));
			row.addProperty("ExchangeRate", Data.dbl(p, "ExchangeRate"));
			row.addProperty("BatchNo", Data.text(p, "BatchNo"));
		}
		for (JsonElement e : Data.arr(in, "Attachments")) {
			JsonObject t = e.getAsJsonObject();
			synched.add(Data.num(t, "ActionID"));
			JsonObject a = action(Data.num(t, "ActionID"));
			if (a == null) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("UniqueID", Data.nextId(data, "Attachment"));
			row.addProperty("ActionID", Data.num(a, "ServerUniqueId"));
			row.addProperty("DateAttached", Data.text(t, "DateAttached"));
			row.addProperty("Comment", Data.text(t, "Comment"));
			row.addProperty("Memo", Data.text(t, "Memo"));
			row.addProperty("ImageBlob", Data.text(t, "ImageBlob").replaceAll("\\s", ""));
			Data.arr(data, "Attachments").add(row);
		}
		for (JsonElement e : Data.arr(in, "CustomFields")) {
			JsonObject f = e.getAsJsonObject();
			synched.add(Data.num(f, "IdAction"));
			JsonObject a = action(Data.num(f, "IdAction"));
			if (a == null) {
				continue;
			}
			int actionId = Data.num(a, "ServerUniqueId");
			JsonObject row = null;
			for (JsonElement x : Data.arr(data, "CustomFields")) {
				JsonObject o = x.getAsJsonObject();
				if (Data.num(o, "IdAction") == actionId && Data.num(o, "CustomFieldUID") == Data.num(f, "CustomFieldUID")) {
					row = o;
				}
			}
			if (row == null) {
				row = new JsonObject();
				row.addProperty("UniqueId", Data.nextId(data, "CustomField"));
				row.addProperty("IdAction", actionId);
				row.addProperty("CustomFieldUID", Data.num(f, "CustomFieldUID"));
				Data.arr(data, "CustomFields").add(row);
			}
			row.addProperty("ValueOfField", Data.text(f, "ValueOfField"));
			row.addProperty("ValueOfPhoto", Data.text(f, "ValueofPhoto").replaceAll("\\s", ""));
			row.addProperty("IdStaff", Data.text(a, "IdStaff"));
			row.addProperty("InternalUser", Data.num(a, "InternalUser"));
		}

		// Calls: charge types; a device call of a new action becomes that action's server call.
		Map<Integer, Integer> deviceCalls = new HashMap<Integer, Integer>();
		for (JsonElement e : Data.arr(in, "Calls")) {
			JsonObject c = e.getAsJsonObject();
			Integer serverCall = Data.integer(c, "ServerCallId");
			if ((serverCall == null || serverCall == 0) && Data.has(c, "NewActionId")) {
				JsonObject a = action(Data.num(c, "NewActionId"));
				serverCall = a == null ? null : Data.num(a, "CallUID");
			}
			if (serverCall == null || serverCall == 0) {
				continue;
			}
			deviceCalls.put(Data.num(c, "DeviceUniqueID"), serverCall);
			JsonObject call = Data.find(Data.arr(data, "Calls"), "ServerUniqueId", serverCall);
			if (call != null) {
				call.add("ChargeTypeId", c.get("ChargeTypeId") == null ? null : c.get("ChargeTypeId").deepCopy());
				callsOk.add(Data.num(c, "DeviceUniqueID"));
			}
		}
		for (JsonElement e : Data.arr(in, "CallsCustomFieldValues")) {
			JsonObject v = e.getAsJsonObject();
			String element = Data.str(v, "ElementUniqueId");
			if (element == null && deviceCalls.containsKey(Data.num(v, "DeviceElementUniqueId"))) {
				element = String.valueOf(deviceCalls.get(Data.num(v, "DeviceElementUniqueId")));
			}
			if (element != null) {
				putValue(Data.obj(data, "CallsCustomFields"), element, 1, v);
			}
		}

		// Tags: edits of known tags, then tags created on the device with their call links and values.
		for (JsonElement e : Data.arr(in, "Tags")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject tag = Data.find(Data.arr(data, "Tags"), "ServerUniqueId", Data.integer(t, "ServerTagId"));
			if (tag != null) {
				applyTag(tag, t, false);
				tagsOk.add(Data.num(t, "DeviceUniqueId"));
			}
		}
		for (JsonElement e : Data.arr(in, "TagsCustomFieldValues")) {
			JsonObject v = e.getAsJsonObject();
			if (Data.str(v, "ElementUniqueId") != null) {
				putValue(Data.obj(data, "TagsCustomFields"), Data.str(v, "ElementUniqueId"), 4, v);
			}
		}
		for (JsonElement e : Data.arr(in, "NewTags")) {
			JsonObject t = e.getAsJsonObject();
			int id = Data.nextId(data, "Tag");
			JsonObject tag = new JsonObject();
			tag.addProperty("ServerUniqueId", id);
			tag.addProperty("TagNo", String.format("T%06d", id));
			applyTag(tag, t, true);
			Data.arr(data, "Tags").add(tag);
			newTags.put(Data.num(t, "DeviceUniqueId"), id);
			int deviceCallTag = 0;
			for (JsonElement x : Data.arr(in, "NewCallTags")) {
				JsonObject ct = x.getAsJsonObject();
				if (Data.num(ct, "DeviceTagId") == Data.num(t, "DeviceUniqueId")) {
					Integer call = Data.integer(ct, "ServerCallUID");
					if (call == null || call == 0) {
						call = deviceCalls.get(Data.num(ct, "DeviceCallId"));
					}
					if (call != null) {
						link(id, call, Data.bool(ct, "IsChecked"));
					}
					deviceCallTag = Data.num(ct, "DeviceUniqueId");
				}
			}
			JsonObject ok = new JsonObject();
			ok.addProperty("DeviceCallTagId", deviceCallTag);
			ok.addProperty("DeviceTagId", Data.num(t, "DeviceUniqueId"));
			ok.addProperty("ServerTagId", id);
			ok.addProperty("ServerTagNumber", Data.text(tag, "TagNo"));
			newTagsOk.add(ok);
		}
		for (JsonElement e : Data.arr(in, "NewTagsCustomFieldValues")) {
			JsonObject v = e.getAsJsonObject();
			Integer tagId = newTags.get(Data.num(v, "DeviceElementUniqueId"));
			if (tagId != null) {
				putValue(Data.obj(data, "TagsCustomFields"), String.valueOf(tagId), 4, v);
			}
		}
		for (JsonElement e : Data.arr(in, "CallTags")) {
			JsonObject ct = e.getAsJsonObject();
			link(Data.num(ct, "ServerTagId"), Data.num(ct, "CallUID"), Data.bool(ct, "IsChecked"));
			callTagsOk.add(Data.num(ct, "DeviceUniqueId"));
		}
		for (JsonElement e : Data.arr(in, "CustomerCoordinates")) {
			JsonObject c = e.getAsJsonObject();
			JsonArray locations = Data.arr(data, "CustomersLocations");
			JsonObject row = Data.find(locations, "CustomerUniqueId", Data.str(c, "ServerCustomerUniqueId"));
			if (row == null) {
				row = new JsonObject();
				row.addProperty("CustomerUniqueId", Data.text(c, "ServerCustomerUniqueId"));
				locations.add(row);
			}
			row.addProperty("Latitude", Data.dbl(c, "Latitude"));
			row.addProperty("Longitude", Data.dbl(c, "Longitude"));
			positionsOk.add(Data.num(c, "DeviceId"));
		}

		JsonObject r = new JsonObject();
		r.add("SynchedActions", Data.ints(synched));
		r.add("NewActionsCreated", created);
		r.add("NewProductsSynched", products);
		r.add("SynchedDeviceTagsIds", Data.ints(tagsOk));
		r.add("SynchedDeviceCallsIds", Data.ints(callsOk));
		r.add("SynchedDeviceCallTagsIds", Data.ints(callTagsOk));
		r.add("SynchedCustomerPositions", Data.ints(positionsOk));
		r.add("SynchedNewTagsCreated", newTagsOk);
		done.add(syncId, r.deepCopy());
		return r;
	}

	/** A server action by id, or the action created in this upload for a provisional id. */
	private JsonObject action(int id) {
		JsonObject a = newActions.get(id);
		return a != null ? a : Data.find(Data.arr(data, "Actions"), "ServerUniqueId", id);
	}

	private JsonObject createAction(JsonObject n) {
		int callId = Data.nextId(data, "Call");
		JsonObject call = new JsonObject();
		call.addProperty("ServerUniqueId", callId);
		call.add("ChargeTypeId", null);
		Data.arr(data, "Calls").add(call);

		JsonObject a = new JsonObject();
		a.addProperty("ServerUniqueId", Data.nextId(data, "Action"));
		a.addProperty("IdActionType", Data.num(n, "IdActionType"));
		a.addProperty("CallUID", callId);
		a.addProperty("CallNumber", String.format("C%06d", callId));
		a.addProperty("Type", Data.num(n, "Type"));
		JsonObject type = Data.find(Data.arr(data, "ActionTypes"), "Id", Data.num(n, "Type"));
		a.addProperty("TypeTitle", type == null ? "" : Data.text(type, "Name"));
		a.addProperty("Details1", Data.text(n, "Details1"));
		a.addProperty("Details2", Data.text(n, "Details2"));
		a.addProperty("Reference", Data.text(n, "Reference"));
		// The app fills CustomerID from its CustomerCode column; accept either the code or the id.
		String cust = Data.text(n, "CustomerID").trim();
		JsonObject c = Data.find(Data.arr(data, "Customers"), "CustomerCode", cust);
		if (c == null) {
			c = Data.find(Data.arr(data, "Customers"), "UniqueId", cust);
		}
		a.addProperty("CustomerID", c == null ? cust : Data.text(c, "UniqueId"));
		a.addProperty("CustomerCode", c == null ? cust : Data.text(c, "CustomerCode"));
		a.addProperty("CustomerTitle", c == null ? "" : Data.text(c, "CustomerTitle"));
		a.addProperty("CustomerMailingAddress", c == null ? "" : Data.text(c, "MailingAddress"));
		a.addProperty("MailingState", c == null ? "" : Data.text(c, "MailingState"));
		a.addProperty("Postcode", c == null ? "" : Data.text(c, "Postcode"));
		a.addProperty("MailingCountry", c == null ? "" : Data.text(c, "MailingCountry"));
		a.addProperty("ContactName", Data.text(n, "ContactName"));
		a.addProperty("ContactEmail", Data.text(n, "ContactEmail"));
		a.addProperty("ContactPhoNumber", Data.text(n, "ContactPhoNumber"));
		a.addProperty("PONumber", Data.text(n, "PONumber"));
		String staff = Data.text(n, "IdStaff").trim();
		if (staff.equals("0")) {
			staff = "";
		}
		a.addProperty("IdStaff", staff);
		a.addProperty("InternalUser", Data.num(n, "InternalUser"));
		a.addProperty("StaffName", staffName(staff));
		a.addProperty("DueDate", Data.text(n, "DueDate"));
		a.addProperty("StartDateTime", Data.text(n, "StartDateTime"));
		a.addProperty("EndDateTime", Data.text(n, "EndDateTime"));
		a.addProperty("TravelDateTime", Data.text(n, "TravelDateTime"));
		a.addProperty("Resolution", Data.text(n, "Resolution"));
		a.addProperty("PdaUID", Data.text(n, "DocUID"));
		a.addProperty("AdditionalEmailAddresses", Data.text(n, "AdditionalEmailAddresses"));
		setStatus(a, Data.num(n, "Status"));
		Data.arr(data, "Actions").add(a);
		return a;
	}

	private void updateAction(JsonObject a, JsonObject u) {
		a.addProperty("Resolution", Data.text(u, "Resolution"));
		if (Data.num(u, "Status") != 0) {
			setStatus(a, Data.num(u, "Status"));
		}
		a.addProperty("StartDateTime", Data.text(u, "StartDateTime"));
		a.addProperty("EndDateTime", Data.text(u, "EndDateTime"));
		a.addProperty("TravelDateTime", Data.text(u, "TravelDateTime"));
		if (Data.has(u, "NewAssignedStaffId")) {
			String staff = Data.text(u, "NewAssignedStaffId").trim();
			a.addProperty("IdStaff", staff.equals("0") ? "" : staff);
			a.addProperty("StaffName", staffName(staff));
		}
		if (Data.has(u, "NewAssignedInternalUser")) {
			a.addProperty("InternalUser", Data.num(u, "NewAssignedInternalUser"));
		}
		if (Data.bool(u, "DueDateChanged") && Data.dbl(u, "UpdatedDueDateValue") > 0) {
			a.addProperty("DueDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) Data.dbl(u, "UpdatedDueDateValue"))));
		}
		if (Data.bool(u, "Details1Changed")) {
			a.addProperty("Details1", Data.text(u, "UpdatedDetails1"));
		}
		if (Data.bool(u, "Details2Changed")) {
			a.addProperty("Details2", Data.text(u, "UpdatedDetails2"));
		}
		if (Data.bool(u, "ReferenceChanged")) {
			a.addProperty("Reference", Data.text(u, "Reference"));
		}
		if (Data.bool(u, "FollowUpDateChanged")) {
			long f = (long) Data.dbl(u, "FollowUpDate");
			if (f > 0) {
				a.addProperty("FollowUpDate", f);
			} else {
				a.remove("FollowUpDate");
			}
		}
		if (Data.bool(u, "AdditionalEmailAddressesChanged")) {
			a.addProperty("AdditionalEmailAddresses", Data.text(u, "AdditionalEmailAddresses"));
		}
	}

	private void setStatus(JsonObject a, int status) {
		a.addProperty("Status", status);
		String title = Data.str(Data.obj(data, "Statuses"), String.valueOf(status));
		a.addProperty("StatusTitle", title == null ? String.valueOf(status) : title);
	}

	private String staffName(String staffId) {
		JsonObject s = Data.find(Data.arr(data, "Staff"), "ServerStaffUniqueId", staffId);
		return s == null ? "" : Data.text(s, "StaffName");
	}

	private static void applyTag(JsonObject tag, JsonObject t, boolean all) {
		String[] fields = { "Location", "LocalCost", "PurchaseDate", "WarrantyDate", "Quantity", "ServiceFee", "ProductId", "Description", "SerialNo" };
		for (String f : fields) {
			if ((all || Data.bool(t, f + "Changed")) && t.has(f)) {
				tag.add(f, t.get(f).deepCopy());
			}
		}
		if (Data.has(t, "GroupName")) {
			tag.addProperty("TagGroupName", Data.text(t, "GroupName"));
		}
	}

	private void link(int tagId, int callId, boolean checked) {
		JsonArray assocs = Data.arr(data, "CallTagAssocs");
		for (JsonElement e : assocs) {
			JsonObject o = e.getAsJsonObject();
			if (Data.num(o, "TagUniqueId") == tagId && Data.num(o, "CallUniqueId") == callId) {
				o.addProperty("Checked", checked);
				return;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("TagUniqueId", tagId);
		o.addProperty("CallUniqueId", callId);
		o.addProperty("Checked", checked);
		assocs.add(o);
	}

	private static void putValue(JsonObject block, String element, int tableId, JsonObject v) {
		JsonArray values = Data.arr(block, "ElementsValues");
		for (JsonElement e : values) {
			JsonObject o = e.getAsJsonObject();
			if (Data.text(o, "ElementUniqueId").equals(element) && Data.num(o, "ServerListOrderId") == Data.num(v, "ServerListOrderId")) {
				o.addProperty("SerializedValue", Data.text(v, "SerializedValue"));
				return;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("ElementUniqueId", element);
		o.addProperty("TableId", tableId);
		o.addProperty("ServerListOrderId", Data.num(v, "ServerListOrderId"));
		o.addProperty("SerializedValue", Data.text(v, "SerializedValue"));
		values.add(o);
	}
}
