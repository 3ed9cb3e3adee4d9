/*
 * Part of the stand-in OA server (see OaServer): leave applications and their approval flows.
 * A member's leave (IsLeader 0) walks the steps of table leaveSteps: each agree sends it to the
 * handlers chosen for the next step, the last step archives it (Status 2), a refusal ends it (9).
 * A leader's leave (IsLeader 1) goes office (StepId -1), supervising leader (1), principal leader
 * (2); the office's choice of type says whether the supervising leader passes it on (IsTran 1).
 * The step helpers below are shared with SealModule, whose flow works the same way.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LeaveModule extends Module {

	LeaveModule(Db db) {
		super(db);
	}

	@Override
	protected void counts(String userGuid, JsonObject reply) {
		reply.addProperty("qjCount", String.valueOf(pendingFor(db, "leaves", userGuid).size()));
	}

	// ---- shared by the member flow and the seal flow ----

	/** "Key_value_@Key_value_" (as the forms send dbFieldVal) into the row. */
	static void fields(JsonObject row, String dbFieldVal) {
		for (String part : dbFieldVal.split("_@")) {
			if (part.endsWith("_")) {
				part = part.substring(0, part.length() - 1);
			}
			int i = part.indexOf('_');
			if (i > 0) {
				row.addProperty(part.substring(0, i), part.substring(i + 1));
			}
		}
	}

	static boolean handles(JsonObject row, String user) {
		return "1".equals(Db.str(row, "Status")) && Arrays.asList(Db.str(row, "DealUserGuid").split(",")).contains(user);
	}

	static List<JsonObject> pendingFor(Db db, String table, String user) {
		return db.where(table, r -> handles(r, user));
	}

	/** Sends the row to a step and its handlers (comma-joined guids); false if one is unknown. */
	static boolean moveTo(Db db, JsonObject row, JsonObject step, String handlers) {
		List<String> names = new ArrayList<>();
		for (String g : handlers.split(",")) {
			if (db.user(g.trim()) == null) {
				return false;
			}
			names.add(db.userName(g.trim()));
		}
		row.addProperty("Status", "1");
		row.addProperty("StepId", Db.str(step, "StepId"));
		row.addProperty("StepName", Db.str(step, "StepName"));
		row.addProperty("DealUserGuid", handlers.replace(" ", ""));
		row.addProperty("DealUser", String.join(",", names));
		return true;
	}

	static void end(JsonObject row, String status) {
		row.addProperty("Status", status);
		row.addProperty("DealUserGuid", "");
		row.addProperty("DealUser", "");
	}

	static void log(Db db, String table, JsonObject row, String user, String stepName, String content) {
		JsonObject l = new JsonObject();
		l.addProperty("FileGuid", Db.str(row, "Guid"));
		l.addProperty("UserGuid", user);
		l.addProperty("CreateUser", db.userName(user));
		l.addProperty("StepName", stepName);
		l.addProperty("CreateDate", Db.now());
		l.addProperty("Content", content);
		db.insert(table, l);
	}

	/** The step-info reply (VacationStepDto / GongzhangStepDto) of the row's current step. */
	static JsonObject stepInfo(Db db, String steps, JsonObject row, boolean userList) {
		JsonObject cur = db.find(steps, "StepId", Db.str(row, "StepId"));
		JsonObject next = db.find(steps, "StepId", Db.str(cur, "Next"));
		JsonObject s = new JsonObject();
		s.addProperty("StepId", Db.str(cur, "StepId"));
		s.addProperty("StepName", Db.str(cur, "StepName"));
		s.addProperty("FlowId", steps);
		s.addProperty("IsCanDispatch", "0");
		s.addProperty("IsCanArchive", next == null ? "1" : "0");
		s.addProperty("CurMsgField", "");
		JsonArray nexts = new JsonArray();
		if (next != null) {
			JsonObject n = pick(next, "StepId", "StepName");
			String handler = Db.str(next, "DealUser");
			if (userList) {
				JsonArray us = new JsonArray();
				for (String g : handler.split(",")) {
					JsonObject u = new JsonObject();
					u.addProperty("UserGuid", g);
					u.addProperty("UserName", db.userName(g));
					us.add(u);
				}
				n.add("DealUser", us);
			} else {
				n.addProperty("DealUser", handler);
			}
			nexts.add(n);
		}
		s.add("NextStepJson", nexts);
		return ok("Status", List.of(s));
	}

	/** The create-page reply (VacationFlowDto / GongzhangFlowDto): first step and the next one. */
	static JsonObject createPage(Db db, String steps) {
		JsonObject first = db.rows(steps).get(0);
		JsonObject next = db.find(steps, "StepId", Db.str(first, "Next"));
		JsonObject s = new JsonObject();
		s.addProperty("flowID", steps);
		s.addProperty("FormGuid", steps + "-form");
		s.addProperty("firstStepID", Db.str(first, "StepId"));
		s.addProperty("firsStepName", Db.str(first, "StepName"));
		JsonArray ids = new JsonArray();
		ids.add(Db.str(next, "StepId"));
		JsonArray names = new JsonArray();
		names.add(Db.str(next, "StepName"));
		s.add("nextStepID", ids);
		s.add("nextStepName", names);
		return ok("Status", List.of(s));
	}

	/**
	 * Saves a form (new, or a returned one sent again) and sends it on as strNextFlow says:
	 * "stepId|guid_User,guid_User".
	 */
	static JsonObject save(Db db, String table, String steps, Map<String, String> p) {
		String user = p.get("loginUser");
		String[] flow = String.valueOf(p.get("strNextFlow")).split("\\|");
		JsonObject step = db.find(steps, "StepId", flow[0]);
		if (db.user(user) == null || step == null || flow.length < 2) {
			return fail("参数错误！");
		}
		JsonObject row = db.find(table, "Guid", p.get("docGuid"));
		boolean isNew = row == null;
		if (isNew) {
			row = new JsonObject();
			row.addProperty("Guid", p.get("docGuid"));
			row.addProperty("CreateUser", user);
			row.addProperty("CreateDate", Db.now());
			row.addProperty("Memo", "");
		} else if (!Db.str(row, "CreateUser").equals(user) || !"0".equals(Db.str(row, "Status"))) {
			return fail("该单据不能修改！");
		}
		fields(row, p.get("dbFieldVal"));
		row.addProperty("DocFormGuid", String.valueOf(p.get("docFormGuid")));
		if (!moveTo(db, row, step, flow[1].replace("_User", ""))) {
			return fail("处理人不存在！");
		}
		if (isNew) {
			db.insert(table, row);
		}
		return ok();
	}

	/** Agree (next step and handlers), archive (Status 2) or refuse (9) by the row's handler. */
	static JsonObject deal(Db db, String table, String steps, String logs, String jsonStr, String end) {
		JsonObject j = json(jsonStr);
		JsonObject row = db.find(table, "Guid", Db.str(j, "FileGuid"));
		String user = Db.str(j, "CurUserGuid");
		if (row == null || !handles(row, user)) {
			return fail("没有待处理的单据！");
		}
		String stepName = Db.str(row, "StepName");
		if (end == null) {
			JsonObject next = db.find(steps, "StepId", Db.str(j, "NextStepId"));
			if (next == null || !moveTo(db, row, next, Db.str(j, "DealUserGuid"))) {
				return fail("下一步或处理人不存在！");
			}
		} else {
			end(row, end);
		}
		if (j.has("Memo")) {
			row.addProperty("Memo", Db.str(j, "Memo"));
		}
		log(db, logs, row, user, "9".equals(end) ? stepName + "（不同意）" : stepName, Db.str(j, "YJ"));
		return ok();
	}

	/** The log reply: the application first, then every step dealt with. */
	static JsonObject logOf(Db db, String table, String logs, String guid) {
		JsonObject row = db.find(table, "Guid", guid);
		if (row == null) {
			return fail("单据不存在！");
		}
		List<JsonObject> list = new ArrayList<>();
		JsonObject first = new JsonObject();
		first.addProperty("CreateUser", Db.str(row, "UserName"));
		first.addProperty("StepName", "申请");
		first.addProperty("CreateDate", Db.str(row, "CreateDate"));
		first.addProperty("Content", Db.str(row, "Title"));
		list.add(first);
		for (JsonObject l : db.where(logs, l -> Db.str(l, "FileGuid").equals(guid))) {
			list.add(pick(l, "CreateUser", "StepName", "CreateDate", "Content"));
		}
		return ok("Status", list);
	}

	/** The rows whose log holds the user, newest first. */
	static List<JsonObject> dealtBy(Db db, String table, String logs, String user) {
		Set<String> guids = new LinkedHashSet<>();
		for (JsonObject l : db.where(logs, l -> Db.str(l, "UserGuid").equals(user))) {
			guids.add(Db.str(l, "FileGuid"));
		}
		return db.where(table, r -> guids.contains(Db.str(r, "Guid")));
	}

	static List<JsonObject> newestFirst(List<JsonObject> rows) {
		rows.sort(Comparator.comparing((JsonObject r) -> Db.str(r, "CreateDate")).reversed());
		return rows;
	}

	static String days(String start, String end) {
		try {
			return String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end)) + 1);
		} catch (Exception e) {
			return "";
		}
	}

	static JsonObject detail(JsonObject row, String... fields) {
		JsonObject t = new JsonObject();
		t.add("Table", array(List.of(pick(row, fields))));
		return ok("Status", List.of(t));
	}

	// ---- lists, forms, the member flow ----

	/** SearchType 1: my own, 3: my leader leaves, 2 with Status 1: waiting for me, 2 with 2: dealt by me. */
	public Object GetSQDList(Map<String, String> p) {
		String user = p.get("CurrentUserGUID");
		String type = p.get("SearchType");
		List<JsonObject> rows;
		if ("2".equals(type)) {
			rows = "1".equals(p.get("Status")) ? pendingFor(db, "leaves", user) : dealtBy(db, "leaves", "leaveLogs", user);
		} else {
			String leader = "3".equals(type) ? "1" : "0";
			rows = db.where("leaves", r -> str(r, "CreateUser").equals(user) && str(r, "IsLeader").equals(leader));
		}
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject r : page(newestFirst(rows), num(p, "curPageIndex", 1), num(p, "curPageSize", 10))) {
			JsonObject o = pick(r, "Guid", "DeptName", "Title", "VacationTypeName", "StepName", "CreateDate", "DealUser",
					"DealUserGuid", "IsLeader", "Status", "TotalDay", "StartDate", "EndDate");
			o.addProperty("username", str(r, "UserName"));
			o.addProperty("Sp_StatusName", statusName(str(r, "Status")));
			data.add(o);
		}
		JsonObject o = ok("Data", data);
		o.addProperty("Count", String.valueOf(rows.size()));
		return o;
	}

	private static String statusName(String status) {
		switch (status) {
		case "1": return "审批中";
		case "2": return "审批同意";
		case "9": return "审批拒绝";
		default: return "暂存";
		}
	}

	public Object GetVacationTypeInfoList(Map<String, String> p) {
		return ok("Status", db.rows("leaveTypes"));
	}

	public Object GetCreatePageFlowIDandFormGuidJson(Map<String, String> p) {
		return createPage(db, "leaveSteps");
	}

	public Object SaveDocFormInfo(Map<String, String> p) {
		return saveLeave(p, null);
	}

	private Object saveLeave(Map<String, String> p, String leaderNext) {
		if (leaderNext != null) {
			// 领导请假：先到办公室（步骤-1）
			p.put("strNextFlow", "-1|" + leaderNext + "_User");
		}
		JsonObject check = new JsonObject();
		fields(check, String.valueOf(p.get("dbFieldVal")));
		JsonObject type = db.find("leaveTypes", "ID", str(check, "VacationType"));
		if (type == null || str(check, "Title").isEmpty()) {
			return fail("请假类型或事由不能为空！");
		}
		JsonObject reply = save(db, "leaves", leaderNext != null ? "leaderLeaveSteps" : "leaveSteps", p);
		JsonObject row = db.find("leaves", "Guid", p.get("docGuid"));
		if (row != null && "1".equals(str(reply, "Success"))) {
			row.addProperty("VacationTypeName", str(type, "Name"));
			row.addProperty("IsTran", "");
		}
		return reply;
	}

	public Object GetSQDInfoList(Map<String, String> p) {
		JsonObject row = db.find("leaves", "Guid", p.get("curFileGuid"));
		if (row == null) {
			return fail("单据不存在！");
		}
		return detail(row, "Guid", "UserName", "DeptName", "DutyName", "VacationType", "StartDate", "EndDate", "TotalDay",
				"Title", "Memo", "StepId", "Status", "CreateUser", "CreateDate", "IsLeader", "DocFormGuid");
	}

	public Object GetSQDFlowDealStepInfo(Map<String, String> p) {
		JsonObject row = db.find("leaves", "Guid", p.get("curFileGuid"));
		if (row == null || !handles(row, p.get("curUserGuid"))) {
			return fail("没有待处理的单据！");
		}
		return stepInfo(db, "leaveSteps", row, false);
	}

	public Object InsOrUpSQDFlowStepDeal(Map<String, String> p) {
		return deal(db, "leaves", "leaveSteps", "leaveLogs", p.get("jsonStr"), null);
	}

	public Object InsOrUpdSQDFlowStepDealArchive(Map<String, String> p) {
		return deal(db, "leaves", "leaveSteps", "leaveLogs", p.get("jsonStr"), "2");
	}

	public Object SPDArchiveNo(Map<String, String> p) {
		return deal(db, "leaves", "leaveSteps", "leaveLogs", p.get("jsonStr"), "9");
	}

	public Object GetSQDDealLogJson(Map<String, String> p) {
		return logOf(db, "leaves", "leaveLogs", p.get("curFileGuid"));
	}

	// ---- the leader flow ----

	public Object GetNextApproveUserForXLD(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : db.where("leaderLeaveApprovers", a -> str(a, "Step").equals(p.get("stepId")))) {
			list.add(pick(a, "GUID", "Name"));
		}
		return ok("Status", list);
	}

	public Object SaveDocFormInfoForXLD(Map<String, String> p) {
		return saveLeave(p, String.valueOf(p.get("XLDNextSpr")));
	}

	public Object GetLatestAuditStepXLD(Map<String, String> p) {
		JsonObject row = db.find("leaves", "Guid", p.get("curFileGuid"));
		if (row == null || !"1".equals(str(row, "IsLeader")) || !"1".equals(str(row, "Status"))) {
			return fail("没有待审核的步骤！");
		}
		JsonObject o = ok();
		o.addProperty("StepId", str(row, "StepId"));
		o.addProperty("IsTran", str(row, "IsTran"));
		return o;
	}

	public Object GetBgsNextStepsForXLD(Map<String, String> p) {
		return ok("Status", db.rows("leaderLeaveBgsSteps"));
	}

	public Object GetFgldNextStepsForXLD(Map<String, String> p) {
		return ok("Status", db.rows("leaderLeaveFgldSteps"));
	}

	public Object AuditBGS(Map<String, String> p) {
		return audit(p, "-1", "1");
	}

	public Object AuditFGLD(Map<String, String> p) {
		return audit(p, "1", "2");
	}

	public Object ArciveBGS(Map<String, String> p) {
		return audit(p, "-1", null);
	}

	public Object ArciveFGLD(Map<String, String> p) {
		return audit(p, "1", null);
	}

	public Object ArciveJLD(Map<String, String> p) {
		return audit(p, "2", null);
	}

	private static final List<String> LEADER_STEPS = List.of("-1", "1", "2");
	private static final String[] OPINIONS = { "办公室审核意见", "分管领导审核意见", "主要领导审核意见" };

	/** A leader leave's step dealt with by its handler: on to the next step, or ended (isTY 1: 2, else 9). */
	private Object audit(Map<String, String> p, String at, String next) {
		JsonObject row = db.find("leaves", "Guid", p.get("docGuid"));
		if (row == null || !"1".equals(str(row, "IsLeader")) || !"1".equals(str(row, "Status")) || !at.equals(str(row, "StepId"))) {
			return fail("没有待审核的步骤！");
		}
		String handler = str(row, "DealUserGuid");
		if (next != null) {
			if (!moveTo(db, row, db.find("leaderLeaveSteps", "StepId", next), String.valueOf(p.get("XLDNextSpr")))) {
				return fail("处理人不存在！");
			}
			if (p.containsKey("type")) {
				row.addProperty("IsTran", "2".equals(p.get("type")) ? "1" : "0");
			}
		} else {
			end(row, "1".equals(p.get("isTY")) ? "2" : "9");
		}
		int i = LEADER_STEPS.indexOf(at);
		JsonObject l = new JsonObject();
		l.addProperty("FileGuid", str(row, "Guid"));
		l.addProperty("UserGuid", handler);
		l.addProperty("ID", String.valueOf(i + 1));
		l.addProperty("UserName", db.userName(handler));
		l.addProperty("spyj", "1".equals(p.get("isTY")) ? "同意" : "不同意");
		l.addProperty("psyj", String.valueOf(p.get("psyj")));
		l.addProperty("shsj", Db.now());
		l.addProperty("yjName", OPINIONS[i]);
		db.insert("leaveLogs", l);
		return ok();
	}

	/** Entry 0 is the application, then the office's, supervising and principal leader's opinions. */
	public Object GetHistoryAuditListXLD(Map<String, String> p) {
		JsonObject row = db.find("leaves", "Guid", p.get("curFileGuid"));
		if (row == null) {
			return fail("单据不存在！");
		}
		List<JsonObject> list = new ArrayList<>();
		JsonObject first = new JsonObject();
		first.addProperty("ID", "0");
		first.addProperty("UserName", str(row, "UserName"));
		first.addProperty("spyj", "");
		first.addProperty("psyj", str(row, "Title"));
		first.addProperty("shsj", str(row, "CreateDate"));
		first.addProperty("yjName", "申请");
		list.add(first);
		List<JsonObject> audits = db.where("leaveLogs", l -> str(l, "FileGuid").equals(str(row, "Guid")) && l.has("ID"));
		audits.sort(Comparator.comparing((JsonObject l) -> str(l, "ID")));
		for (JsonObject l : audits) {
			list.add(pick(l, "ID", "UserName", "spyj", "psyj", "shsj", "yjName"));
		}
		return ok("Status", list);
	}

	public Object GetAttachJsonForXLD(Map<String, String> p) {
		if (db.find("leaves", "Guid", p.get("guid")) == null) {
			return fail("单据不存在！");
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : db.where("leaveAttachments", a -> str(a, "FileGuid").equals(p.get("guid")))) {
			list.add(pick(a, "ID", "FileName", "Files"));
		}
		return ok("CurAppUser", list);
	}
}
