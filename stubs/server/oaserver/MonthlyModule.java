/*
 * Part of the stand-in OA server (see OaServer): monthly plans and their copies (the menu
 * authority is WeeklyModule's GetWeekAndMonthAuthority, whose helpers this module shares).
 * Table monthlyPlans: Guid, Kind (gr personal, bm department, j bureau), UserGuid (writer), CompID,
 * DeptID, Year, Month ("1".."12"), PreMonthTask, PlanCont, EmpTask (a department's: the summary of
 * its members' plans), PreMonthTask_Office, PlanCont_Office, EmpTask_Office (a department's own
 * text), RecUserGuid (';'-joined), IsSend (personal and department: "1" sent, "0" temp-saved;
 * bureau: synced to the education website), IsPub (department: public; bureau: published to all),
 * GuidList (the member plans a department plan summed up), ReadBy, CreateDate.
 * Table monthlyCopies: Guid, PlanGuid, UserGuid, DispatcherGuid, IsRead, CreateDate.
 * Lists show the twelve months of a year; a month without a plan offers to create one.
 */
package oaserver;

import static oaserver.WeeklyModule.defaults;
import static oaserver.WeeklyModule.has;
import static oaserver.WeeklyModule.may;
import static oaserver.WeeklyModule.names;
import static oaserver.WeeklyModule.owns;
import static oaserver.WeeklyModule.users;

import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonthlyModule extends Module {

	private static final String T = "monthlyPlans";
	private static final String COPIES = "monthlyCopies";

	MonthlyModule(Db db) {
		super(db);
	}

	private JsonObject plan(String kind, String guid) {
		JsonObject r = db.find(T, "Guid", guid);
		return r != null && str(r, "Kind").equals(kind) ? r : null;
	}

	private JsonObject month(String kind, JsonObject u, String year, int month) {
		for (JsonObject r : db.where(T, r -> str(r, "Kind").equals(kind) && str(r, "Year").equals(year)
				&& str(r, "Month").equals(String.valueOf(month)))) {
			if (owns(r, u)) {
				return r;
			}
		}
		return null;
	}

	private static int monthOf(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static JsonObject row(JsonObject r, String year, int month, String power) {
		YearMonth ym = YearMonth.of(Integer.parseInt(year), month);
		JsonObject o = new JsonObject();
		o.addProperty("Guid", str(r, "Guid"));
		o.addProperty("Year1", year);
		o.addProperty("MonthInt", String.valueOf(month));
		o.addProperty("MonthChar", String.format("%02d", month));
		o.addProperty("Jdrqqj", ym.atDay(1) + "~" + ym.atEndOfMonth());
		o.addProperty("dt", r == null ? "" : str(r, "IsSend").equals("1") ? "已发送" : "已暂存");
		o.addProperty("CreateDate", str(r, "CreateDate"));
		o.addProperty("powerValue", power);
		o.addProperty("IsPub", str(r, "IsPub"));
		o.addProperty("IsSend", str(r, "IsSend"));
		return o;
	}

	/** The rows of one kind for a year: the writer's twelve months, or what others may read. */
	private Object list(Map<String, String> p, String kind, boolean writer) {
		JsonObject u = db.user(p.get("curUserGuid"));
		String year = p.getOrDefault("year", "");
		if (u == null || !year.matches("\\d{4}")) {
			return fail("用户或年份不正确！");
		}
		List<JsonObject> rows = new ArrayList<>();
		if (writer && may(db, u, kind)) {
			for (int m = 1; m <= 12; m++) {
				JsonObject r = month(kind, u, year, m);
				rows.add(row(r, year, m, r == null ? "2" : kind.equals("gr") && str(r, "IsSend").equals("1") ? "1" : "3"));
			}
		} else if (!kind.equals("gr")) {
			for (JsonObject r : db.where(T, r -> str(r, "Kind").equals(kind) && str(r, "Year").equals(year)
					&& str(r, "IsPub").equals("1") && (kind.equals("j") || str(r, "IsSend").equals("1")
					&& str(r, "CompID").equals(str(u, "CompID"))))) {
				rows.add(row(r, year, monthOf(str(r, "Month")), "1"));
			}
		}
		return ok("Data", page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 15)));
	}

	public Object GetMonthBaseInfo(Map<String, String> p) {
		return list(p, "gr", true);
	}

	public Object GetDepMonthKsList(Map<String, String> p) {
		return list(p, "bm", false);
	}

	public Object GetJuMonthPubList(Map<String, String> p) {
		return list(p, "j", false);
	}

	public Object GetDepMonthList(Map<String, String> p) {
		return list(p, "bm", true);
	}

	public Object GetJuMonthList(Map<String, String> p) {
		return list(p, "j", true);
	}

	private Object delete(String kind, String guid) {
		return WeeklyModule.delete(db, T, COPIES, plan(kind, guid), "计划不存在！");
	}

	public Object DeletePersonalPlan(Map<String, String> p) {
		return delete("gr", p.get("currentID"));
	}

	public Object DeleteDepartmentalPlan(Map<String, String> p) {
		JsonObject u = db.user(p.get("guid"));
		JsonObject r = plan("bm", p.get("currentID"));
		if (u == null || r != null && !owns(r, u)) {
			return fail("不能删除其他部门的计划！");
		}
		return delete("bm", p.get("currentID"));
	}

	public Object DeleteJuPlan(Map<String, String> p) {
		return delete("j", p.get("currentID"));
	}

	/** A plan's own text: a department's office text, else its plain one. */
	private static String own(JsonObject r, String field) {
		return str(r, str(r, "Kind").equals("bm") ? field + "_Office" : field);
	}

	/** The sent plans of one kind that reached a receiver for a month. */
	private List<JsonObject> received(String kind, String user, String year, String month) {
		int m = monthOf(month);
		return db.where(T, r -> str(r, "Kind").equals(kind) && str(r, "IsSend").equals("1") && str(r, "Year").equals(year)
				&& str(r, "Month").equals(String.valueOf(m)) && has(str(r, "RecUserGuid"), user));
	}

	private List<JsonObject> sentRows(List<JsonObject> plans, String user) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject r : plans) {
			rows.add(WeeklyModule.sent(db, str(r, "Guid"), str(r, "UserGuid"), has(str(r, "ReadBy"), user), "已读", "未读"));
		}
		return rows;
	}

	/** The copies that reached a user for a month. */
	private List<JsonObject> copied(String user, String year, String month) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : db.where(COPIES, c -> str(c, "UserGuid").equals(user))) {
			JsonObject r = db.find(T, "Guid", str(c, "PlanGuid"));
			if (str(r, "Year").equals(year) && str(r, "Month").equals(String.valueOf(monthOf(month)))) {
				rows.add(WeeklyModule.sent(db, str(c, "PlanGuid"), str(c, "DispatcherGuid"), str(c, "IsRead").equals("1"), "已读", "未读"));
			}
		}
		return rows;
	}

	/** Personal, new: the copies that reached the writer, and the head of the unit as receiver. */
	public Object CreatePersonMonthLoad(Map<String, String> p) {
		JsonObject u = db.user(p.get("guid"));
		if (u == null) {
			return fail("用户不存在！");
		}
		JsonObject o = ok("Data", copied(str(u, "Guid"), p.get("year"), p.get("month")));
		List<JsonObject> rec = new ArrayList<>();
		rec.add(defaults(db, "bm", str(u, "CompID"), str(u, "Guid")));
		o.add("Data0", array(rec));
		return o;
	}

	public Object EditPersonMonthLoad(Map<String, String> p) {
		JsonObject r = plan("gr", p.get("currentID"));
		if (r == null) {
			return fail("计划不存在！");
		}
		JsonObject o = ok("Data", copied(p.get("guid"), str(r, "Year"), str(r, "Month")));
		JsonObject mine = pick(r, "RecUserGuid", "PreMonthTask", "PlanCont", "EmpTask");
		mine.addProperty("RecUser", names(db, str(r, "RecUserGuid")));
		List<JsonObject> data0 = new ArrayList<>();
		data0.add(mine);
		o.add("Data0", array(data0));
		return o;
	}

	/** The member plans sent to a department's writer that month, as texts to sum up. */
	private List<JsonObject> members(List<JsonObject> plans) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject r : plans) {
			JsonObject o = pick(r, "PreMonthTask", "PlanCont", "EmpTask");
			o.addProperty("guid", str(r, "Guid"));
			o.addProperty("CreateUserName", db.userName(str(r, "UserGuid")));
			rows.add(o);
		}
		return rows;
	}

	public Object CreateDepartmentalPlanningMonthLoad(Map<String, String> p) {
		JsonObject u = db.user(p.get("guid"));
		if (u == null) {
			return fail("用户不存在！");
		}
		List<JsonObject> plans = received("gr", str(u, "Guid"), p.get("year"), p.get("month"));
		JsonObject o = ok("Data1", members(plans));
		o.addProperty("isShowRecUser", may(db, u, "bm") ? "1" : "0");
		List<JsonObject> rec = new ArrayList<>();
		rec.add(defaults(db, "j", null, str(u, "Guid")));
		o.add("Data0", array(rec));
		o.add("Data2", array(sentRows(plans, str(u, "Guid"))));
		return o;
	}

	/** Department, edit: the member plans, then its own record last. */
	public Object CreateDepartmentalPlanningMonthEditLoad(Map<String, String> p) {
		JsonObject r = plan("bm", p.get("currentID"));
		if (r == null) {
			return fail("计划不存在！");
		}
		List<JsonObject> plans = received("gr", p.get("guid"), str(r, "Year"), str(r, "Month"));
		List<JsonObject> data = members(plans);
		JsonObject mine = pick(r, "IsPub", "PreMonthTask_Office", "PlanCont_Office", "EmpTask_Office");
		mine.addProperty("guid", str(r, "Guid"));
		mine.addProperty("CreateUserName", db.userName(str(r, "UserGuid")));
		mine.addProperty("RecUser", names(db, str(r, "RecUserGuid")));
		mine.addProperty("RecUserGuid", str(r, "RecUserGuid") + ";");
		data.add(mine);
		JsonObject o = ok("Data", data);
		o.add("Data2", array(sentRows(plans, p.get("guid"))));
		return o;
	}

	/** Bureau: the department plans sent to its writer that month; for an edit its own record last. */
	public Object CreateJuMonthLoad(Map<String, String> p) {
		String user = p.get("guid");
		List<JsonObject> plans = received("bm", user, p.get("year"), p.get("month"));
		List<JsonObject> data0 = new ArrayList<>();
		for (JsonObject r : plans) {
			JsonObject o = pick(r, "PreMonthTask_Office", "PlanCont_Office", "EmpTask_Office");
			o.addProperty("guid", str(r, "Guid"));
			o.addProperty("CreateUserName", db.userName(str(r, "UserGuid")));
			o.addProperty("CreateDeptName", str(db.find("departments", "ID", str(r, "DeptID")), "Name"));
			data0.add(o);
		}
		if ("edit".equals(p.get("action"))) {
			JsonObject r = plan("j", p.get("currentID"));
			if (r == null) {
				return fail("计划不存在！");
			}
			JsonObject mine = pick(r, "IsPub", "IsSend");
			mine.addProperty("guid", str(r, "Guid"));
			mine.addProperty("PreMonthTask_Office", own(r, "PreMonthTask"));
			mine.addProperty("PlanCont_Office", own(r, "PlanCont"));
			mine.addProperty("EmpTask_Office", own(r, "EmpTask"));
			data0.add(mine);
		}
		JsonObject o = ok("Data", sentRows(plans, user));
		o.add("Data0", array(data0));
		return o;
	}

	/** Saves a plan: on edit the one of that Guid, else the writer's of that month or a new one. */
	private Object save(Map<String, String> p, String kind, String send) {
		JsonObject u = db.user(p.get("guid"));
		if (u == null || !may(db, u, kind)) {
			return fail("没有填写该计划的权限！");
		}
		String year = p.getOrDefault("year", "");
		int m = monthOf(p.getOrDefault("month", ""));
		JsonObject r = "edit".equals(p.get("action")) ? plan(kind, p.get("currentID")) : month(kind, u, year, m);
		if ("edit".equals(p.get("action")) && (r == null || !owns(r, u))) {
			return fail("计划不存在！");
		}
		String own = kind.equals("bm") ? p.getOrDefault("preMonthTaskOffice", "") : p.getOrDefault("preMonthTask", "");
		if (own.trim().isEmpty() || !year.matches("\\d{4}") || m < 1 || m > 12) {
			return fail("上月完成情况和月份不能为空！");
		}
		List<String> receivers = users(db, p.get("receiveUser"));
		if (kind.equals("gr") && receivers.isEmpty()) {
			return fail("上报接收人不能为空！");
		}
		if (r == null) {
			r = new JsonObject();
			r.addProperty("Guid", Db.guid());
			r.addProperty("Kind", kind);
			r.addProperty("UserGuid", str(u, "Guid"));
			r.addProperty("CompID", str(u, "CompID"));
			r.addProperty("DeptID", str(u, "DeptID"));
			r.addProperty("Year", year);
			r.addProperty("Month", String.valueOf(m));
			r.addProperty("CreateDate", Db.now());
			r.addProperty("ReadBy", "");
			db.insert(T, r);
		}
		r.addProperty("PreMonthTask", p.getOrDefault("preMonthTask", ""));
		r.addProperty("PlanCont", p.getOrDefault("planCont", ""));
		r.addProperty("EmpTask", p.getOrDefault("empTask", ""));
		r.addProperty("PreMonthTask_Office", p.getOrDefault("preMonthTaskOffice", ""));
		r.addProperty("PlanCont_Office", p.getOrDefault("planContOffice", ""));
		r.addProperty("EmpTask_Office", p.getOrDefault("empTaskOffice", ""));
		r.addProperty("RecUserGuid", String.join(";", receivers));
		r.addProperty("IsSend", send);
		r.addProperty("IsPub", "1".equals(p.get("isPub")) ? "1" : "0");
		r.addProperty("GuidList", p.getOrDefault("guidList", ""));
		return ok();
	}

	public Object SaveTempPersonMonth(Map<String, String> p) {
		return save(p, "gr", "0");
	}

	public Object SaveAndSendPersonMonth(Map<String, String> p) {
		return save(p, "gr", "1");
	}

	public Object SaveTempDepartmentalMonth(Map<String, String> p) {
		return save(p, "bm", "1".equals(p.get("isTemp")) ? "1" : "0");
	}

	public Object SaveTempJuMonth(Map<String, String> p) {
		return save(p, "j", "1".equals(p.get("isSend")) ? "1" : "0");
	}

	/** A plan as its readers see it: its own text in both the plain and the office fields. */
	private Object view(JsonObject r) {
		if (r == null) {
			return fail("计划不存在！");
		}
		JsonObject o = pick(r, "IsPub", "IsSend");
		for (String f : new String[] { "PreMonthTask", "PlanCont", "EmpTask" }) {
			o.addProperty(f, own(r, f));
			o.addProperty(f + "_Office", own(r, f));
		}
		o.addProperty("RecUser", names(db, str(r, "RecUserGuid")));
		o.addProperty("yearMonth", str(r, "Year") + "年" + str(r, "Month") + "月");
		List<JsonObject> data = new ArrayList<>();
		data.add(o);
		return ok("Data", data);
	}

	/** A plan sent or copied to the user: shown, and marked read. */
	public Object DispatchView(Map<String, String> p) {
		JsonObject r = db.find(T, "Guid", p.get("currentID"));
		if (r != null) {
			WeeklyModule.read(db, COPIES, r, p.get("guid"));
		}
		return view(r);
	}

	public Object ViewDepMonthList(Map<String, String> p) {
		return view(db.find(T, "Guid", p.get("currentID")));
	}

	public Object ViewJuMonthList(Map<String, String> p) {
		return view(db.find(T, "Guid", p.get("currentID")));
	}

	public Object CCMonthGetListByPlanGuidPageChanged(Map<String, String> p) {
		return WeeklyModule.copies(db, T, COPIES, p);
	}

	/** The personal or department plan to copy. */
	public Object CCMonthBaseInfoJList(Map<String, String> p) {
		JsonObject r = db.find(T, "Guid", p.get("currentID"));
		return view(str(r, "Kind").equals("j") ? null : r);
	}

	/** Any plan to copy. */
	public Object CCMonthBaseInfoOtherJList(Map<String, String> p) {
		return view(db.find(T, "Guid", p.get("currentID")));
	}

	public Object SaveDispatchUser(Map<String, String> p) {
		return WeeklyModule.copy(db, COPIES, db.find(T, "Guid", p.get("currentID")), p.get("guid"), p.get("users"));
	}

	public Object DelDispatchUser(Map<String, String> p) {
		return db.delete(COPIES, "Guid", p.get("currentID")) ? ok() : fail("抄送记录不存在！");
	}
}
