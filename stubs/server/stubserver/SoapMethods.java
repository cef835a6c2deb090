/*
 * Stand-in for the company's .NET web service (Service.asmx), part 3 of 5: the SOAP 1.1 methods the
 * app reaches (ValidateSettings, GetUserList, AuthenticateUser, GetProductsVersion2,
 * GetAccountsVersion2), answered as an ASP.NET asmx service would: strings as text, DataSets as
 * xs:schema + diffgr:diffgram, a wrong service key as a soap:Fault (or "False" for ValidateSettings).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

final class SoapMethods {

	static final String CONTENT_TYPE = "text/xml; charset=utf-8";
	private static final String[] METHODS = { "ValidateSettings", "GetUserList", "AuthenticateUser", "GetProductsVersion2",
			"GetAccountsVersion2" };

	private final JsonObject data;

	SoapMethods(JsonObject data) {
		this.data = data;
	}

	static final class Request {
		String method;
		final Map<String, String> params = new LinkedHashMap<String, String>();

		JsonObject paramsAsJson() {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, String> e : params.entrySet()) {
				o.addProperty(e.getKey(), e.getValue());
			}
			return o;
		}

		String get(String name) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey().equalsIgnoreCase(name)) {
					return e.getValue();
				}
			}
			return null;
		}
	}

	static final class Reply {
		final int status;
		final byte[] body;

		Reply(int status, byte[] body) {
			this.status = status;
			this.body = body;
		}
	}

	/** Reads the method (SOAPAction header, else the Body's first element) and its child parameters by local name. */
	static Request parse(byte[] body, String soapAction) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		DocumentBuilder b = f.newDocumentBuilder();
		Document doc = b.parse(new ByteArrayInputStream(body));
		Element bodyEl = null;
		for (Element e : children(doc.getDocumentElement())) {
			if ("Body".equals(e.getLocalName())) {
				bodyEl = e;
			}
		}
		if (bodyEl == null || children(bodyEl).isEmpty()) {
			throw new IllegalArgumentException("no soap Body element");
		}
		Element m = children(bodyEl).get(0);
		Request r = new Request();
		r.method = m.getLocalName();
		if (soapAction != null) {
			String a = soapAction.trim().replace("\"", "");
			if (!a.isEmpty()) {
				r.method = a.substring(a.lastIndexOf('/') + 1);
			}
		}
		for (Element p : children(m)) {
			boolean nil = "true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
			r.params.put(p.getLocalName(), nil ? null : p.getTextContent());
		}
		return r;
	}

	private static List<Element> children(Element parent) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				l.add((Element) n);
			}
		}
		return l;
	}

	String canonical(String method) {
		for (String m : METHODS) {
			if (m.equalsIgnoreCase(method)) {
				return m;
			}
		}
		return null;
	}

	Reply invoke(String method, Request req) {
		if (method == null) {
			return new Reply(500, fault("soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: http://tempuri.org/"
					+ req.method + "."));
		}
		String key = req.get("AKey");
		boolean keyOk = key != null && key.trim().equals(Data.text(data, "ServiceKey").trim());
		if (method.equals("ValidateSettings")) {
			return ok(method, text(keyOk ? "True" : "False"));
		}
		if (!keyOk) {
			return new Reply(500, fault("soap:Server", "Server was unable to process request. ---> Invalid service key."));
		}
		try {
			if (method.equals("GetUserList")) {
				return ok(method, userList(Integer.parseInt(req.get("UserType").trim())));
			}
			if (method.equals("AuthenticateUser")) {
				return ok(method, text(authenticate(Integer.parseInt(req.get("UserType").trim()), req.get("UserName"), req.get("Password"))));
			}
			int page = Integer.parseInt(req.get("PageNo").trim());
			int rows = Integer.parseInt(req.get("RowPerPage").trim());
			if (method.equals("GetProductsVersion2")) {
				return ok(method, products(page, rows));
			}
			return ok(method, accounts(page, rows));
		} catch (RuntimeException e) {
			return new Reply(500, fault("soap:Server", "Server was unable to process request. ---> " + e));
		}
	}

	// ------------------------------------------------------------------ methods

	private String userList(int userType) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (userType == 1) {
			for (JsonElement e : Data.arr(data, "InternalUsers")) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("InternalUserId", String.valueOf(Data.num(e.getAsJsonObject(), "ServerUserNo")));
				row.put("InternalUserName", Data.text(e.getAsJsonObject(), "UserName"));
				rows.add(row);
			}
		} else if (userType == 2) {
			for (JsonElement e : Data.arr(data, "Staff")) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("Idstaff", Data.text(e.getAsJsonObject(), "ServerStaffUniqueId"));
				row.put("StaffName", Data.text(e.getAsJsonObject(), "StaffName"));
				rows.add(row);
			}
		}
		return dataSet(rows);
	}

	/** The internal user number or the staff id when name and password match, else "0". */
	private String authenticate(int userType, String name, String password) {
		String n = name == null ? "" : name.trim();
		String p = password == null ? "" : password.trim();
		if (userType == 1) {
			for (JsonElement e : Data.arr(data, "InternalUsers")) {
				JsonObject u = e.getAsJsonObject();
				if (Data.text(u, "UserName").trim().equalsIgnoreCase(n) && Data.text(u, "Password").equals(p)) {
					return String.valueOf(Data.num(u, "ServerUserNo"));
				}
			}
		} else if (userType == 2) {
			for (JsonElement e : Data.arr(data, "Staff")) {
				JsonObject u = e.getAsJsonObject();
				if (Data.text(u, "StaffName").trim().equalsIgnoreCase(n) && Data.text(u, "Password").equals(p)) {
					return Data.text(u, "ServerStaffUniqueId");
				}
			}
		}
		return "0";
	}

	private String products(int page, int rowsPerPage) {
		StringBuilder scales = new StringBuilder();
		for (JsonElement e : Data.arr(data, "PriceScales")) {
			if (scales.length() > 0) {
				scales.append(',');
			}
			scales.append(Data.text(e.getAsJsonObject(), "Name"));
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (JsonObject p : page(Data.arr(data, "Products"), page, rowsPerPage)) {
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("UniqueID", Data.text(p, "UniqueId"));
			r.put("ProductCode", Data.text(p, "ProductCode"));
			r.put("ProductTitle", Data.text(p, "ProductTitle"));
			r.put("barcode", Data.text(p, "BarCode"));
			r.put("Status", Data.text(p, "Status"));
			for (int i = 1; i <= 8; i++) {
				r.put("Price1" + i, number(Data.dbl(p, "Price1" + i)));
			}
			r.put("Notes", Data.text(p, "Notes"));
			r.put("TaxName", Data.text(p, "TaxName"));
			r.put("SalesUnit1", Data.text(p, "SalesUnit1"));
			r.put("RatioUnit1", number(Data.dbl(p, "RatioUnit1")));
			r.put("TaxRate", number(Data.dbl(p, "TaxRate")));
			r.put("PriceScaleNames", scales.toString());
			for (int i = 1; i <= 8; i++) {
				r.put("LocalPriceScale" + i + "ExcTax", number(Data.dbl(p, "LPrice1" + i + "ExcTax")));
			}
			r.put("Category", Data.text(p, "Category").isEmpty() ? "EMPTY" : Data.text(p, "Category"));
			r.put("GroupNo", String.valueOf(Data.num(p, "GroupNo")));
			rows.add(r);
		}
		return dataSet(rows);
	}

	private String accounts(int page, int rowsPerPage) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (JsonObject c : page(Data.arr(data, "Customers"), page, rowsPerPage)) {
			Integer group = Data.integer(c, "GroupNo");
			JsonObject g = Data.find(Data.arr(data, "CustomerGroups"), "GroupNo", group);
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("UniqueID", Data.text(c, "UniqueId"));
			r.put("customercode", Data.text(c, "CustomerCode"));
			r.put("customertitle", Data.text(c, "CustomerTitle"));
			r.put("mailingAddress", Data.text(c, "MailingAddress"));
			r.put("mailingstate", Data.text(c, "MailingState"));
			r.put("postcode", Data.text(c, "Postcode"));
			r.put("mailingcountry", Data.text(c, "MailingCountry"));
			r.put("companyphone", Data.text(c, "CompanyPhone"));
			r.put("CustomerExchangeRate", number(Data.has(c, "CustomerExchangeRate") ? Data.dbl(c, "CustomerExchangeRate") : 1.0));
			r.put("TaxStatus", Data.text(c, "TaxStatus").isEmpty() ? "EMPTY" : Data.text(c, "TaxStatus"));
			r.put("CustomerCurrencyName", Data.text(c, "CustomerCurrencyName").isEmpty() ? "EMPTY" : Data.text(c, "CustomerCurrencyName"));
			r.put("DefaultPriceScaleNo", String.valueOf(g == null ? 1 : Data.num(g, "PriceScale")));
			r.put("Category", Data.text(c, "Category").isEmpty() ? "EMPTY" : Data.text(c, "Category"));
			r.put("GroupNo", String.valueOf(group == null ? 0 : group));
			rows.add(r);
		}
		return dataSet(rows);
	}

	private static List<JsonObject> page(JsonArray all, int page, int rowsPerPage) {
		if (rowsPerPage <= 0) {
			rowsPerPage = 50;
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		int from = (Math.max(page, 1) - 1) * rowsPerPage;
		for (int i = from; i < all.size() && i < from + rowsPerPage; i++) {
			l.add(all.get(i).getAsJsonObject());
		}
		return l;
	}

	private static String number(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	// ------------------------------------------------------------------ XML writing

	private static final String ENVELOPE_OPEN = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
	private static final String ENVELOPE_CLOSE = "</soap:Body></soap:Envelope>";

	private static String text(String s) {
		return esc(s);
	}

	private static Reply ok(String method, String resultContent) {
		String xml = ENVELOPE_OPEN + "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + resultContent + "</"
				+ method + "Result></" + method + "Response>" + ENVELOPE_CLOSE;
		return new Reply(200, xml.getBytes(StandardCharsets.UTF_8));
	}

	static byte[] fault(String code, String message) {
		String xml = ENVELOPE_OPEN + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(message)
				+ "</faultstring><detail /></soap:Fault>" + ENVELOPE_CLOSE;
		return xml.getBytes(StandardCharsets.UTF_8);
	}

	/** A DataSet as .NET writes it: inline schema, then the diffgram; no rows = an empty diffgram. */
	private static String dataSet(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">")
				.append("<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\"><xs:complexType>")
				.append("<xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:element name=\"Table\"><xs:complexType><xs:sequence>");
		if (!rows.isEmpty()) {
			for (String col : rows.get(0).keySet()) {
				sb.append("<xs:element name=\"").append(col).append("\" type=\"xs:string\" minOccurs=\"0\" />");
			}
		}
		sb.append("</xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema>");
		String ns = " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"";
		if (rows.isEmpty()) {
			sb.append("<diffgr:diffgram").append(ns).append(" />");
			return sb.toString();
		}
		sb.append("<diffgr:diffgram").append(ns).append("><NewDataSet xmlns=\"\">");
		int i = 0;
		for (Map<String, String> row : rows) {
			sb.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
			for (Map.Entry<String, String> c : row.entrySet()) {
				String v = c.getValue() == null || c.getValue().isEmpty() ? " " : c.getValue();
				sb.append('<').append(c.getKey()).append('>').append(esc(v)).append("</").append(c.getKey()).append('>');
			}
			sb.append("</Table>");
			i++;
		}
		sb.append("</NewDataSet></diffgr:diffgram>");
		return sb.toString();
	}

	private static String esc(String s) {
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toCharArray()) {
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
