/*
 * Part of the stand-in OA server (see OaServer): seal-use requests and their approval flow.
 * A request walks the steps of table sealSteps, one handler each (the step's DealUser is offered
 * as the default): agree moves it on and logs, the last step archives it (Status 2), 退回 returns
 * it to the applicant (0), who may edit and send it again. The step helpers are LeaveModule's.
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SealModule extends Module {

	SealModule(Db db) {
		super(db);
	}

	@Override
	protected void counts(String userGuid, JsonObject reply) {
		reply.addProperty("yzCount", String.valueOf(LeaveModule.pendingFor(db, "seals", userGuid).size()));
	}

	/** SearchType 0: my own requests; 1 with Status 1: waiting for me, 1 with 2: dealt by me. */
	public Object GetGZList(Map<String, String> p) {
		String user = p.get("CurrentUserGUID");
		List<JsonObject> rows;
		if ("1".equals(p.get("SearchType"))) {
			rows = "1".equals(p.get("Status")) ? LeaveModule.pendingFor(db, "seals", user)
					: LeaveModule.dealtBy(db, "seals", "sealLogs", user);
		} else {
			rows = db.where("seals", r -> str(r, "CreateUser").equals(user));
		}
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject r : page(LeaveModule.newestFirst(rows), num(p, "curPageIndex", 1), num(p, "curPageSize", 10))) {
			data.add(pick(r, "Guid", "CreateDate", "UserName", "Day", "StartDate", "EndDate", "Title", "Status", "DealUserGuid"));
		}
		JsonObject o = ok("Data", data);
		o.addProperty("Count", String.valueOf(rows.size()));
		return o;
	}

	public Object GetGZCreatePageFlowIDandFormGuidJson(Map<String, String> p) {
		return LeaveModule.createPage(db, "sealSteps");
	}

	public Object SaveGZDocFormInfo(Map<String, String> p) {
		JsonObject check = new JsonObject();
		LeaveModule.fields(check, String.valueOf(p.get("dbFieldVal")));
		if (str(check, "Title").isEmpty()) {
			return fail("使用事由不能为空！");
		}
		JsonObject reply = LeaveModule.save(db, "seals", "sealSteps", p);
		JsonObject row = db.find("seals", "Guid", p.get("docGuid"));
		if (row != null) {
			row.addProperty("Day", LeaveModule.days(str(row, "StartDate"), str(row, "EndDate")));
		}
		return reply;
	}

	public Object GetGZInfoList(Map<String, String> p) {
		JsonObject row = db.find("seals", "Guid", p.get("curFileGuid"));
		if (row == null) {
			return fail("单据不存在！");
		}
		JsonObject o = LeaveModule.detail(row, "Guid", "UserName", "DeptName", "DutyName", "SealType", "StartDate", "EndDate",
				"Title", "Memo", "StepId", "Status", "CreateUser", "CreateDate", "DocFormGuid");
		List<JsonObject> attach = new ArrayList<>();
		for (JsonObject a : db.where("sealAttachments", a -> str(a, "FileGuid").equals(str(row, "Guid")))) {
			JsonObject x = pick(a, "AttachId");
			x.addProperty("AttachName", str(a, "FileName"));
			attach.add(x);
		}
		o.add("AttachList", array(attach));
		return o;
	}

	public Object GetGZ_AttachJson(Map<String, String> p) {
		JsonObject a = db.find("sealAttachments", "AttachId", p.get("strid"));
		if (a == null) {
			return fail("附件不存在！");
		}
		return ok("CurAppUser", List.of(pick(a, "FileName", "Files")));
	}

	public Object GetGZFlowDealStepInfo(Map<String, String> p) {
		JsonObject row = db.find("seals", "Guid", p.get("curFileGuid"));
		if (row == null || !LeaveModule.handles(row, p.get("curUserGuid"))) {
			return fail("没有待处理的单据！");
		}
		return LeaveModule.stepInfo(db, "sealSteps", row, true);
	}

	public Object InsOrUpGZFlowStepDeal(Map<String, String> p) {
		return LeaveModule.deal(db, "seals", "sealSteps", "sealLogs", p.get("jsonStr"), null);
	}

	public Object InsOrUpdGZFlowStepDealArchive(Map<String, String> p) {
		return LeaveModule.deal(db, "seals", "sealSteps", "sealLogs", p.get("jsonStr"), "2");
	}

	/** Back to the applicant (Status 0), logged under the handler who had it. */
	public Object GZDocReturn(Map<String, String> p) {
		JsonObject row = db.find("seals", "Guid", p.get("docGuid"));
		if (row == null || !"1".equals(str(row, "Status"))) {
			return fail("该单据不能退回！");
		}
		String handler = str(row, "DealUserGuid").split(",")[0];
		String step = str(row, "StepName");
		LeaveModule.end(row, "0");
		LeaveModule.log(db, "sealLogs", row, handler, step + "（退回）", "");
		return ok();
	}

	public Object GetGZDealLogJson(Map<String, String> p) {
		return LeaveModule.logOf(db, "seals", "sealLogs", p.get("curFileGuid"));
	}
}
