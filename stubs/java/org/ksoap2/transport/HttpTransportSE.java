// Stand-in for ksoap2-android's HttpTransportSE (not served by any registry): only the members this app calls.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * SOAP 1.1 over HTTP: writes envelope.bodyOut as the request, POSTs it, and parses the reply into
 * envelope.bodyIn (a SoapObject for the Body's first element, or a SoapFault).
 */
public class HttpTransportSE {

	/** Connect and read timeout when none is given, in milliseconds. */
	public static final int DEFAULT_TIMEOUT = 20000;

	/** When true, requestDump and responseDump keep the last request and reply as text. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url) {
		this(url, DEFAULT_TIMEOUT);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		String request = writeRequest(envelope);
		if (debug) {
			requestDump = request;
		}
		byte[] body = request.getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		byte[] reply;
		int status;
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream os = connection.getOutputStream();
			os.write(body);
			os.close();

			status = connection.getResponseCode();
			reply = readAll(status == HttpURLConnection.HTTP_OK ? connection.getInputStream()
					: connection.getErrorStream());
		} finally {
			connection.disconnect();
		}
		if (debug) {
			responseDump = new String(reply, "UTF-8");
		}

		envelope.bodyIn = null;
		if (status != HttpURLConnection.HTTP_OK) {
			// Only a 500 carrying a Fault is reported as a SoapFault; anything else is an IOException.
			if (status == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				try {
					parseReply(reply, envelope);
				} catch (XmlPullParserException e) {
					envelope.bodyIn = null;
				}
			}
			if (!(envelope.bodyIn instanceof SoapFault)) {
				envelope.bodyIn = null;
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
		} else {
			parseReply(reply, envelope);
		}
		if (envelope.bodyIn instanceof SoapFault) {
			throw (SoapFault) envelope.bodyIn;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	// ---- request ----

	private static String writeRequest(SoapEnvelope envelope) {
		SoapObject method = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope
				&& ((SoapSerializationEnvelope) envelope).dotNet;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(SoapEnvelope.XSI)
				.append("\" xmlns:d=\"").append(SoapEnvelope.XSD)
				.append("\" xmlns:c=\"").append(SoapEnvelope.ENC)
				.append("\" xmlns:v=\"").append(SoapEnvelope.ENV)
				.append("\"><v:Header /><v:Body>");
		String tag;
		if (dotNet) {
			// Default namespace: the unprefixed parameters are in the method's namespace.
			tag = method.getName();
			sb.append('<').append(tag).append(" xmlns=\"").append(escape(method.getNamespace())).append('"');
		} else {
			tag = "n0:" + method.getName();
			sb.append('<').append(tag).append(" xmlns:n0=\"").append(escape(method.getNamespace())).append('"');
		}
		sb.append(" id=\"o0\" c:root=\"1\">");
		writeProperties(sb, method);
		sb.append("</").append(tag).append("></v:Body></v:Envelope>\r\n");
		return sb.toString();
	}

	private static void writeProperties(StringBuilder sb, SoapObject object) {
		PropertyInfo info = new PropertyInfo();
		for (int i = 0; i < object.getPropertyCount(); i++) {
			object.getPropertyInfo(i, info);
			Object value = info.value;
			sb.append('<').append(info.name);
			if (value == null) {
				sb.append(" i:null=\"true\" />");
				continue;
			}
			if (value instanceof SoapObject) {
				sb.append('>');
				writeProperties(sb, (SoapObject) value);
			} else if (value instanceof String) {
				sb.append(" i:type=\"d:string\">").append(escape((String) value));
			} else if (value instanceof Integer) {
				sb.append(" i:type=\"d:int\">").append(value);
			} else if (value instanceof byte[]) {
				// A byte[] is written as base64Binary here without further setup, whereas the
				// library's envelope writes it only when MarshalBase64 has been registered on it,
				// and otherwise fails with "Cannot serialize".
				sb.append(" i:type=\"d:base64Binary\">").append(Base64.encode((byte[]) value));
			} else {
				// Only null, nested SoapObject, String, Integer and byte[] values are written by
				// this stub; other values, including Long and Boolean, which the library's
				// serializer writes as plain text, throw a RuntimeException here.
				throw new RuntimeException("Cannot serialize: " + value);
			}
			sb.append("</").append(info.name).append('>');
		}
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// ---- reply ----

	private static void parseReply(byte[] reply, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(new ByteArrayInputStream(reply), null);
		p.nextTag();
		p.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
		p.nextTag();
		while (p.getEventType() == XmlPullParser.START_TAG
				&& !(SoapEnvelope.ENV.equals(p.getNamespace()) && "Body".equals(p.getName()))) {
			skip(p); // Header
			p.nextTag();
		}
		p.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Body");
		if (p.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		if (SoapEnvelope.ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
			envelope.bodyIn = readFault(p);
		} else {
			envelope.bodyIn = readElement(p, p.getName(), true);
		}
	}

	private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
		String code = null;
		String string = null;
		while (p.nextTag() == XmlPullParser.START_TAG) {
			if ("faultcode".equals(p.getName())) {
				code = p.nextText();
			} else if ("faultstring".equals(p.getName())) {
				string = p.nextText();
			} else {
				skip(p);
			}
		}
		return new SoapFault(code, string);
	}

	/**
	 * Reads the element at the parser (a START_TAG) up to its END_TAG. xsi:nil / xsi:null "true" gives
	 * null; child elements give a SoapObject whose properties are the children by local name, in order;
	 * text only gives a SoapPrimitive of that text; no content gives an empty SoapObject ("anyType{}").
	 */
	private static Object readElement(XmlPullParser p, String objectName, boolean asObject)
			throws IOException, XmlPullParserException {
		String namespace = p.getNamespace();
		String name = p.getName();
		String nil = p.getAttributeValue(SoapEnvelope.XSI, "nil");
		if (nil == null) {
			nil = p.getAttributeValue(SoapEnvelope.XSI, "null");
		}
		if ("true".equals(nil) || "1".equals(nil)) {
			skip(p);
			return null;
		}
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		while (true) {
			int event = p.next();
			if (event == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (event == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, objectName);
				}
				String child = p.getName();
				object.addProperty(child, readElement(p, "anyType", false));
			} else if (event == XmlPullParser.END_TAG) {
				break;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of reply", p, null);
			}
		}
		if (object != null) {
			return object;
		}
		if (asObject || text.length() == 0) {
			return new SoapObject(namespace, objectName);
		}
		return new SoapPrimitive(namespace, name, text.toString());
	}

	private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = p.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of reply", p, null);
			}
		}
	}
}
