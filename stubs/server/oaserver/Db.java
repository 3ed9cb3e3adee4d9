/*
 * Part of the stand-in OA server (see OaServer): the data, kept in memory as JSON tables, seeded
 * from stubs/server/seed.json at start, with the lookups that every module uses.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public class Db {

	/** The seed file, found from the project's root or from stubs/server. */
	static Path seedFile() {
		Path p = Paths.get("stubs/server/seed.json");
		return Files.exists(p) ? p : Paths.get("seed.json");
	}

	private JsonObject data;

	static Db seed() throws IOException {
		Db db = new Db();
		db.reset();
		return db;
	}

	/** Back to the seed's data, dropping every change. */
	public void reset() throws IOException {
		String text = new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8);
		data = JsonParser.parseString(text).getAsJsonObject();
	}

	/** A table (created empty when the seed has none). */
	public JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** A single setting of the seed (a string, number or object). */
	public JsonElement setting(String name) {
		return data.get(name);
	}

	public void setSetting(String name, String value) {
		data.addProperty(name, value);
	}

	public List<JsonObject> rows(String table) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : table(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	public List<JsonObject> where(String table, Predicate<JsonObject> test) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : rows(table)) {
			if (test.test(o)) {
				list.add(o);
			}
		}
		return list;
	}

	/** The first row whose field equals the value, or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonObject o : rows(table)) {
			if (value != null && value.equals(str(o, field))) {
				return o;
			}
		}
		return null;
	}

	public void insert(String table, JsonObject row) {
		table(table).add(row);
	}

	public boolean delete(String table, String field, String value) {
		JsonObject o = find(table, field, value);
		return o != null && table(table).remove(o);
	}

	public JsonObject user(String guid) {
		return find("users", "Guid", guid);
	}

	public String userName(String guid) {
		JsonObject u = user(guid);
		return u == null ? "" : str(u, "Name");
	}

	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static String guid() {
		return UUID.randomUUID().toString();
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A notice for each user of a comma-joined list, read by the next PushNotification poll. */
	public void notify(String userIds) {
		for (String id : userIds.split(",")) {
			if (!id.trim().isEmpty()) {
				JsonObject n = new JsonObject();
				n.addProperty("UserGuid", id.trim());
				n.addProperty("CreateDate", now());
				insert("notices", n);
			}
		}
	}

	/** The bytes of a stored file (table files: Path, Content in base64), or null. */
	public byte[] file(String path) {
		JsonObject f = find("files", "Path", path);
		return f == null ? null : Base64.getMimeDecoder().decode(str(f, "Content"));
	}
}
