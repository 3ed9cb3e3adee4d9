/*
 * Part of the stand-in OA server (see OaServer): official documents: outgoing, incoming, circulated and issued, their flows, logs and archive.
 * Tables: documents (FormType 1 outgoing, 2 incoming; StepId, Handlers and Dealt as comma-joined user guids; Archived,
 * CategGuid), docSteps (each step's next steps with IsLock and preset DealUser), docLogs, docAttachments (base64),
 * docReads (Kind read: circulated, issue: issued; IsRead, SignContent), docCategories (archive categories: system
 * level by FormType, unit level by CompID).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Runs documents through their flows on the in-memory tables. docList shows a document as to do
 * while the user is in Handlers, and as done once the user is in Dealt. deal first checks that the
 * document exists, is not archived, and that the sender is a current handler whose CurStepId still
 * matches the stored step. It then either moves StepId and Handlers to a listed next step, or
 * archives the document, clearing Handlers and filing it under archiveCategory. Both paths add the
 * user to Dealt once and write a log. TransToReceiveDoc copies another unit's document and its
 * attachments as a new incoming one.
 */
public class DocModule extends Module {

	DocModule(Db db) {
		super(db);
	}

	@Override
	protected void counts(String userGuid, JsonObject reply) {
		reply.addProperty("Doc", String.valueOf(db.where("documents", d -> in(str(d, "Handlers"), userGuid)).size()));
	}

	private static boolean in(String list, String guid) {
		return guid != null && !guid.isEmpty() && Arrays.asList(list.split(",")).contains(guid);
	}

	private static Comparator<JsonObject> newest(String field) {
		return (a, b) -> str(b, field).compareTo(str(a, field));
	}

	private JsonObject doc(String fileId) {
		return db.find("documents", "FileId", fileId);
	}

	private JsonObject step(String stepId) {
		return db.find("docSteps", "StepId", stepId);
	}

	private String compOf(String userGuid) {
		return str(db.user(userGuid), "CompID");
	}

	private void log(String fileId, String userGuid, String stepName, String content) {
		JsonObject l = new JsonObject();
		l.addProperty("FileId", fileId);
		l.addProperty("CreateUser", db.userName(userGuid));
		l.addProperty("StepName", stepName);
		l.addProperty("CreateDate", Db.now());
		l.addProperty("Content", content);
		db.insert("docLogs", l);
	}

	/** One page of rows with the total under RowCount. */
	private static JsonObject paged(List<JsonObject> all, List<JsonObject> pageRows) {
		JsonObject o = ok("CurAppUser", pageRows);
		o.addProperty("RowCount", String.valueOf(all.size()));
		return o;
	}

	// ---------------- outgoing and incoming lists, forms, attachments, logs

	/** dataType 0: to do (the user is a current handler); 1: approved (the user has dealt with it). */
	private JsonObject docList(Map<String, String> p, String formType) {
		String user = p.getOrDefault("curUserGuid", "");
		String key = p.getOrDefault("keyVal", "");
		boolean done = "1".equals(p.get("dataType"));
		List<JsonObject> rows = db.where("documents", d -> formType.equals(str(d, "FormType"))
				&& str(d, "DocTitle").contains(key) && in(str(d, done ? "Dealt" : "Handlers"), user));
		rows.sort(newest("CreateDate"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10))) {
			out.add(pick(d, "FileId", "FlowId", "DocTitle", "DeptName", "CreateDate", "IsNew", "BranchId"));
		}
		return paged(rows, out);
	}

	public Object GetDocSendInfoListJson(Map<String, String> p) {
		return docList(p, "1");
	}

	public Object GetDocReceiveInfoListJsonNew(Map<String, String> p) {
		return docList(p, "2");
	}

	private JsonObject form(Map<String, String> p, String... fields) {
		JsonObject d = doc(p.get("curFileGuid"));
		if (d == null) {
			return fail("公文不存在！");
		}
		List<JsonObject> one = new ArrayList<>();
		one.add(pick(d, fields));
		JsonObject o = ok("CurAppUser", one);
		List<JsonObject> atts = new ArrayList<>();
		for (JsonObject a : db.where("docAttachments", a -> str(a, "FileId").equals(str(d, "FileId")))) {
			atts.add(pick(a, "AttachId", "AttachName"));
		}
		o.add("AttachList", array(atts));
		return o;
	}

	public Object GetDocSendFormInfoJson(Map<String, String> p) {
		return form(p, "DocTitle", "DeptName", "UserName", "CreateDate", "DocNum", "DocKey");
	}

	public Object GetDocRecFormInfoJson(Map<String, String> p) {
		return form(p, "CatgName", "DocTitle", "InitDocNum", "DocNum", "DeptName", "CreateDate");
	}

	public Object GetFlow_AttachJson(Map<String, String> p) {
		JsonObject a = db.find("docAttachments", "AttachId", p.get("strid"));
		if (a == null) {
			return fail("附件不存在！");
		}
		JsonObject o = pick(a, "FileName", "Files", "ModifyDate");
		o.addProperty("ID", str(a, "AttachId"));
		o.addProperty("FileID", str(a, "FileId"));
		o.addProperty("DBTable", "Flow_Attach");
		o.addProperty("Status", "1");
		o.addProperty("FIndex", "1");
		List<JsonObject> one = new ArrayList<>();
		one.add(o);
		return ok("CurAppUser", one);
	}

	public Object GetDocLogInfoListJson(Map<String, String> p) {
		String id = p.get("curFileGuid");
		if (doc(id) == null) {
			return fail("公文不存在！");
		}
		List<JsonObject> rows = db.where("docLogs", l -> str(l, "FileId").equals(id));
		rows.sort(newest("CreateDate").reversed());
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject l : rows) {
			out.add(pick(l, "CreateUser", "StepName", "CreateDate", "Content"));
		}
		return ok("CurAppUser", out);
	}

	// ---------------- handing on and archiving

	/** The document if the user may deal with it now, else null (why is in the reply). */
	private JsonObject dealable(JsonObject d, String user, JsonObject[] reply) {
		if (d == null) {
			reply[0] = fail("公文不存在！");
		} else if ("1".equals(str(d, "Archived"))) {
			reply[0] = fail("公文已归档！");
		} else if (!in(str(d, "Handlers"), user)) {
			reply[0] = fail("您不是该公文的当前处理人！");
		} else {
			return d;
		}
		return null;
	}

	/** The current step with its next steps, their preset handlers and message fields. */
	public Object GetDocFlowDealStepInfo(Map<String, String> p) {
		JsonObject[] reply = new JsonObject[1];
		JsonObject d = dealable(doc(p.get("curFileGuid")), p.get("curUserGuid"), reply);
		if (d == null) {
			return reply[0];
		}
		JsonObject s = step(str(d, "StepId"));
		JsonObject cur = pick(s, "StepId", "StepName", "IsCanDispatch", "IsCanArchive");
		cur.addProperty("FlowId", str(d, "FlowId"));
		cur.addProperty("CurMsgField", str(s, "MsgField"));
		JsonArray next = new JsonArray();
		for (com.google.gson.JsonElement e : s.getAsJsonArray("Next")) {
			JsonObject n = e.getAsJsonObject();
			JsonObject t = step(str(n, "StepId"));
			JsonObject o = pick(t, "StepId", "StepName", "MsgField");
			o.addProperty("IsLock", str(n, "IsLock"));
			o.addProperty("IsDispatch", str(t, "IsCanDispatch"));
			o.addProperty("IsArchive", str(t, "IsCanArchive"));
			JsonArray users = new JsonArray();
			for (String g : str(n, "DealUser").split(",")) {
				if (db.user(g) != null) {
					JsonObject u = new JsonObject();
					u.addProperty("UserGuid", g);
					u.addProperty("UserName", db.userName(g));
					users.add(u);
				}
			}
			o.add("DealUser", users);
			next.add(o);
		}
		cur.add("NextStepJson", next);
		JsonObject o = ok();
		JsonArray a = new JsonArray();
		a.add(cur);
		o.add("CurAppUser", a);
		return o;
	}

	public Object GetDocFlowDealStepInfoNew(Map<String, String> p) {
		return GetDocFlowDealStepInfo(p);
	}

	/** Moves the document to the chosen next step and handlers, or archives it; logs the opinion. */
	private JsonObject deal(String jsonStr, boolean archive) {
		JsonObject j = json(jsonStr);
		String user = str(j, "CurUserGuid");
		JsonObject[] reply = new JsonObject[1];
		JsonObject d = dealable(doc(str(j, "FileGuid")), user, reply);
		if (d == null) {
			return reply[0];
		}
		JsonObject s = step(str(d, "StepId"));
		if (!str(s, "StepId").equals(str(j, "CurStepId"))) {
			return fail("公文已被他人处理！");
		}
		if (archive) {
			if (!"1".equals(str(s, "IsCanArchive"))) {
				return fail("当前步骤不能归档！");
			}
			d.addProperty("Archived", "1");
			d.addProperty("ArchiveDate", Db.now());
			d.addProperty("Handlers", "");
			d.addProperty("CategGuid", archiveCategory(str(d, "FormType"), compOf(user)));
		} else {
			JsonObject next = null;
			for (com.google.gson.JsonElement e : s.getAsJsonArray("Next")) {
				if (str(e.getAsJsonObject(), "StepId").equals(str(j, "NextStepId"))) {
					next = e.getAsJsonObject();
				}
			}
			if (next == null) {
				return fail("下一步骤不存在！");
			}
			if (str(j, "DealUserGuid").isEmpty()) {
				return fail("下一步处理人不能为空！");
			}
			d.addProperty("StepId", str(next, "StepId"));
			d.addProperty("Handlers", str(j, "DealUserGuid"));
		}
		if (!in(str(d, "Dealt"), user)) {
			d.addProperty("Dealt", str(d, "Dealt").isEmpty() ? user : str(d, "Dealt") + "," + user);
		}
		log(str(d, "FileId"), user, str(s, "StepName") + (archive ? "（归档）" : ""), str(j, "YJ"));
		return ok();
	}

	public Object InsOrUpdDocFlowStepDeal(Map<String, String> p) {
		return deal(p.get("jsonStr"), false);
	}

	public Object InsOrUpdDocFlowStepDealNew(Map<String, String> p) {
		return deal(p.get("jsonStr"), false);
	}

	public Object InsOrUpdDocFlowStepDealArchive(Map<String, String> p) {
		return deal(p.get("jsonStr"), true);
	}

	public Object InsOrUpdDocFlowStepDealArchiveNew(Map<String, String> p) {
		return deal(p.get("jsonStr"), true);
	}

	// ---------------- archive centre

	/** The unit category of the archiving user's company under the system category of the form type. */
	private String archiveCategory(String formType, String compId) {
		JsonObject top = null;
		for (JsonObject c : db.where("docCategories", c -> str(c, "ParGuid").isEmpty() && str(c, "FormType").equals(formType))) {
			top = c;
		}
		for (JsonObject c : db.where("docCategories", c -> !str(c, "ParGuid").isEmpty() && str(c, "CompID").equals(compId))) {
			if (top != null && str(c, "ParGuid").equals(str(top, "Guid"))) {
				return str(c, "Guid");
			}
		}
		return str(top, "Guid");
	}

	/** System categories (parGuid empty) or the unit categories under one, those of the user's company. */
	public Object GetDocCategoryInfoListByCompId(Map<String, String> p) {
		String parent = p.getOrDefault("parGuid", "");
		String comp = compOf(p.get("userID"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : db.where("docCategories", c -> str(c, "ParGuid").equals(parent)
				&& (str(c, "CompID").isEmpty() || str(c, "CompID").equals(comp)))) {
			out.add(pick(c, "Guid", "CategName", "ParGuid", "CreateUser"));
		}
		return ok("CurAppUser", out);
	}

	/** Archived documents in a category or in the categories under it, by title keyword, newest archived first. */
	public Object GetArchiveOfficeDocInfoListView(Map<String, String> p) {
		String parent = p.getOrDefault("parGuid", "");
		String key = p.getOrDefault("KeyValue", "");
		List<JsonObject> rows = db.where("documents", d -> {
			JsonObject c = db.find("docCategories", "Guid", str(d, "CategGuid"));
			return "1".equals(str(d, "Archived")) && str(d, "DocTitle").contains(key) && c != null
					&& (str(c, "Guid").equals(parent) || str(c, "ParGuid").equals(parent));
		});
		rows.sort(newest("ArchiveDate"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10))) {
			JsonObject o = pick(d, "FlowId", "FormName", "FileId", "DocTitle", "CreateDate", "NewFileNo", "ArchiveDate", "DeptName");
			o.addProperty("CategName", str(db.find("docCategories", "Guid", str(d, "CategGuid")), "CategName"));
			o.addProperty("DBTable", "1".equals(str(d, "FormType")) ? "Doc_Send" : "Doc_Receive");
			out.add(o);
		}
		return paged(rows, out);
	}

	// ---------------- distribution, circulated and issued documents

	private static JsonObject reader(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("UserId", str(u, "ID"));
		o.addProperty("UserGuid", str(u, "Guid"));
		o.addProperty("UserName", str(u, "Name"));
		return o;
	}

	private List<JsonObject> readers(String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject u : db.where("users", u -> str(u, field).equals(value))) {
			out.add(reader(u));
		}
		return out;
	}

	/** The users who take documents distributed to a unit. */
	public Object GetSysDeptDispatchUserInfoList(Map<String, String> p) {
		if (db.find("companies", "ID", p.get("deptId")) == null) {
			return fail("单位不存在！");
		}
		return ok("CurAppUser", readers("CompID", p.get("deptId")));
	}

	/** The sections of the bureau (局机关). */
	public Object GetSysJJGSectionInfoList(Map<String, String> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : db.where("companies", c -> "bureau".equals(str(c, "Type")))) {
			for (JsonObject d : db.where("departments", d -> str(d, "CompID").equals(str(c, "ID")))) {
				JsonObject o = new JsonObject();
				o.addProperty("DeptId", str(d, "ID"));
				o.addProperty("DeptName", str(d, "Name"));
				out.add(o);
			}
		}
		return ok("CurAppUser", out);
	}

	public Object GetSysJJGUserInfoListBydeptId(Map<String, String> p) {
		if (db.find("departments", "ID", p.get("deptId")) == null) {
			return fail("科室不存在！");
		}
		return ok("CurAppUser", readers("DeptID", p.get("deptId")));
	}

	/** A read record for each chosen reader who has none of this document yet. */
	public Object InsDocFlowReadInfo(Map<String, String> p) {
		JsonObject j = json(p.get("jsonStr"));
		JsonObject d = doc(str(j, "FileGuid"));
		if (d == null) {
			return fail("公文不存在！");
		}
		List<String> names = new ArrayList<>();
		for (String g : str(j, "ReadUserGuid").split(",")) {
			if (db.user(g) == null) {
				continue;
			}
			names.add(db.userName(g));
			if (db.where("docReads", r -> "read".equals(str(r, "Kind")) && str(r, "FileId").equals(str(d, "FileId"))
					&& str(r, "ReadUserGuid").equals(g)).isEmpty()) {
				JsonObject r = new JsonObject();
				r.addProperty("ID", Db.guid());
				r.addProperty("Kind", "read");
				r.addProperty("FileId", str(d, "FileId"));
				r.addProperty("ReadUserGuid", g);
				r.addProperty("SendUserGuid", str(j, "CurUserGuid"));
				r.addProperty("IsRead", "0");
				r.addProperty("SignContent", "");
				r.addProperty("CreateDate", Db.now());
				r.addProperty("ReadDate", "");
				db.insert("docReads", r);
			}
		}
		if (names.isEmpty()) {
			return fail("请选择分发人员！");
		}
		log(str(d, "FileId"), str(j, "CurUserGuid"), "分发", "分发给：" + String.join(",", names));
		return ok();
	}

	/** dataType 0: not read yet (待阅); 1: read (已阅). */
	private JsonObject readList(Map<String, String> p, String kind) {
		String user = p.getOrDefault("curUserGuid", "");
		String key = p.getOrDefault("keyVal", "");
		String isRead = "1".equals(p.get("dataType")) ? "1" : "0";
		List<JsonObject> rows = db.where("docReads", r -> kind.equals(str(r, "Kind")) && user.equals(str(r, "ReadUserGuid"))
				&& isRead.equals(str(r, "IsRead")) && str(doc(str(r, "FileId")), "DocTitle").contains(key));
		rows.sort(newest("CreateDate"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10))) {
			JsonObject o = pick(doc(str(r, "FileId")), "FormName", "FileId", "FlowId", "DocTitle", "DeptName");
			o.addProperty("ID", str(r, "ID"));
			o.addProperty("CreateDate", str(r, "CreateDate"));
			out.add(o);
		}
		return paged(rows, out);
	}

	public Object GetDocReadInfoListJson(Map<String, String> p) {
		return readList(p, "read");
	}

	public Object GetDocYinFaListJson(Map<String, String> p) {
		return readList(p, "issue");
	}

	private JsonObject readRecord(String id, String kind) {
		JsonObject r = db.find("docReads", "ID", id);
		return r != null && kind.equals(str(r, "Kind")) ? r : null;
	}

	private JsonObject signInfo(Map<String, String> p, String kind) {
		JsonObject r = readRecord(p.get("curFileGuid"), kind);
		if (r == null || !str(r, "ReadUserGuid").equals(p.get("curUserGuid"))) {
			return fail("阅件不存在！");
		}
		JsonObject o = new JsonObject();
		o.addProperty("SignFileId", str(r, "ID"));
		o.addProperty("SignContent", str(r, "SignContent"));
		List<JsonObject> one = new ArrayList<>();
		one.add(o);
		return ok("CurAppUser", one);
	}

	/** Stores the sign opinion and marks the record read; success answers Status "ok". */
	private JsonObject sign(Map<String, String> p, String kind) {
		JsonObject r = readRecord(p.get("readFileId"), kind);
		if (r == null) {
			return fail("阅件不存在！");
		}
		r.addProperty("SignContent", p.getOrDefault("signContent", ""));
		r.addProperty("IsRead", "1");
		r.addProperty("ReadDate", Db.now());
		return done();
	}

	public Object GetDocReadYJInfoJson(Map<String, String> p) {
		return signInfo(p, "read");
	}

	public Object UpdDocReadYJInfo(Map<String, String> p) {
		return sign(p, "read");
	}

	public Object GetDocReadYJYinFaInfoJson(Map<String, String> p) {
		return signInfo(p, "issue");
	}

	public Object UpdDocReadYJYinFaInfo(Map<String, String> p) {
		return sign(p, "issue");
	}

	/** Null when the user may turn the document into an incoming one of their unit, else the refusal. */
	private JsonObject cannotTrans(JsonObject d, String user) {
		if (d == null) {
			return fail("公文不存在！");
		}
		String id = str(d, "FileId");
		String comp = compOf(user);
		if (db.where("docReads", r -> str(r, "FileId").equals(id) && str(r, "ReadUserGuid").equals(user)).isEmpty()) {
			return fail("您没有该公文的阅件！");
		}
		if (str(d, "CompID").equals(comp)) {
			return fail("本单位公文无需转收文！");
		}
		if (!db.where("documents", n -> str(n, "Source").equals(id) && str(n, "CompID").equals(comp)).isEmpty()) {
			return fail("该公文已转为收文！");
		}
		return null;
	}

	public Object DocCanTransToReceiveDoc(Map<String, String> p) {
		JsonObject no = cannotTrans(doc(p.get("docGuid")), p.get("curUserGuid"));
		return no != null ? no : ok();
	}

	/** A new incoming document of the user's unit, at the first step, with the user as its handler. */
	public Object TransToReceiveDoc(Map<String, String> p) {
		JsonObject j = json(p.get("jsonStr"));
		String user = str(j, "CurUserGuid");
		JsonObject d = doc(str(j, "FileGuid"));
		JsonObject no = cannotTrans(d, user);
		if (no != null) {
			return no;
		}
		JsonObject n = pick(d, "DocTitle");
		String id = Db.guid();
		n.addProperty("FileId", id);
		n.addProperty("FormType", "2");
		n.addProperty("FormName", "收文单");
		n.addProperty("FlowId", "flow-recv");
		n.addProperty("DeptName", str(db.find("companies", "ID", str(d, "CompID")), "Name"));
		n.addProperty("CompID", compOf(user));
		n.addProperty("CreateDate", Db.now());
		n.addProperty("StepId", str(db.where("docSteps", s -> "2".equals(str(s, "FormType"))).get(0), "StepId"));
		n.addProperty("Handlers", user);
		n.addProperty("Dealt", "");
		n.addProperty("Archived", "0");
		n.addProperty("IsNew", "1");
		n.addProperty("BranchId", "0");
		n.addProperty("CatgName", str(d, "CatgName").isEmpty() ? "外单位来文" : str(d, "CatgName"));
		n.addProperty("InitDocNum", str(d, "DocNum"));
		n.addProperty("DocNum", "1");
		n.addProperty("Source", str(d, "FileId"));
		db.insert("documents", n);
		for (JsonObject a : db.where("docAttachments", a -> str(a, "FileId").equals(str(d, "FileId")))) {
			JsonObject c = a.deepCopy();
			c.addProperty("AttachId", Db.guid());
			c.addProperty("FileId", id);
			db.insert("docAttachments", c);
		}
		log(id, user, "转收文", "由" + str(d, "FormName") + "转为收文");
		return ok();
	}
}
