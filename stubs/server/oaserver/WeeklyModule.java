/*
 * Part of the stand-in OA server (see OaServer): weekly reports and their copies, and the menu
 * authority of weekly reports and monthly plans.
 * Table weeklyReports: Guid, Kind (gr personal, bm department, j bureau), UserGuid (writer),
 * CompID, DeptID, Jdrqqj (the week, "yyyy-MM-dd~yyyy-MM-dd", Monday to Sunday), CurWeekCont,
 * NextWeekPlan (a department's: the summary of its staff's reports), CurWeekCont_office,
 * NextWeekPlan_office (a department's own text), RecUserGuid (receivers, ';'-joined), IsSend
 * ("1" sent, "0" temp-saved; a bureau report's: published to all, as IsPub), IsPub (department:
 * public), ReadBy (receivers who opened it), CreateDate.
 * Table weeklyCopies: Guid, PlanGuid, UserGuid (the copy's reader), DispatcherGuid, IsRead, CreateDate.
 * Table weekMonthAuthority: MenuRoleID, Kind, Week and Month (the menu names of that kind).
 * A personal report belongs to its writer, a department's to its company and department, the
 * bureau's to its company. Lists show every week of the month; a week not written yet is a row
 * with a new Guid that the first save takes.
 */
package oaserver;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WeeklyModule extends Module {

	private static final String T = "weeklyReports";
	private static final String COPIES = "weeklyCopies";

	WeeklyModule(Db db) {
		super(db);
	}

	// ---- shared with MonthlyModule

	public Object GetWeekAndMonthAuthority(Map<String, String> p) {
		List<JsonObject> week = new ArrayList<>();
		List<JsonObject> month = new ArrayList<>();
		for (JsonObject r : db.where("weekMonthAuthority", r -> str(r, "MenuRoleID").equals(p.get("menuRoleID")))) {
			JsonObject w = new JsonObject();
			w.add("Name", r.get("Week"));
			week.add(w);
			JsonObject m = new JsonObject();
			m.add("Name", r.get("Month"));
			month.add(m);
		}
		if (week.isEmpty()) {
			return fail("该角色没有周报、月度计划的权限！");
		}
		JsonObject o = ok("Data", week);
		o.add("Data0", array(month));
		return o;
	}

	/** Whether the user's role may write this kind (gr, bm, j) of report and plan. */
	static boolean may(Db db, JsonObject user, String kind) {
		for (JsonObject r : db.rows("weekMonthAuthority")) {
			if (str(r, "MenuRoleID").equals(str(user, "MenuRoleID")) && str(r, "Kind").equals(kind)) {
				return true;
			}
		}
		return false;
	}

	/** The known users of a ';'- or ','-joined list, each once. */
	static List<String> users(Db db, String list) {
		List<String> ids = new ArrayList<>();
		for (String id : (list == null ? "" : list).split("[;,]")) {
			if (db.user(id.trim()) != null && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	static String names(Db db, String list) {
		List<String> names = new ArrayList<>();
		for (String id : users(db, list)) {
			names.add(db.userName(id));
		}
		return String.join(";", names);
	}

	static boolean has(String list, String guid) {
		return Arrays.asList(list.split(";")).contains(guid);
	}

	/** The users whose role may write this kind, except one. */
	static JsonObject defaults(Db db, String kind, String compID, String except) {
		List<String> ids = new ArrayList<>();
		for (JsonObject u : db.rows("users")) {
			if (may(db, u, kind) && !str(u, "Guid").equals(except) && (compID == null || str(u, "CompID").equals(compID))) {
				ids.add(str(u, "Guid"));
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("defaultUserNames", names(db, String.join(";", ids)));
		o.addProperty("defaultUserGuids", String.join(";", ids));
		return o;
	}

	/** A row of what was sent or copied to a reader: the sender and whether the reader opened it. */
	static JsonObject sent(Db db, String planGuid, String sender, boolean read, String readText, String unreadText) {
		JsonObject o = new JsonObject();
		o.addProperty("PlanGuid", planGuid);
		o.addProperty("DispatcherName", db.userName(sender));
		o.addProperty("compName", str(db.find("companies", "ID", str(db.user(sender), "CompID")), "Name"));
		o.addProperty("IsRead", read ? readText : unreadText);
		return o;
	}

	/** Copies a report or plan to users; those who have it already are skipped. */
	static Object copy(Db db, String table, JsonObject plan, String dispatcher, String users) {
		if (plan == null) {
			return fail("没有找到要抄送的内容！");
		}
		List<String> ids = users(db, users);
		if (ids.isEmpty()) {
			return fail("请选择抄送对象！");
		}
		for (String id : ids) {
			String planGuid = str(plan, "Guid");
			if (db.where(table, c -> str(c, "PlanGuid").equals(planGuid) && str(c, "UserGuid").equals(id)).isEmpty()) {
				JsonObject c = new JsonObject();
				c.addProperty("Guid", Db.guid());
				c.addProperty("PlanGuid", planGuid);
				c.addProperty("UserGuid", id);
				c.addProperty("DispatcherGuid", dispatcher);
				c.addProperty("IsRead", "0");
				c.addProperty("CreateDate", Db.now());
				db.insert(table, c);
			}
		}
		return ok();
	}

	/** One page of a report's or plan's copies. */
	static Object copies(Db db, String plans, String table, Map<String, String> p) {
		if (db.find(plans, "Guid", p.get("currentID")) == null) {
			return fail("没有找到抄送的内容！");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : db.where(table, c -> str(c, "PlanGuid").equals(p.get("currentID")))) {
			JsonObject o = pick(c, "Guid");
			o.addProperty("UserName", db.userName(str(c, "UserGuid")));
			o.addProperty("IsRead", str(c, "IsRead").equals("1") ? "已读" : "未读");
			rows.add(o);
		}
		return ok("Data", page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 5)));
	}

	/** Marks a report or plan read by a user, as a copy's reader or as a receiver. */
	static void read(Db db, String table, JsonObject plan, String user) {
		for (JsonObject c : db.where(table, c -> str(c, "PlanGuid").equals(str(plan, "Guid")) && str(c, "UserGuid").equals(user))) {
			c.addProperty("IsRead", "1");
		}
		if (has(str(plan, "RecUserGuid"), user) && !has(str(plan, "ReadBy"), user)) {
			plan.addProperty("ReadBy", str(plan, "ReadBy") + user + ";");
		}
	}

	// ---- weekly reports

	/** The weeks whose Monday falls in a month ("yyyy-MM"). */
	static List<String> weeks(String yearMonth) {
		List<String> list = new ArrayList<>();
		YearMonth ym;
		try {
			ym = YearMonth.parse(yearMonth.trim());
		} catch (Exception e) {
			return list;
		}
		for (LocalDate d = ym.atDay(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)); d.getMonth() == ym.getMonth(); d = d.plusWeeks(1)) {
			list.add(d + "~" + d.plusDays(6));
		}
		return list;
	}

	/** Whether a report or plan is the user's own: personal by writer, department by dept, bureau by company. */
	static boolean owns(JsonObject r, JsonObject u) {
		switch (str(r, "Kind")) {
		case "gr":
			return str(r, "UserGuid").equals(str(u, "Guid"));
		case "bm":
			return str(r, "CompID").equals(str(u, "CompID")) && str(r, "DeptID").equals(str(u, "DeptID"));
		default:
			return str(r, "CompID").equals(str(u, "CompID"));
		}
	}

	/** Deletes a report or plan with its copies. */
	static Object delete(Db db, String table, String copies, JsonObject r, String missing) {
		if (r == null) {
			return fail(missing);
		}
		db.table(table).remove(r);
		for (JsonObject c : db.where(copies, c -> str(c, "PlanGuid").equals(str(r, "Guid")))) {
			db.table(copies).remove(c);
		}
		return ok();
	}

	private JsonObject report(String kind, String guid) {
		JsonObject r = db.find(T, "Guid", guid);
		return r != null && str(r, "Kind").equals(kind) ? r : null;
	}

	private JsonObject week(String kind, JsonObject u, String range) {
		for (JsonObject r : db.where(T, r -> str(r, "Kind").equals(kind) && str(r, "Jdrqqj").equals(range))) {
			if (owns(r, u)) {
				return r;
			}
		}
		return null;
	}

	private static JsonObject row(JsonObject r, String range, String power) {
		JsonObject o = new JsonObject();
		o.addProperty("Guid", r == null ? Db.guid() : str(r, "Guid"));
		o.addProperty("jdrqqj", range);
		o.addProperty("dt", r == null ? "" : str(r, "IsSend").equals("1") ? "已发送" : "已暂存");
		o.addProperty("CreateDate", str(r, "CreateDate"));
		o.addProperty("powerValue", power);
		o.addProperty("IsSend", str(r, "IsSend"));
		o.addProperty("IsPub", str(r, "IsPub"));
		o.addProperty("IsDisplayCreate", r == null ? "1" : "0");
		return o;
	}

	/** The rows of one kind for a month: the writer's weeks, or what others may read. */
	private Object list(Map<String, String> p, String userKey, String kind) {
		JsonObject u = db.user(p.get(userKey));
		if (u == null) {
			return fail("用户不存在！");
		}
		String month = p.getOrDefault("yearMonth", "");
		List<JsonObject> rows = new ArrayList<>();
		if (may(db, u, kind)) {
			for (String range : weeks(month)) {
				JsonObject r = week(kind, u, range);
				String power = kind.equals("bm") && r == null ? "2" : kind.equals("gr") && r != null && str(r, "IsSend").equals("1") ? "1" : "3";
				rows.add(row(r, range, power));
			}
		} else if (!kind.equals("gr")) {
			for (JsonObject r : db.where(T, r -> str(r, "Kind").equals(kind) && str(r, "Jdrqqj").startsWith(month)
					&& str(r, "IsSend").equals("1") && str(r, "IsPub").equals("1")
					&& (kind.equals("j") || str(r, "CompID").equals(str(u, "CompID"))))) {
				rows.add(row(r, str(r, "Jdrqqj"), "1"));
			}
		}
		JsonObject o = ok("Data", page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 15)));
		o.addProperty("Count", String.valueOf(rows.size()));
		return o;
	}

	public Object GetWeekBaseInfoForPerson(Map<String, String> p) {
		return list(p, "curUserGuid", "gr");
	}

	public Object GetWeekDepartmentPerson(Map<String, String> p) {
		return list(p, "guid", "bm");
	}

	public Object GetWeekJuPerson(Map<String, String> p) {
		return list(p, "guid", "j");
	}

	/** Saves a report: the one of that Guid, else the writer's of that week, else a new one. */
	private Object save(Map<String, String> p, String kind, String send) {
		JsonObject u = db.user(p.get("guid"));
		if (u == null || !may(db, u, kind)) {
			return fail("没有填写该周报的权限！");
		}
		String range = p.getOrDefault("dateRange", "");
		JsonObject r = db.find(T, "Guid", p.get("currentID"));
		if (r == null) {
			r = week(kind, u, range);
		}
		if (r != null && (!str(r, "Kind").equals(kind) || !owns(r, u))) {
			return fail("不能修改他人的周报！");
		}
		String own = kind.equals("bm") ? p.getOrDefault("curWeekContOffice", "") : p.getOrDefault("curWeekCont", "");
		if (own.trim().isEmpty()) {
			return fail("本周完成情况不能为空！");
		}
		if (!weeks(range.length() >= 7 ? range.substring(0, 7) : "").contains(range)) {
			return fail("日期区间不正确！");
		}
		List<String> receivers = users(db, kind.equals("bm") ? p.get("userIdsSys") : p.get("userids"));
		if (kind.equals("gr") && receivers.isEmpty()) {
			return fail("上报接收人不能为空！");
		}
		if (r == null) {
			r = new JsonObject();
			String guid = p.getOrDefault("currentID", "");
			r.addProperty("Guid", guid.isEmpty() ? Db.guid() : guid);
			r.addProperty("Kind", kind);
			r.addProperty("UserGuid", str(u, "Guid"));
			r.addProperty("CompID", str(u, "CompID"));
			r.addProperty("DeptID", str(u, "DeptID"));
			r.addProperty("Jdrqqj", range);
			r.addProperty("CreateDate", Db.now());
			r.addProperty("ReadBy", "");
			db.insert(T, r);
		}
		r.addProperty("CurWeekCont", p.getOrDefault("curWeekCont", ""));
		r.addProperty("NextWeekPlan", p.getOrDefault("nextWeekPlan", ""));
		r.addProperty("CurWeekCont_office", p.getOrDefault("curWeekContOffice", ""));
		r.addProperty("NextWeekPlan_office", p.getOrDefault("nextWeekPlanOffice", ""));
		r.addProperty("RecUserGuid", String.join(";", receivers));
		r.addProperty("IsSend", send);
		r.addProperty("IsPub", kind.equals("j") ? send : p.getOrDefault("isPub", "0"));
		return ok();
	}

	public Object CreateWeekEditTempSaveForPerson(Map<String, String> p) {
		return save(p, "gr", "0");
	}

	public Object CreateWeekEditSaveForPerson(Map<String, String> p) {
		return save(p, "gr", "1");
	}

	public Object CreateOrEditForDepartmentTempSave(Map<String, String> p) {
		return save(p, "bm", "0");
	}

	public Object CreateOrEditForDepartmentSaveAndSend(Map<String, String> p) {
		return save(p, "bm", "1");
	}

	public Object CreateOrEditForJuSave(Map<String, String> p) {
		return save(p, "j", "1".equals(p.get("isSend")) ? "1" : "0");
	}

	/** A report's own text: a department's office text, else its plain one. */
	private static String own(JsonObject r, String field) {
		return str(r, str(r, "Kind").equals("bm") ? field + "_office" : field);
	}

	/** The sent reports of one kind that reached a receiver for a week. */
	private List<JsonObject> received(String kind, String user, String range) {
		return db.where(T, r -> str(r, "Kind").equals(kind) && str(r, "IsSend").equals("1")
				&& str(r, "Jdrqqj").equals(range) && has(str(r, "RecUserGuid"), user));
	}

	private List<JsonObject> sentRows(List<JsonObject> reports, String user) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject r : reports) {
			rows.add(sent(db, str(r, "Guid"), str(r, "UserGuid"), has(str(r, "ReadBy"), user), "1", "0"));
		}
		return rows;
	}

	/** Personal: the report and the copies that reached its writer that week. */
	public Object CreateWeekEditLoadForPerson(Map<String, String> p) {
		String user = p.get("guid");
		String range = p.getOrDefault("dateRange", "");
		JsonObject r = report("gr", p.get("currentID"));
		List<JsonObject> data = new ArrayList<>();
		if (r != null) {
			JsonObject o = pick(r, "Guid", "CurWeekCont", "NextWeekPlan", "RecUserGuid");
			o.addProperty("RecUser", names(db, str(r, "RecUserGuid")));
			data.add(o);
		}
		List<JsonObject> copied = new ArrayList<>();
		for (JsonObject c : db.where(COPIES, c -> str(c, "UserGuid").equals(user))) {
			if (str(db.find(T, "Guid", str(c, "PlanGuid")), "Jdrqqj").equals(range)) {
				copied.add(sent(db, str(c, "PlanGuid"), str(c, "DispatcherGuid"), str(c, "IsRead").equals("1"), "1", "0"));
			}
		}
		JsonObject o = ok("Data", data);
		o.add("Data1", array(copied));
		return o;
	}

	/** Department: the staff's reports sent to its writer that week; new, or with its own record last. */
	public Object CreateOrEditForDepartmentLoad(Map<String, String> p) {
		JsonObject u = db.user(p.get("guid"));
		if (u == null) {
			return fail("用户不存在！");
		}
		List<JsonObject> staff = received("gr", str(u, "Guid"), p.getOrDefault("dateRange", ""));
		List<JsonObject> texts = new ArrayList<>();
		for (JsonObject s : staff) {
			JsonObject o = pick(s, "CurWeekCont", "NextWeekPlan");
			o.addProperty("CreateUserName", db.userName(str(s, "UserGuid")));
			texts.add(o);
		}
		JsonObject o;
		if ("edit".equals(p.get("action"))) {
			JsonObject r = report("bm", p.get("currentID"));
			if (r == null) {
				return fail("周报不存在！");
			}
			JsonObject mine = pick(r, "Guid", "IsPub", "CurWeekCont_office", "NextWeekPlan_office");
			mine.addProperty("CreateUserName", db.userName(str(r, "UserGuid")));
			mine.addProperty("RecUser", names(db, str(r, "RecUserGuid")));
			mine.addProperty("RecUserGuid", str(r, "RecUserGuid") + ";");
			texts.add(mine);
			o = ok("Data1", texts);
		} else {
			o = ok("Data", texts);
			List<JsonObject> rec = new ArrayList<>();
			rec.add(defaults(db, "j", null, str(u, "Guid")));
			o.add("recResult", array(rec));
		}
		o.add("Data0", array(sentRows(staff, str(u, "Guid"))));
		return o;
	}

	/** Bureau: its report and the department reports sent to its writer that week. */
	public Object CreateOrEditForJuLoad(Map<String, String> p) {
		String user = p.get("guid");
		JsonObject r = report("j", p.get("currentID"));
		List<JsonObject> data = new ArrayList<>();
		if (r != null) {
			JsonObject o = pick(r, "Guid", "IsPub", "CurWeekCont", "NextWeekPlan");
			o.addProperty("CurWeekCont_office", own(r, "CurWeekCont"));
			o.addProperty("NextWeekPlan_office", own(r, "NextWeekPlan"));
			o.addProperty("RecUser", "");
			data.add(o);
		}
		JsonObject o = ok("Data", data);
		o.add("Data0", array(sentRows(received("bm", user, p.getOrDefault("dateRange", "")), user)));
		return o;
	}

	/** A report as its readers see it: its own text in both the plain and the office fields. */
	private Object view(JsonObject r) {
		if (r == null) {
			return fail("周报不存在！");
		}
		JsonObject o = pick(r, "IsPub", "IsSend");
		o.addProperty("CurWeekCont", own(r, "CurWeekCont"));
		o.addProperty("NextWeekPlan", own(r, "NextWeekPlan"));
		o.addProperty("CurWeekCont_office", own(r, "CurWeekCont"));
		o.addProperty("NextWeekPlan_office", own(r, "NextWeekPlan"));
		o.addProperty("RecUser", names(db, str(r, "RecUserGuid")));
		List<JsonObject> data = new ArrayList<>();
		data.add(o);
		return ok("Data", data);
	}

	public Object ViewPersonMonthListForWeek(Map<String, String> p) {
		return view(report("gr", p.get("currentID")));
	}

	public Object ViewDepMonthListForWeek(Map<String, String> p) {
		return view(report("bm", p.get("currentID")));
	}

	public Object ViewJuMonthListForWeek(Map<String, String> p) {
		return view(report("j", p.get("currentID")));
	}

	/** A report sent or copied to the user: shown, and marked read. */
	public Object DispatchViewForWeek(Map<String, String> p) {
		JsonObject r = db.find(T, "Guid", p.get("currentID"));
		if (r != null) {
			read(db, COPIES, r, p.get("guid"));
		}
		return view(r);
	}

	public Object GetWeekChaoSongLoad(Map<String, String> p) {
		return view(db.find(T, "Guid", p.get("currentID")));
	}

	public Object GetChaoSongListPaged(Map<String, String> p) {
		return copies(db, T, COPIES, p);
	}

	public Object SaveDispatchUserForWeek(Map<String, String> p) {
		return copy(db, COPIES, db.find(T, "Guid", p.get("currentID")), p.get("guid"), p.get("users"));
	}

	public Object DelDispatchUserForWeek(Map<String, String> p) {
		return db.delete(COPIES, "Guid", p.get("currentID")) ? ok() : fail("抄送记录不存在！");
	}

	private Object delete(String kind, String guid) {
		return delete(db, T, COPIES, report(kind, guid), "周报不存在！");
	}

	public Object DelWeekBaseInfoListInfoForPerson(Map<String, String> p) {
		return delete("gr", p.get("curUserGuid"));
	}

	public Object DelWeekBaseInfoListInfoForDepartment(Map<String, String> p) {
		JsonObject u = db.user(p.get("guid"));
		JsonObject r = report("bm", p.get("currentID"));
		if (u == null || r != null && !owns(r, u)) {
			return fail("不能删除其他部门的周报！");
		}
		return delete("bm", p.get("currentID"));
	}

	public Object DelWeekBaseInfoListInfoForJu(Map<String, String> p) {
		return delete("j", p.get("currentID"));
	}
}
