/*
 * Stand-in for the company's .NET web service (Service.asmx), part 4 of 5: the JSON methods the app
 * reaches at "<server>/Service.asmx/<Method>". Each reply is a raw JSON object shaped like the app's
 * reply class (all extend ErrorResultServer {WebServiceError, ErrorType}), computed from the live data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class JsonMethods {

	private static final String[] METHODS = { "GetABMCompanyInfo", "ValidateAndroidDeviceVersionGZIP", "GetNewServerSyncId",
			"SyncDeviceToServerGZIP", "RetreiveDataGZIP", "GetAllSpecialPrices", "GetAllABMProductsAndroid", "GetAllABMCustomersAndroid",
			"GetAllOfflineData", "GetProductsPicturesDiffDataAndroid", "ProductImage", "GetUserCompanyConfigurationAndroid",
			"Put2ServerGpsStamps", "Put2ServerEngineerAutoCodes", "GetFromServerEngineerAutoCodesFullTable", "GetABMCustomer",
			"GetAllABMCustomers", "GetAllCustomFieldGroupsSummaryByProductAndroid", "GetAllCustomFieldGroupsSummaryByActionAndroid",
			"GetAllCustomFieldGroupsSummaryByCustomerAndroid", "GetAllCustomFieldGroupsSummaryByTagAndroid",
			"GetAllCustomFieldGroupsSummaryByStaffAndroid", "GetAllCustomFieldGroupsSummaryByInternalUserAndroid",
			"GetCustomFieldGroupByNameAndroid", "GetAllCustomFieldGroupsByCompanyAndroid", "GetAllCustomFieldGroupsByCompanyJSON" };

	private final JsonObject data;

	JsonMethods(JsonObject data) {
		this.data = data;
	}

	String canonical(String method) {
		for (String m : METHODS) {
			if (m.equalsIgnoreCase(method)) {
				return m;
			}
		}
		return null;
	}

	JsonObject invoke(String method, JsonElement param) {
		JsonObject p = param != null && param.isJsonObject() ? param.getAsJsonObject() : null;
		try {
			JsonObject r = dispatch(method, p);
			return r;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return error(method + " failed: " + e);
		}
	}

	private JsonObject dispatch(String m, JsonObject p) {
		if (m.equals("GetABMCompanyInfo")) {
			return Data.obj(data, "Company").deepCopy();
		}
		if (m.equals("ValidateAndroidDeviceVersionGZIP")) {
			return validateVersion(p);
		}
		if (m.equals("GetNewServerSyncId")) {
			JsonObject r = new JsonObject();
			r.addProperty("ServerSyncId", Data.nextId(data, "ServerSyncId"));
			return r;
		}
		if (m.equals("SyncDeviceToServerGZIP")) {
			return p == null ? error("No data to synchronise") : new SyncUpload(data).apply(p);
		}
		if (m.equals("RetreiveDataGZIP")) {
			return retrieve(p);
		}
		if (m.equals("GetAllSpecialPrices")) {
			JsonObject sp = Data.obj(data, "SpecialPrices");
			JsonObject r = new JsonObject();
			r.add("Headers", Data.arr(sp, "Headers").deepCopy());
			r.add("Details", Data.arr(sp, "Details").deepCopy());
			return r;
		}
		if (m.equals("GetAllABMProductsAndroid")) {
			JsonObject r = new JsonObject();
			JsonArray products = new JsonArray();
			for (JsonElement e : Data.arr(data, "Products")) {
				products.add(Data.copyWithout(e.getAsJsonObject(), "Picture", "PictureFileName", "PictureLastEditTime", "Status"));
			}
			r.add("Products", products);
			r.add("PriceScales", Data.arr(data, "PriceScales").deepCopy());
			r.add("ProductSalesInformation", new JsonArray());
			r.add("Prices", new JsonArray());
			return r;
		}
		if (m.equals("GetAllABMCustomersAndroid")) {
			JsonObject r = new JsonObject();
			r.add("Customers", Data.arr(data, "Customers").deepCopy());
			r.add("Groups", Data.arr(data, "CustomerGroups").deepCopy());
			return r;
		}
		if (m.equals("GetAllABMCustomers")) {
			JsonObject r = new JsonObject();
			r.add("Customers", Data.arr(data, "Customers").deepCopy());
			return r;
		}
		if (m.equals("GetABMCustomer")) {
			JsonObject c = Data.find(Data.arr(data, "Customers"), "UniqueId", Data.str(p, "UniqueId"));
			if (c == null) {
				return error("Customer " + Data.str(p, "UniqueId") + " not found");
			}
			JsonObject r = new JsonObject();
			r.add("Customer", c.deepCopy());
			return r;
		}
		if (m.equals("GetAllOfflineData")) {
			return offline();
		}
		if (m.equals("GetProductsPicturesDiffDataAndroid")) {
			long since = p == null ? 0 : (long) Data.dbl(p, "SyncLastEditTime");
			JsonArray pics = new JsonArray();
			for (JsonElement e : Data.arr(data, "Products")) {
				JsonObject prod = e.getAsJsonObject();
				if (Data.bool(prod, "HasPicture") && (long) Data.dbl(prod, "PictureLastEditTime") > since) {
					JsonObject x = new JsonObject();
					x.addProperty("ProductId", Data.text(prod, "UniqueId"));
					x.addProperty("HasPicture", true);
					x.addProperty("LastEditTime", (long) Data.dbl(prod, "PictureLastEditTime"));
					pics.add(x);
				}
			}
			JsonObject r = new JsonObject();
			r.add("ProductPictures", pics);
			return r;
		}
		if (m.equals("ProductImage")) {
			JsonObject prod = Data.find(Data.arr(data, "Products"), "UniqueId", Data.str(p, "UniqueId"));
			if (prod == null) {
				return error("Product " + Data.str(p, "UniqueId") + " not found");
			}
			JsonObject r = new JsonObject();
			r.addProperty("UniqueID", Data.text(prod, "UniqueId"));
			if (Data.bool(prod, "HasPicture")) {
				r.addProperty("FileName", Data.text(prod, "PictureFileName"));
				r.addProperty("FullImageBase64String", Data.text(prod, "Picture"));
			}
			return r;
		}
		if (m.equals("GetUserCompanyConfigurationAndroid")) {
			if (p != null && !knownUser(Data.text(p, "UserName"), Data.num(p, "UserType"))) {
				return error("Unknown user " + Data.text(p, "UserName"));
			}
			JsonObject r = new JsonObject();
			r.addProperty("JsonConfiguration", Data.obj(data, "Configuration").toString());
			return r;
		}
		if (m.equals("Put2ServerGpsStamps")) {
			JsonArray ok = new JsonArray();
			for (JsonElement e : Data.arr(p, "GpsStampItem")) {
				JsonObject s = e.getAsJsonObject().deepCopy();
				s.addProperty("ReceivedOn", now());
				Data.arr(data, "GpsStamps").add(s);
				ok.add(Data.num(s, "DeviceUniqueID"));
			}
			JsonObject r = new JsonObject();
			r.add("SyncedOK_toWebService_DeviceUniqueIDs", ok);
			return r;
		}
		if (m.equals("Put2ServerEngineerAutoCodes")) {
			JsonArray ok = new JsonArray();
			JsonArray codes = Data.arr(data, "EngineerAutoCodes");
			for (JsonElement e : Data.arr(p, "AsmEngCodeAutoItem")) {
				JsonObject in = e.getAsJsonObject();
				JsonObject row = Data.find(codes, "CustomersUniqueId", Data.str(in, "CustomersUniqueId"));
				if (row == null) {
					row = new JsonObject();
					row.addProperty("CustomersUniqueId", Data.text(in, "CustomersUniqueId"));
					codes.add(row);
				}
				row.addProperty("BoxPIN", Data.text(in, "BoxPIN"));
				row.addProperty("BoxPINSet", Data.bool(in, "BoxPINSet"));
				row.addProperty("ActionID", Data.num(in, "ActionID"));
				ok.add(Data.num(in, "DeviceUniqueID"));
			}
			JsonObject r = new JsonObject();
			r.add("SyncedOK_toWebService_DeviceUniqueIDs", ok);
			return r;
		}
		if (m.equals("GetFromServerEngineerAutoCodesFullTable")) {
			JsonArray items = new JsonArray();
			for (JsonElement e : Data.arr(data, "EngineerAutoCodes")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject x = new JsonObject();
				x.addProperty("BoxPIN", Data.text(c, "BoxPIN"));
				x.addProperty("CustomersUniqueId", Data.text(c, "CustomersUniqueId"));
				x.addProperty("BoxPINSet", Data.bool(c, "BoxPINSet"));
				items.add(x);
			}
			JsonObject r = new JsonObject();
			r.add("AsmEngCodeAutoItem", items);
			return r;
		}
		if (m.startsWith("GetAllCustomFieldGroupsSummaryBy")) {
			String by = m.substring("GetAllCustomFieldGroupsSummaryBy".length(), m.length() - "Android".length());
			String type = by.equals("Customer") ? "Customers" : by.equals("Product") ? "Products" : by.equals("Action") ? "Actions"
					: by.equals("Tag") ? "Tags" : by.equals("Staff") ? "JSTAFF" : "COPYUSERLIST";
			String id = Data.text(p, "UniqueId").trim();
			JsonArray summaries = new JsonArray();
			for (JsonObject g : groups(type, id).values()) {
				summaries.add(summary(g, id));
			}
			JsonObject r = new JsonObject();
			r.add("Groups", summaries);
			return r;
		}
		if (m.equals("GetCustomFieldGroupByNameAndroid")) {
			String id = Data.text(p, "UniqueId").trim();
			String view = Data.text(p, "ViewName");
			for (String type : new String[] { "Customers", "Products", "Actions", "Tags", "JSTAFF", "COPYUSERLIST", "Company" }) {
				JsonObject g = groups(type, id).get(view);
				if (g != null) {
					JsonObject r = new JsonObject();
					r.add("Group", g);
					return r;
				}
			}
			return error("No group " + view + " for " + id);
		}
		// GetAllCustomFieldGroupsByCompanyAndroid and its fallback GetAllCustomFieldGroupsByCompanyJSON
		JsonArray all = new JsonArray();
		for (JsonElement e : Data.arr(data, "History")) {
			if (Data.text(e.getAsJsonObject(), "Type").equals("Company")) {
				all.addAll(Data.arr(e.getAsJsonObject(), "Groups").deepCopy());
			}
		}
		JsonObject r = new JsonObject();
		r.add("Groups", all);
		return r;
	}

	static JsonObject error(String message) {
		JsonObject r = new JsonObject();
		r.addProperty("WebServiceError", message);
		r.addProperty("ErrorType", 0);
		return r;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private boolean knownUser(String userName, int userType) {
		if (userType == 1) {
			return Data.find(Data.arr(data, "InternalUsers"), "ServerUserNo", userName) != null;
		}
		return Data.find(Data.arr(data, "Staff"), "ServerStaffUniqueId", userName) != null;
	}

	private JsonObject validateVersion(JsonObject device) {
		JsonObject v = Data.obj(data, "AppVersions");
		int min = Data.num(v, "MinVersionCode");
		Integer code = Data.integer(device, "VersionCode");
		JsonObject r = new JsonObject();
		boolean valid = code != null && code >= min;
		r.addProperty("IsValid", valid);
		if (!valid) {
			r.addProperty("ErrorDescription", "This version of the app (" + (code == null ? "unknown" : code)
					+ ") is no longer supported. Please install version " + min + " or later.");
		}
		r.addProperty("ServerVersion", Data.num(v, "ServerVersion"));
		return r;
	}

	/** The user's actions and everything they refer to, as they now stand. */
	private JsonObject retrieve(JsonObject p) {
		Integer internal = Data.integer(p, "InternalUserId");
		String staff = Data.str(p, "StaffId");
		if ((internal == null || internal == 0) && (staff == null || staff.trim().isEmpty())) {
			return error("No user given");
		}
		JsonArray actions = new JsonArray();
		Set<Integer> actionIds = new LinkedHashSet<Integer>();
		Set<Integer> callIds = new LinkedHashSet<Integer>();
		for (JsonElement e : Data.arr(data, "Actions")) {
			JsonObject a = e.getAsJsonObject();
			boolean mine = internal != null && internal != 0 ? Data.num(a, "InternalUser") == internal
					: Data.text(a, "IdStaff").trim().equals(staff.trim());
			if (mine) {
				actions.add(a.deepCopy());
				actionIds.add(Data.num(a, "ServerUniqueId"));
				callIds.add(Data.num(a, "CallUID"));
			}
		}
		JsonObject r = new JsonObject();
		r.add("ActionTypes", Data.arr(data, "ActionTypes").deepCopy());
		JsonArray calls = new JsonArray();
		for (JsonElement e : Data.arr(data, "Calls")) {
			if (callIds.contains(Data.num(e.getAsJsonObject(), "ServerUniqueId"))) {
				calls.add(e.deepCopy());
			}
		}
		r.add("Calls", calls);
		r.add("Actions", actions);
		r.add("ActionProducts", filter(Data.arr(data, "ActionProducts"), "IDAction", actionIds));
		r.add("CustomFieldsGroups", Data.arr(data, "CustomFieldsGroups").deepCopy());
		r.add("CustomFieldsDefinitions", Data.arr(data, "CustomFieldsDefinitions").deepCopy());
		r.add("CustomFields", filter(Data.arr(data, "CustomFields"), "IdAction", actionIds));
		r.add("ActionTags", Data.arr(data, "Tags").deepCopy());
		r.add("ActionCallTagAssocs", filter(Data.arr(data, "CallTagAssocs"), "CallUniqueId", callIds));
		r.add("TagsCustomFields", Data.obj(data, "TagsCustomFields").deepCopy());
		JsonObject callFields = new JsonObject();
		callFields.add("Definitions", Data.arr(Data.obj(data, "CallsCustomFields"), "Definitions").deepCopy());
		JsonArray values = new JsonArray();
		for (JsonElement e : Data.arr(Data.obj(data, "CallsCustomFields"), "ElementsValues")) {
			String el = Data.text(e.getAsJsonObject(), "ElementUniqueId");
			if (el.matches("\\d+") && callIds.contains(Integer.parseInt(el))) {
				values.add(e.deepCopy());
			}
		}
		callFields.add("ElementsValues", values);
		r.add("CallsCustomFields", callFields);
		r.add("Plugins", Data.arr(data, "Plugins").deepCopy());
		JsonArray users = new JsonArray();
		for (JsonElement e : Data.arr(data, "InternalUsers")) {
			users.add(Data.copyWithout(e.getAsJsonObject(), "Password"));
		}
		r.add("InternalUsers", users);
		JsonArray staffList = new JsonArray();
		for (JsonElement e : Data.arr(data, "Staff")) {
			staffList.add(Data.copyWithout(e.getAsJsonObject(), "Password"));
		}
		r.add("Staff", staffList);
		r.add("CustomersLocations", Data.arr(data, "CustomersLocations").deepCopy());
		return r;
	}

	private static JsonArray filter(JsonArray rows, String field, Set<Integer> ids) {
		JsonArray out = new JsonArray();
		for (JsonElement e : rows) {
			if (ids.contains(Data.num(e.getAsJsonObject(), field))) {
				out.add(e.deepCopy());
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ history

	/** Groups of one element by ViewName: the stored history plus a "Calls" group made from the live actions. */
	private Map<String, JsonObject> groups(String type, String id) {
		Map<String, JsonObject> m = new LinkedHashMap<String, JsonObject>();
		for (JsonElement e : Data.arr(data, "History")) {
			JsonObject h = e.getAsJsonObject();
			if (Data.text(h, "Type").equals(type) && Data.text(h, "UniqueId").trim().equalsIgnoreCase(id)) {
				for (JsonElement g : Data.arr(h, "Groups")) {
					m.put(Data.text(g.getAsJsonObject(), "ViewName"), g.getAsJsonObject().deepCopy());
				}
			}
		}
		String field = type.equals("Customers") ? "CustomerID" : type.equals("JSTAFF") ? "IdStaff" : type.equals("COPYUSERLIST") ? "InternalUser" : null;
		if (field != null) {
			JsonArray lines = new JsonArray();
			Map<String, Integer> byStatus = new LinkedHashMap<String, Integer>();
			for (JsonElement e : Data.arr(data, "Actions")) {
				JsonObject a = e.getAsJsonObject();
				if (Data.has(a, field) && Data.asText(a.get(field)).equalsIgnoreCase(id)) {
					JsonObject line = new JsonObject();
					JsonArray fields = new JsonArray();
					fields.add(field("Call", Data.text(a, "CallNumber")));
					fields.add(field("Due", Data.text(a, "DueDate")));
					fields.add(field("Type", Data.text(a, "TypeTitle")));
					fields.add(field("Status", Data.text(a, "StatusTitle")));
					line.add("Fields", fields);
					line.addProperty("Details1", Data.text(a, "CallNumber") + "  " + Data.text(a, "TypeTitle"));
					line.addProperty("Details2", Data.text(a, "Details1"));
					line.addProperty("Details3", Data.text(a, "StatusTitle") + "  " + Data.text(a, "DueDate"));
					line.addProperty("TextToSearch", Data.text(a, "CallNumber") + " " + Data.text(a, "CustomerTitle") + " " + Data.text(a, "Details1"));
					lines.add(line);
					String st = Data.text(a, "StatusTitle");
					byStatus.put(st, byStatus.containsKey(st) ? byStatus.get(st) + 1 : 1);
				}
			}
			if (lines.size() > 0) {
				JsonObject g = new JsonObject();
				g.addProperty("Name", "Calls");
				g.addProperty("ViewName", "vwCalls" + type);
				JsonArray pie = new JsonArray();
				for (Map.Entry<String, Integer> s : byStatus.entrySet()) {
					JsonObject slice = new JsonObject();
					slice.addProperty("Name", s.getKey());
					slice.addProperty("Value", s.getValue().doubleValue());
					pie.add(slice);
				}
				g.add("GroupedElements", pie);
				g.add("Lines", lines);
				g.addProperty("LinesHave1DetailsFields", true);
				g.addProperty("LinesHave2DetailsFields", true);
				g.addProperty("LinesHave3DetailsFields", true);
				m.put("vwCalls" + type, g);
			}
		}
		return m;
	}

	private static JsonObject field(String name, String value) {
		JsonObject f = new JsonObject();
		f.addProperty("Name", name);
		f.addProperty("Value", value);
		return f;
	}

	private static JsonObject summary(JsonObject g, String elementId) {
		JsonObject s = new JsonObject();
		s.addProperty("Name", Data.text(g, "Name"));
		s.addProperty("ViewName", Data.text(g, "ViewName"));
		s.addProperty("ElementUniqueId", elementId);
		s.addProperty("GroupedElementsExists", Data.arr(g, "GroupedElements").size() > 0);
		s.addProperty("LinesCount", Data.arr(g, "Lines").size());
		s.addProperty("LinesHave1DetailsFields", Data.bool(g, "LinesHave1DetailsFields"));
		s.addProperty("LinesHave2DetailsFields", Data.bool(g, "LinesHave2DetailsFields"));
		s.addProperty("LinesHave3DetailsFields", Data.bool(g, "LinesHave3DetailsFields"));
		return s;
	}

	private JsonObject offline() {
		Set<String> keys = new LinkedHashSet<String>();
		for (JsonElement e : Data.arr(data, "History")) {
			keys.add(Data.text(e.getAsJsonObject(), "Type") + "\n" + Data.text(e.getAsJsonObject(), "UniqueId"));
		}
		for (JsonElement e : Data.arr(data, "Actions")) {
			JsonObject a = e.getAsJsonObject();
			keys.add("Customers\n" + Data.text(a, "CustomerID"));
			if (!Data.text(a, "IdStaff").trim().isEmpty()) {
				keys.add("JSTAFF\n" + Data.text(a, "IdStaff"));
			}
			if (Data.num(a, "InternalUser") != 0) {
				keys.add("COPYUSERLIST\n" + Data.num(a, "InternalUser"));
			}
		}
		JsonArray elements = new JsonArray();
		long now = System.currentTimeMillis();
		for (String k : keys) {
			String type = k.substring(0, k.indexOf('\n'));
			String id = k.substring(k.indexOf('\n') + 1);
			for (JsonObject g : groups(type, id).values()) {
				JsonObject el = new JsonObject();
				el.addProperty("Type", type);
				el.addProperty("UniqueId", id);
				el.addProperty("JsonGroupSummary", summary(g, id).toString());
				el.addProperty("JsonGroupDetails", g.toString());
				el.add("LastSyncDateTime", new JsonPrimitive(now));
				elements.add(el);
			}
		}
		JsonObject r = new JsonObject();
		r.add("Elements", elements);
		return r;
	}
}
