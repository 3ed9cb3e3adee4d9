/*
 * Part of the stand-in OA server (see OaServer): the user pickers: units, sections, groups and their users.
 * Sections are the departments of a unit (company); unit groups (unitGroups: GroupId, GroupName,
 * CompIDs) gather units; custom groups (userGroups: GroupId, GroupName, OwnerGuid, GroupType,
 * UserGuids) are a user's own lists of users.
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class PickerModule extends Module {

	PickerModule(Db db) {
		super(db);
	}

	/** Users as the picker lists them (UserId, UserGuid, UserName). */
	private JsonObject users(Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject u : db.where("users", test)) {
			JsonObject r = new JsonObject();
			r.addProperty("UserId", str(u, "ID"));
			r.addProperty("UserGuid", str(u, "Guid"));
			r.addProperty("UserName", str(u, "Name"));
			rows.add(r);
		}
		return ok("CurAppUser", rows);
	}

	private static JsonObject dept(String id, String name) {
		JsonObject r = new JsonObject();
		r.addProperty("DeptId", id);
		r.addProperty("DeptName", name);
		return r;
	}

	private static List<String> split(String list) {
		return Arrays.asList(list.split(","));
	}

	/** The sections of the user's own unit. */
	public Object GetSysSectionInfoListJsonByUserGuid(Map<String, String> p) {
		JsonObject u = db.user(p.get("userGuid"));
		if (u == null) {
			return fail("用户不存在！");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject d : db.where("departments", d -> str(d, "CompID").equals(str(u, "CompID")))) {
			rows.add(dept(str(d, "ID"), str(d, "Name")));
		}
		return ok("CurAppUser", rows);
	}

	/** The users of a section of the user's own unit. */
	public Object GetSysSectionUserInfoListJson(Map<String, String> p) {
		JsonObject u = db.user(p.get("curUserGuid"));
		JsonObject d = db.find("departments", "ID", p.get("deptId"));
		if (u == null || d == null || !str(d, "CompID").equals(str(u, "CompID"))) {
			return fail("科室不存在！");
		}
		return users(o -> str(o, "DeptID").equals(str(d, "ID")));
	}

	/** The users of the current user's section. */
	public Object GetCurDeptUserInfoListJson(Map<String, String> p) {
		JsonObject u = db.user(p.get("curUserGuid"));
		if (u == null) {
			return fail("用户不存在！");
		}
		return users(o -> str(o, "DeptID").equals(str(u, "DeptID")));
	}

	/** The unit groups. */
	public Object GetSysDeptGroupInfoListJson(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : db.rows("unitGroups")) {
			rows.add(pick(g, "GroupId", "GroupName"));
		}
		return ok("CurAppUser", rows);
	}

	/** The units of a unit group. */
	public Object GetSysDeptInfoListJsonByGroupId(Map<String, String> p) {
		JsonObject g = db.find("unitGroups", "GroupId", p.get("groupId"));
		if (g == null) {
			return fail("分组不存在！");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (String id : split(str(g, "CompIDs"))) {
			JsonObject c = db.find("companies", "ID", id);
			if (c != null) {
				rows.add(dept(id, str(c, "Name")));
			}
		}
		return ok("CurAppUser", rows);
	}

	/** The users of a unit. */
	public Object GetSysDeptUserInfoListJson(Map<String, String> p) {
		if (db.find("companies", "ID", p.get("deptId")) == null) {
			return fail("单位不存在！");
		}
		return users(o -> str(o, "CompID").equals(p.get("deptId")));
	}

	/** The user's own groups of a type. */
	public Object GetCusUserGroupInfoListByType(Map<String, String> p) {
		if (db.user(p.get("curUserGuid")) == null) {
			return fail("用户不存在！");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : db.where("userGroups", g -> str(g, "OwnerGuid").equals(p.get("curUserGuid"))
				&& str(g, "GroupType").equals(p.get("groupType")))) {
			rows.add(pick(g, "GroupId", "GroupName"));
		}
		return ok("CurAppUser", rows);
	}

	/** The users of a custom group. */
	public Object GetCusGroupUserInfoListByType(Map<String, String> p) {
		JsonObject g = db.find("userGroups", "GroupId", p.get("groupId"));
		if (g == null || !str(g, "GroupType").equals(p.get("groupType"))) {
			return fail("分组不存在！");
		}
		List<String> members = split(str(g, "UserGuids"));
		return users(o -> members.contains(str(o, "Guid")));
	}
}
