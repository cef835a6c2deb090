/*
 * Stand-in for the company's .NET web service (Service.asmx), part 1 of 5: the service's database.
 * The real service reads its SQL Server tables; this stand-in keeps everything in one JSON document
 * (stubs/server/data.json) loaded at start and changed in memory by the uploads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Small helpers over the live data document. */
final class Data {

	private Data() {
	}

	static JsonObject load(String path) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		return JsonParser.parseString(text).getAsJsonObject();
	}

	static JsonArray arr(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		if (e == null || !e.isJsonArray()) {
			JsonArray a = new JsonArray();
			if (o != null) {
				o.add(name, a);
			}
			return a;
		}
		return e.getAsJsonArray();
	}

	static JsonObject obj(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		if (e == null || !e.isJsonObject()) {
			JsonObject n = new JsonObject();
			if (o != null) {
				o.add(name, n);
			}
			return n;
		}
		return e.getAsJsonObject();
	}

	static boolean has(JsonObject o, String name) {
		return o != null && o.has(name) && !o.get(name).isJsonNull();
	}

	static String str(JsonObject o, String name) {
		return has(o, name) ? o.get(name).getAsString() : null;
	}

	static String text(JsonObject o, String name) {
		String s = str(o, name);
		return s == null ? "" : s;
	}

	static Integer integer(JsonObject o, String name) {
		if (!has(o, name)) {
			return null;
		}
		try {
			return o.get(name).getAsInt();
		} catch (RuntimeException e) {
			return null;
		}
	}

	static int num(JsonObject o, String name) {
		Integer i = integer(o, name);
		return i == null ? 0 : i;
	}

	static double dbl(JsonObject o, String name) {
		return has(o, name) ? o.get(name).getAsDouble() : 0.0;
	}

	static boolean bool(JsonObject o, String name) {
		return has(o, name) && o.get(name).getAsBoolean();
	}

	/** First object of the array whose field equals the value (numbers and strings compared as text). */
	static JsonObject find(JsonArray a, String field, Object value) {
		if (value == null) {
			return null;
		}
		String v = String.valueOf(value).trim();
		for (JsonElement e : a) {
			JsonObject o = e.getAsJsonObject();
			if (has(o, field) && asText(o.get(field)).equals(v)) {
				return o;
			}
		}
		return null;
	}

	static String asText(JsonElement e) {
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
			double d = e.getAsDouble();
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		}
		return e.getAsString().trim();
	}

	/** Next value of a counter in NextIds, which is then advanced. */
	static int nextId(JsonObject data, String counter) {
		JsonObject ids = obj(data, "NextIds");
		int id = num(ids, counter);
		if (id <= 0) {
			id = 1;
		}
		ids.add(counter, new JsonPrimitive(id + 1));
		return id;
	}

	static JsonObject copyWithout(JsonObject o, String... names) {
		JsonObject c = o.deepCopy();
		for (String n : names) {
			c.remove(n);
		}
		return c;
	}

	static JsonArray ints(Iterable<Integer> values) {
		JsonArray a = new JsonArray();
		for (Integer i : values) {
			a.add(i);
		}
		return a;
	}
}
