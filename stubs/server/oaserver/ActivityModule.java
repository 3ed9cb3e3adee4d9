/*
 * Part of the stand-in OA server (see OaServer): activities and their approval steps.
 * Tables: activities (the request's fields as HuodongDetailDataDto names them, with Status "1" in
 * approval / "2" ended, Hdzt the state as text and NextSpr the waiting approver's guid),
 * activitySteps (Wcbaguid, splx 0-5, sprguid, spyj, psyj, shsj empty while waiting), activityAttachs
 * (Wcbaguid, AttachType = one of the 13 kinds, FileName, FilePath; the bytes in "files").
 * Steps: 0 提交申请, 1 校安保部门, 2 分管校长或校长 (a small local activity is filed by the school
 * here: Sfxxba "1"), 3 局相关业务科室, 4 政保科, 5 分管领导 (备案). Sfty 1 agree, 0 send back, 2 disagree.
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ActivityModule extends Module {

	static final String[] ATTACH_KINDS = { "Wchdxy", "Rybxd", "Zcht", "Dlxkz", "WchdCar", "Cbdwyyzz", "Lxsjyxk",
			"Xxhdzzfa", "Xxhdaqcsfa", "Xxgjzs", "Cbdwzzfa", "Cbdwaqcs", "Shsjhd" };

	ActivityModule(Db db) {
		super(db);
	}

	@Override
	protected void counts(String userGuid, JsonObject reply) {
		reply.addProperty("WchdCount", String.valueOf(waitingFor(userGuid).size()));
	}

	private List<JsonObject> waitingFor(String user) {
		return db.where("activities", a -> str(a, "Status").equals("1") && str(a, "NextSpr").contains(user));
	}

	private List<JsonObject> steps(String guid) {
		List<JsonObject> list = db.where("activitySteps", s -> str(s, "Wcbaguid").equals(guid));
		list.sort(Comparator.comparing((JsonObject s) -> str(s, "createtime")).thenComparing(s -> str(s, "splx")));
		return list;
	}

	private boolean approvedBy(String guid, String user) {
		return steps(guid).stream().anyMatch(s -> str(s, "sprguid").equals(user) && !str(s, "shsj").isEmpty()
				&& !str(s, "splx").equals("0"));
	}

	/** type 0: my requests; 1: in approval, waiting for me or approved by me; 2: ended, approved by me. */
	public Object GetHDSQList(Map<String, String> p) {
		String user = p.get("loginUser");
		String type = p.get("type");
		String key = p.getOrDefault("keyVal", "");
		List<JsonObject> rows = db.where("activities", a -> str(a, "Hdtitle").contains(key) && ("0".equals(type)
				? str(a, "CreateUser").equals(user)
				: str(a, "Status").equals(type) && (str(a, "NextSpr").contains(user) || approvedBy(str(a, "Guid"), user))));
		rows.sort(Comparator.comparing((JsonObject a) -> str(a, "HdsqDate")).reversed());
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject a : page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10))) {
			JsonObject o = pick(a, "Guid", "Hdtitle", "HdsqDate", "CreateUser", "HdstartDate", "HdendDate", "NextSpr", "Status");
			o.addProperty("UserName", db.userName(str(a, "CreateUser")));
			data.add(o);
		}
		JsonObject o = ok("Data", data);
		o.addProperty("Count", String.valueOf(rows.size()));
		return o;
	}

	/** The request joined with each of its steps from 1 on (the waiting one too), and its 13 attachment lists. */
	public Object GetHDSQInfoList(Map<String, String> p) {
		JsonObject a = db.find("activities", "Guid", p.get("Guid"));
		if (a == null) {
			return fail("活动申请不存在！");
		}
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject s : steps(str(a, "Guid"))) {
			if (!str(s, "splx").equals("0")) {
				data.add(join(a, s));
			}
		}
		JsonObject o = ok("Data", data);
		for (String kind : ATTACH_KINDS) {
			o.add(kind + "Attach", array(db.where("activityAttachs",
					f -> str(f, "Wcbaguid").equals(str(a, "Guid")) && str(f, "AttachType").equals(kind))));
		}
		return o;
	}

	private JsonObject join(JsonObject a, JsonObject s) {
		JsonObject o = a.deepCopy();
		o.addProperty("CreateUserName", db.userName(str(a, "CreateUser")));
		for (String f : new String[] { "splx", "sprguid", "spyj", "psyj", "shsj", "createtime", "isuser" }) {
			o.addProperty(f, str(s, f));
		}
		o.addProperty("UserName", db.userName(str(s, "sprguid")));
		return o;
	}

	/** The step waiting for its approver. */
	public Object GetHDLC(Map<String, String> p) {
		JsonObject s = waitingStep(p.get("Guid"));
		if (s == null) {
			return fail("该活动没有待审批的步骤！");
		}
		JsonObject o = ok();
		JsonObject d = pick(s, "ID", "splx", "sprguid", "spyj", "psyj", "shsj", "createtime", "isuser");
		d.addProperty("UserName", db.userName(str(s, "sprguid")));
		o.add("Data", d);
		return o;
	}

	private JsonObject waitingStep(String guid) {
		for (JsonObject s : steps(guid)) {
			if (str(s, "shsj").isEmpty()) {
				return s;
			}
		}
		return null;
	}

	/** The approver's decision on the waiting step: on to NextSpr at the next step, filed, sent back or refused. */
	public Object ActivitySH(Map<String, String> p) {
		JsonObject j = json(p.get("jsonStr"));
		String user = str(j, "CreateUser");
		JsonObject a = db.find("activities", "Guid", str(j, "Guid"));
		JsonObject s = a == null ? null : waitingStep(str(a, "Guid"));
		if (s == null || !str(a, "NextSpr").contains(user)) {
			return fail("该活动不在您的待审批中！");
		}
		if (!str(s, "splx").equals(p.get("splx"))) {
			return fail("审批步骤已变化！");
		}
		int step = Integer.parseInt(str(s, "splx"));
		String sfty = p.get("Sfty");
		String next = p.getOrDefault("NextSpr", "");
		boolean filing = "1".equals(p.get("Sfxxba")) || step == 5;
		if ("1".equals(sfty) && !filing && next.isEmpty()) {
			return fail("请选择处理人！");
		}
		s.addProperty("sprguid", user);
		s.addProperty("spyj", "1".equals(sfty) ? "同意" : "0".equals(sfty) ? "退回" : "不同意");
		s.addProperty("psyj", p.getOrDefault("psyj", ""));
		s.addProperty("shsj", Db.now());
		if ("1".equals(sfty) && !filing) {
			JsonObject n = new JsonObject();
			n.addProperty("ID", Db.guid());
			n.addProperty("Wcbaguid", str(a, "Guid"));
			n.addProperty("splx", String.valueOf(step + 1));
			n.addProperty("sprguid", next);
			n.addProperty("createtime", Db.now());
			n.addProperty("isuser", "0");
			db.insert("activitySteps", n);
			a.addProperty("NextSpr", next);
			a.addProperty("Hdzt", "审批中");
		} else {
			a.addProperty("Status", "2");
			a.addProperty("NextSpr", "");
			a.addProperty("Hdzt", !"1".equals(sfty) ? ("0".equals(sfty) ? "已退回" : "未通过")
					: step == 2 ? "学校已备案" : "已备案");
		}
		return ok();
	}

	/** The request's log: every step, the waiting one with an empty time. */
	public Object WcbaFlowLog(Map<String, String> p) {
		JsonObject a = db.find("activities", "Guid", p.get("guid"));
		if (a == null) {
			return fail("活动申请不存在！");
		}
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject s : steps(str(a, "Guid"))) {
			JsonObject o = pick(s, "ID", "Wcbaguid", "splx", "sprguid", "spyj", "psyj", "shsj", "createtime");
			o.addProperty("UserName", db.userName(str(s, "sprguid")));
			o.addProperty("Status", str(a, "Status"));
			o.addProperty("Nextspr", str(a, "NextSpr"));
			o.addProperty("Hdzt", str(a, "Hdzt"));
			o.addProperty("Isuser", str(s, "isuser"));
			data.add(o);
		}
		return ok("Data", data);
	}

	/** type 4: the bureau's offices (one company with its departments); 5: the units under it. */
	public Object GetDeartInfo(Map<String, String> p) {
		String kind = "4".equals(p.get("type")) ? "bureau" : "5".equals(p.get("type")) ? "school" : null;
		if (kind == null) {
			return fail("类型错误！");
		}
		List<JsonObject> comps = new ArrayList<>();
		for (JsonObject c : db.where("companies", c -> str(c, "Type").equals(kind))) {
			JsonObject o = new JsonObject();
			o.addProperty("ID", str(c, "ID"));
			o.addProperty("CompName", str(c, "Name"));
			List<JsonObject> depts = new ArrayList<>();
			for (JsonObject d : db.where("departments", d -> str(d, "CompID").equals(str(c, "ID")))) {
				JsonObject od = pick(d, "ID", "CompID");
				od.addProperty("DeptName", str(d, "Name"));
				depts.add(od);
			}
			o.add("lstDepart", array(depts));
			comps.add(o);
		}
		JsonObject data = new JsonObject();
		data.add("lstComp", array(comps));
		return ok("Data", List.of(data));
	}

	/** The users of a unit's department (strDeptID "0": the whole unit); ID is the user's guid, as NextSpr holds it. */
	public Object GetDepartmentUsers(Map<String, String> p) {
		String comp = p.get("strCompID");
		String dept = p.get("strDeptID");
		if (db.find("companies", "ID", comp) == null) {
			return fail("单位不存在！");
		}
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject u : db.where("users", u -> str(u, "CompID").equals(comp)
				&& ("0".equals(dept) || str(u, "DeptID").equals(dept)))) {
			JsonObject o = new JsonObject();
			o.addProperty("ID", str(u, "Guid"));
			o.addProperty("UserName", str(u, "Name"));
			data.add(o);
		}
		return ok("Data", data);
	}
}
