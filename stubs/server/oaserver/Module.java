/*
 * Part of the stand-in OA server (see OaServer): what every module shares. A module's public
 * methods named as the service's SOAP methods, each taking the request's params, are its calls.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

public abstract class Module {

	protected final Db db;

	protected Module(Db db) {
		this.db = db;
	}

	/** Adds this module's to-do counts to GetSysModuleReadCountJson's reply. */
	protected void counts(String userGuid, JsonObject reply) {
	}

	protected static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("Success", "1");
		o.addProperty("Status", "");
		return o;
	}

	/** Success with rows under the given key (CurAppUser, Data, Status... as the DTO names it). */
	protected static JsonObject ok(String key, List<JsonObject> rows) {
		JsonObject o = ok();
		o.add(key, array(rows));
		return o;
	}

	/** A done action: the app checks Status "ok" after its deletes and signs. */
	protected static JsonObject done() {
		JsonObject o = ok();
		o.addProperty("Status", "ok");
		return o;
	}

	protected static JsonObject fail(String status) {
		JsonObject o = new JsonObject();
		o.addProperty("Success", "0");
		o.addProperty("Status", status);
		return o;
	}

	protected static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(r);
		}
		return a;
	}

	/** One page of rows; index counts from 1 (an index below 1 is the first page). */
	protected static List<JsonObject> page(List<JsonObject> rows, int index, int size) {
		if (size <= 0) {
			return rows;
		}
		int from = Math.max(index - 1, 0) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	protected static int num(Map<String, String> p, String key, int dflt) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	protected static String str(JsonObject o, String field) {
		return Db.str(o, field);
	}

	/** The object that a jsonStr param carries. */
	protected static JsonObject json(String text) {
		JsonElement e = JsonParser.parseString(text);
		return e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
	}

	/** A copy of a row with only the given fields. */
	protected static JsonObject pick(JsonObject row, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.add(f, row.has(f) ? row.get(f) : new com.google.gson.JsonPrimitive(""));
		}
		return o;
	}
}
