/*
 * Part of the stand-in OA server (see OaServer): work notes, contacts, schedules and salary.
 * Tables: noteDirs (DictGuid, DictName); notes (NoteGuid, CatgGuid, Title, Content, IsDeal,
 * CreateUser, CreateDate); contactDirs, the personal contacts' categories (DictGuid, DictName);
 * contacts, personal ones (ContactGuid, CatgGuid, UserGuid the owner, UserName, Sex, Tel...);
 * unit contacts (type 2) are the users of the user's company by department, system contacts
 * (type 3) all users by company; projectDirs (DictGuid, DictName); projects (ProjectGuid,
 * CatgGuid, Subject, StartDate, EndDate, RemindType, RemindDate, RemindUserIds (users' IDs), CreateUser,
 * IsRead); salaryImports (ImpGuid, Title, ImpYear, ImpMonth); salaries (SalaryInfoGuid, ImpGuid,
 * UserGuid, IsRead, Items: MoneyItem, Money, Kind + earning / - deduction).
 */
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NoteModule extends Module {

	NoteModule(Db db) {
		super(db);
	}

	// ---- work notes

	public Object GetNoteInfoListJson(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject n : db.where("notes", n -> str(n, "CreateUser").equals(p.get("curUserGuid")))) {
			rows.add(pick(n, "NoteGuid", "Title", "IsDeal", "CreateDate"));
		}
		rows.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
		JsonObject o = ok("CurAppUser", page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10)));
		o.addProperty("RowCount", String.valueOf(rows.size()));
		return o;
	}

	public Object DelNoteInfoByGuid(Map<String, String> p) {
		return db.delete("notes", "NoteGuid", p.get("noteGuid")) ? done() : fail("笔记不存在！");
	}

	public Object GetNoteDirInfoListJson(Map<String, String> p) {
		return ok("CurAppUser", db.rows("noteDirs"));
	}

	public Object GetNoteInfoDetailJson(Map<String, String> p) {
		JsonObject n = db.find("notes", "NoteGuid", p.get("noteGuid"));
		if (n == null) {
			return fail("笔记不存在！");
		}
		JsonObject o = pick(n, "NoteGuid", "CatgGuid", "Title", "IsDeal", "Content");
		o.addProperty("CatgName", str(db.find("noteDirs", "DictGuid", str(n, "CatgGuid")), "DictName"));
		return ok("CurAppUser", List.of(o));
	}

	/** NoteGuid "" inserts, else updates. */
	public Object InsOrUpdNoteInfoByJsonStr(Map<String, String> p) {
		JsonObject in = json(p.get("jsonStr"));
		if (str(in, "Title").trim().isEmpty()) {
			return fail("主题不能为空！");
		}
		JsonObject n = db.find("notes", "NoteGuid", str(in, "NoteGuid"));
		if (str(in, "NoteGuid").isEmpty()) {
			n = new JsonObject();
			n.addProperty("NoteGuid", Db.guid());
			n.addProperty("CreateUser", str(in, "CurUserGuid"));
			n.addProperty("CreateDate", Db.now());
			db.insert("notes", n);
		} else if (n == null) {
			return fail("笔记不存在！");
		}
		for (String f : new String[] { "CatgGuid", "Title", "Content", "IsDeal" }) {
			n.add(f, in.get(f));
		}
		return done();
	}

	// ---- contacts: 1 personal, 2 the user's unit, 3 the system

	public Object GetContactDirInfoListJson(Map<String, String> p) {
		List<JsonObject> dirs = new ArrayList<>();
		String comp = str(db.user(p.get("curUserGuid")), "CompID");
		switch (p.get("contactType")) {
		case "1":
			dirs = db.rows("contactDirs");
			break;
		case "2":
			for (JsonObject d : db.where("departments", d -> str(d, "CompID").equals(comp))) {
				dirs.add(dir(str(d, "ID"), str(d, "Name")));
			}
			break;
		case "3":
			for (JsonObject c : db.rows("companies")) {
				dirs.add(dir(str(c, "ID"), str(c, "Name")));
			}
			break;
		}
		return ok("CurAppUser", dirs);
	}

	private static JsonObject dir(String guid, String name) {
		JsonObject o = new JsonObject();
		o.addProperty("DictGuid", guid);
		o.addProperty("DictName", name);
		return o;
	}

	/** A user as a contact (unit and system contacts). */
	private JsonObject userContact(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("ContactGuid", str(u, "Guid"));
		o.addProperty("UserName", str(u, "Name"));
		o.addProperty("Sex", "");
		o.addProperty("Tel", str(u, "Phone"));
		o.addProperty("Dept_Name", str(db.find("companies", "ID", str(u, "CompID")), "Name"));
		o.addProperty("Dept_Section", str(db.find("departments", "ID", str(u, "DeptID")), "Name"));
		o.addProperty("Dept_Duty", str(u, "DutyName"));
		return o;
	}

	public Object GetContactInfoListJson(Map<String, String> p) {
		String type = p.get("contactType");
		String catg = p.get("catgGuid");
		List<JsonObject> rows = new ArrayList<>();
		if (type.equals("1")) {
			for (JsonObject c : db.where("contacts", c -> str(c, "UserGuid").equals(p.get("curUserGuid")) && str(c, "CatgGuid").equals(catg))) {
				JsonObject o = pick(c, "ContactGuid", "CatgGuid", "UserName", "Sex", "Tel");
				o.addProperty("CatgName", str(db.find("contactDirs", "DictGuid", catg), "DictName"));
				rows.add(o);
			}
		} else {
			String field = type.equals("2") ? "DeptID" : "CompID";
			String name = type.equals("2") ? str(db.find("departments", "ID", catg), "Name") : str(db.find("companies", "ID", catg), "Name");
			for (JsonObject u : db.where("users", u -> str(u, field).equals(catg))) {
				JsonObject o = pick(userContact(u), "ContactGuid", "UserName", "Sex", "Tel");
				o.addProperty("CatgGuid", catg);
				o.addProperty("CatgName", name);
				rows.add(o);
			}
		}
		rows.removeIf(o -> !str(o, "UserName").contains(p.getOrDefault("keyVal", "")));
		return ok("CurAppUser", rows);
	}

	public Object DelContactInfoByGuid(Map<String, String> p) {
		return db.delete("contacts", "ContactGuid", p.get("contactGuid")) ? done() : fail("联系人不存在！");
	}

	public Object GetContactDetailInfoListJson(Map<String, String> p) {
		JsonObject c = db.find("contacts", "ContactGuid", p.get("contactGuid"));
		JsonObject u = db.user(p.get("contactGuid"));
		if (c == null && u == null) {
			return fail("联系人不存在！");
		}
		String[] fields = { "ContactGuid", "CatgGuid", "UserName", "Sex", "Tel", "QQ", "Email", "Addr", "Dept_Name",
				"Dept_Section", "Dept_Duty", "Dept_Tel", "Dept_Addr", "Memo" };
		return ok("CurAppUser", List.of(pick(c != null ? c : userContact(u), fields)));
	}

	/** A personal contact: ContactGuid "" inserts for CurUserGuid, else updates. */
	public Object InsOrUpdContactInfoByJsonStr(Map<String, String> p) {
		JsonObject in = json(p.get("jsonStr"));
		if (str(in, "UserName").isEmpty()) {
			return fail("姓名不能为空！");
		}
		JsonObject c = db.find("contacts", "ContactGuid", str(in, "ContactGuid"));
		if (str(in, "ContactGuid").isEmpty()) {
			c = new JsonObject();
			c.addProperty("ContactGuid", Db.guid());
			c.addProperty("UserGuid", str(in, "CurUserGuid"));
			db.insert("contacts", c);
		} else if (c == null) {
			return fail("联系人不存在！");
		}
		for (Map.Entry<String, JsonElement> e : in.entrySet()) {
			if (!e.getKey().equals("ContactGuid") && !e.getKey().equals("CurUserGuid")) {
				c.add(e.getKey(), e.getValue());
			}
		}
		return done();
	}

	// ---- schedules

	/** The list's categories: 全部 (all, guid "") first. */
	public Object GetProjectDirInfoViewListJson(Map<String, String> p) {
		List<JsonObject> dirs = new ArrayList<>(List.of(dir("", "全部")));
		dirs.addAll(db.rows("projectDirs"));
		return ok("CurAppUser", dirs);
	}

	public Object GetProjectDirInfoListJson(Map<String, String> p) {
		return ok("CurAppUser", db.rows("projectDirs"));
	}

	/** The user's schedules and those that remind the user. */
	public Object GetProjectInfoListJson(Map<String, String> p) {
		String user = p.get("curUserGuid");
		String catg = p.get("catgGuid");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject s : db.rows("projects")) {
			boolean mine = str(s, "CreateUser").equals(user)
					|| Arrays.asList(str(s, "RemindUserIds").split(",")).contains(str(db.user(user), "ID"));
			if (mine && (catg.isEmpty() || catg.equals(str(s, "CatgGuid"))) && str(s, "Subject").contains(p.get("keyVal"))) {
				JsonObject o = pick(s, "ProjectGuid", "CatgGuid", "Subject", "StartDate", "EndDate", "IsRead");
				o.addProperty("CatgName", str(db.find("projectDirs", "DictGuid", str(s, "CatgGuid")), "DictName"));
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparing((JsonObject o) -> str(o, "StartDate")).reversed());
		return ok("CurAppUser", rows);
	}

	public Object DelProjectInfoByGuid(Map<String, String> p) {
		return db.delete("projects", "ProjectGuid", p.get("projectGuid")) ? done() : fail("日程不存在！");
	}

	public Object GetProjectInfoDetailJson(Map<String, String> p) {
		JsonObject s = db.find("projects", "ProjectGuid", p.get("projectGuid"));
		if (s == null) {
			return fail("日程不存在！");
		}
		return ok("CurAppUser", List.of(pick(s, "ProjectGuid", "CatgGuid", "Subject", "StartDate", "EndDate", "RemindType", "RemindDate")));
	}

	public Object UpdProjectInfoReadStatus(Map<String, String> p) {
		JsonObject s = db.find("projects", "ProjectGuid", p.get("projectGuid"));
		if (s == null) {
			return fail("日程不存在！");
		}
		s.addProperty("IsRead", p.get("isRead"));
		return done();
	}

	/** IsEdit 0 inserts the given ProjectGuid, 1 updates it. */
	public Object InsOrUpdProjectInfo(Map<String, String> p) {
		JsonObject in = json(p.get("jsonStr"));
		if (str(in, "Subject").trim().isEmpty()) {
			return fail("主题不能为空！");
		}
		JsonObject s = db.find("projects", "ProjectGuid", str(in, "ProjectGuid"));
		if (str(in, "IsEdit").equals("0")) {
			s = new JsonObject();
			s.addProperty("CreateUser", str(in, "CurUserGuid"));
			db.insert("projects", s);
		} else if (s == null) {
			return fail("日程不存在！");
		}
		for (String f : new String[] { "ProjectGuid", "CatgGuid", "Subject", "StartDate", "IsWholeDay", "EndDate", "RemindType",
				"RemindDate", "RemindUserIds", "IsRead" }) {
			s.add(f, in.get(f));
		}
		return done();
	}

	// ---- salary

	public Object GetSalayInfoJsonByCurUserGuid(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject s : db.where("salaries", s -> str(s, "UserGuid").equals(p.get("curUserGuid")))) {
			JsonObject o = pick(s, "SalaryInfoGuid", "ImpGuid", "IsRead");
			o.addProperty("Title", str(db.find("salaryImports", "ImpGuid", str(s, "ImpGuid")), "Title"));
			rows.add(o);
		}
		rows.sort(Comparator.comparing((JsonObject o) -> str(o, "Title")).reversed());
		return ok("CurAppUser", rows);
	}

	/** The items of one salary, which is now read. */
	public Object GetSalayDetailJsonByImpGuid(Map<String, String> p) {
		JsonObject s = db.find("salaries", "SalaryInfoGuid", p.get("salayInfoGuid"));
		if (s == null || !str(s, "ImpGuid").equals(p.get("impGuid"))) {
			return fail("工资记录不存在！");
		}
		s.addProperty("IsRead", "1");
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement e : s.getAsJsonArray("Items")) {
			items.add(pick(e.getAsJsonObject(), "MoneyItem", "Money"));
		}
		return ok("CurAppUser", items);
	}

	/** A year by month: earnings, deductions and what is paid, added up from the items. */
	public Object GetSalaryReport(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject s : db.where("salaries", s -> str(s, "UserGuid").equals(p.get("Guid")))) {
			JsonObject imp = db.find("salaryImports", "ImpGuid", str(s, "ImpGuid"));
			if (str(imp, "ImpYear").equals(p.get("impYear"))) {
				BigDecimal need = BigDecimal.ZERO, minus = BigDecimal.ZERO;
				for (JsonElement e : s.getAsJsonArray("Items")) {
					BigDecimal m = new BigDecimal(str(e.getAsJsonObject(), "Money"));
					if (str(e.getAsJsonObject(), "Kind").equals("-")) {
						minus = minus.add(m);
					} else {
						need = need.add(m);
					}
				}
				JsonObject o = new JsonObject();
				o.addProperty("Month", str(imp, "ImpMonth") + "月");
				o.addProperty("salaryNeed", need.toPlainString());
				o.addProperty("salaryMinus", minus.toPlainString());
				o.addProperty("salaryReal", need.subtract(minus).toPlainString());
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparing((JsonObject o) -> Integer.parseInt(str(o, "Month").replace("月", ""))));
		return ok("Status", rows);
	}
}
