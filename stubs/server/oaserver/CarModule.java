/*
 * Part of the stand-in OA server (see OaServer): car requests and their audit. A request is saved
 * with status 0 for the auditor chosen by the applicant, who audits it to 1 (with one of the
 * company's cars) or 2. MeetingModule's bookings go the same way and share the helpers below.
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Handles car requests in memory. SaveCLYY maps the app's key names onto a row and passes it to
 * save. save checks that the creator and every comma-joined auditor exist, and refuses to change
 * another user's request or one already audited; otherwise it stores the request at status 0 with
 * blank audit fields. CarCLYYSH runs auditable first. On approval (shstatus 1) it binds a car of
 * the auditor's company, and then audited records the status, auditor, date and remark. The static
 * helpers take the table name, so they work on any table of this shape.
 */
public class CarModule extends Module {

	static final String[] STATUS = { "待审核", "已通过", "未通过" };

	CarModule(Db db) {
		super(db);
	}

	@Override
	protected void counts(String userGuid, JsonObject reply) {
		reply.addProperty("ycCount", String.valueOf(pending(db, "carRequests", userGuid)));
	}

	public Object GetYCGLList(Map<String, String> p) {
		if (db.user(p.get("loginUser")) == null) {
			return fail("用户不存在！");
		}
		List<JsonObject> rows = listed(db, "carRequests", p, "CarGuid", p.get("CarGuid"));
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject r : page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10))) {
			JsonObject o = pick(r, "Guid", "UserName", "Desp", "Audit_Status");
			// 列表的时间为 yyyy/MM/dd HH:mm:ss（列表按此格式计算天数）
			for (String f : new String[] { "CreateDate", "StartDate", "EndDate" }) {
				o.addProperty(f, str(r, f).replace('-', '/'));
			}
			o.addProperty("Usercount", str(r, "UserCount"));
			o.addProperty("Toaddress", str(r, "ToAddress"));
			data.add(o);
		}
		JsonObject o = ok("Data", data);
		o.addProperty("Count", String.valueOf(rows.size()));
		return o;
	}

	public Object GetCLYYInfoList(Map<String, String> p) {
		return detail(db, db.find("carRequests", "Guid", p.get("Guid")));
	}

	/** 保存用车申请：键名如 CarApplyActivity 所写（Usercount、Toaddress、Audit_status）。 */
	public Object SaveCLYY(Map<String, String> p) {
		JsonObject j = json(p.get("jsonStr"));
		JsonObject row = pick(j, "Guid", "UserName", "UserAccount", "CreateUser", "CreateDate", "StartDate", "EndDate", "Desp", "Audit_User");
		row.addProperty("UserCount", str(j, "Usercount"));
		row.addProperty("ToAddress", str(j, "Toaddress"));
		row.addProperty("CarGuid", "");
		row.addProperty("CarNo", "");
		return save(db, "carRequests", row);
	}

	public Object GetCLXX(Map<String, String> p) {
		if (db.find("companies", "ID", p.get("compID")) == null) {
			return fail("单位不存在！");
		}
		List<JsonObject> cars = new ArrayList<>();
		for (JsonObject c : db.where("cars", c -> str(c, "CompID").equals(p.get("compID")))) {
			cars.add(pick(c, "Guid", "Desp"));
		}
		return ok("Data", cars);
	}

	public Object CarCLYYSH(Map<String, String> p) {
		JsonObject r = db.find("carRequests", "Guid", p.get("Guid"));
		String refused = auditable(db, r, p);
		if (refused != null) {
			return fail(refused);
		}
		if (p.get("shstatus").equals("1")) {
			JsonObject car = db.find("cars", "Guid", p.get("carGuid"));
			if (car == null || !str(car, "CompID").equals(str(db.user(p.get("loginUser")), "CompID"))) {
				return fail("请选择本单位的车辆！");
			}
			r.addProperty("CarGuid", str(car, "Guid"));
			r.addProperty("CarNo", str(car, "Desp"));
		}
		audited(r, p);
		return ok();
	}

	// ---- 用车与会议室共用 ----

	static boolean isAuditor(JsonObject r, String user) {
		return Arrays.asList(str(r, "Audit_User").split(",")).contains(user);
	}

	static int pending(Db db, String table, String user) {
		return db.where(table, r -> str(r, "Audit_Status").equals("0") && isAuditor(r, user)).size();
	}

	/** type 1 我的申请，2 待我审核，3 我已审核；可按资源（车辆、会议室）和开始时间段筛选，新的在前。 */
	static List<JsonObject> listed(Db db, String table, Map<String, String> p, String resField, String res) {
		String user = p.get("loginUser"), type = p.get("type");
		String from = p.getOrDefault("StartTime", ""), to = p.getOrDefault("EndTime", "");
		List<JsonObject> rows = db.where(table, r -> {
			String status = str(r, "Audit_Status");
			boolean mode = "1".equals(type) ? str(r, "CreateUser").equals(user)
					: "2".equals(type) ? status.equals("0") && isAuditor(r, user)
					: "3".equals(type) && !status.equals("0") && str(r, "AuditUser").equals(user);
			return mode && (res == null || res.isEmpty() || str(r, resField).equals(res))
					&& str(r, "StartDate").compareTo(from) >= 0 && (to.isEmpty() || str(r, "StartDate").compareTo(to) <= 0);
		});
		rows.sort(Comparator.comparing((JsonObject r) -> str(r, "CreateDate")).reversed());
		return rows;
	}

	/** 详情：状态为文字（未通过即被拒绝），审核人为所选处理人的姓名。 */
	static Object detail(Db db, JsonObject r) {
		if (r == null) {
			return fail("申请不存在！");
		}
		JsonObject d = r.deepCopy();
		d.addProperty("Audit_Status", STATUS[Integer.parseInt(str(r, "Audit_Status"))]);
		List<String> names = new ArrayList<>();
		for (String id : str(r, "Audit_User").split(",")) {
			names.add(db.userName(id));
		}
		d.addProperty("AuditUserName", String.join(",", names));
		JsonObject o = ok();
		o.add("Data", d);
		return o;
	}

	/** 新申请或修改待审核的申请，状态回到 0，交给所选处理人。 */
	static Object save(Db db, String table, JsonObject row) {
		if (db.user(str(row, "CreateUser")) == null) {
			return fail("用户不存在！");
		}
		for (String id : str(row, "Audit_User").split(",")) {
			if (db.user(id) == null) {
				return fail("请选择处理人！");
			}
		}
		JsonObject old = db.find(table, "Guid", str(row, "Guid"));
		if (old != null && (!str(old, "CreateUser").equals(str(row, "CreateUser")) || !str(old, "Audit_Status").equals("0"))) {
			return fail("该申请不能修改！");
		}
		db.delete(table, "Guid", str(row, "Guid"));
		row.addProperty("Audit_Status", "0");
		for (String f : new String[] { "AuditUser", "Audit_Date", "Audit_Desp" }) {
			row.addProperty(f, "");
		}
		db.insert(table, row);
		return ok();
	}

	/** Why this audit can't be done, or null. */
	static String auditable(Db db, JsonObject r, Map<String, String> p) {
		if (r == null) {
			return "申请不存在！";
		} else if (!str(r, "Audit_Status").equals("0")) {
			return "该申请已审核！";
		} else if (!isAuditor(r, p.get("loginUser"))) {
			return "您不是该申请的处理人！";
		} else if (!"1".equals(p.get("shstatus")) && !"2".equals(p.get("shstatus"))) {
			return "审核状态不正确！";
		}
		return null;
	}

	static void audited(JsonObject r, Map<String, String> p) {
		r.addProperty("Audit_Status", p.get("shstatus"));
		r.addProperty("AuditUser", p.get("loginUser"));
		r.addProperty("Audit_Date", p.get("shsj"));
		r.addProperty("Audit_Desp", p.get("shms"));
	}
}
