/*
 * Part of the stand-in OA server (see OaServer): log in, the server check, the app's version,
 * the to-do counts of every module and the notification poll.
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Login compares the stored password with the one sent. The counts reply sets every key to "0"
 * before the modules' counts hooks run. The notice poll removes the user's notices, so an
 * immediate repeat poll gets an empty Status.
 */
public class CoreModule extends Module {

	private final OaServer server;

	CoreModule(Db db, OaServer server) {
		super(db);
		this.server = server;
	}

	public Object UserLogin(Map<String, String> p) {
		JsonObject u = db.find("users", "Account", p.get("userName"));
		if (u == null || !str(u, "Password").equals(p.get("passWord"))) {
			return fail("用户名或密码错误！");
		}
		JsonObject o = ok();
		o.addProperty("CurUserGuid", str(u, "Guid"));
		o.addProperty("Isleader", str(u, "Isleader"));
		o.addProperty("Name", str(u, "Name"));
		o.addProperty("CompID", str(u, "CompID"));
		o.addProperty("CompName", str(db.find("companies", "ID", str(u, "CompID")), "Name"));
		o.addProperty("DeptID", str(u, "DeptID"));
		o.addProperty("DeptName", str(db.find("departments", "ID", str(u, "DeptID")), "Name"));
		o.addProperty("DutyName", str(u, "DutyName"));
		o.addProperty("MenuRoleID", str(u, "MenuRoleID"));
		return o;
	}

	public Object GetAppServerAddr(Map<String, String> p) {
		return ok();
	}

	public Object GetAppVersion(Map<String, String> p) {
		String version = db.setting("appVersion").getAsString();
		JsonObject v = new JsonObject();
		v.addProperty("VersionNum", version);
		JsonObject o = ok("CurAppUser", List.of(v));
		o.addProperty("Status", version);
		return o;
	}

	public Object GetSysModuleReadCountJson(Map<String, String> p) {
		if (db.user(p.get("curUserGuid")) == null) {
			return fail("用户不存在！");
		}
		JsonObject o = ok();
		for (String key : new String[] { "Doc", "Mail", "Salary", "WchdCount", "hyCount", "ycCount", "yzCount", "qjCount", "tzCount" }) {
			o.addProperty(key, "0");
		}
		for (Module m : server.modules) {
			m.counts(p.get("curUserGuid"), o);
		}
		return o;
	}

	/** The user's waiting notices: how many, then they are taken. */
	public Object PushNotification(Map<String, String> p) {
		String user = p.get("curUserGuid");
		if (db.user(user) == null) {
			return fail("用户不存在！");
		}
		List<JsonObject> mine = db.where("notices", n -> str(n, "UserGuid").equals(user));
		db.table("notices").asList().removeAll(mine);
		JsonObject o = ok();
		o.addProperty("Status", mine.isEmpty() ? "" : "您有" + mine.size() + "条新的待办事项");
		return o;
	}
}
