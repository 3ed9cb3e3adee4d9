/*
 * Part of the stand-in OA server (see OaServer): internal mail, news and notices.
 * Tables: mailCatgs (Guid, DictName); mails (Guid, Title, CatgGuid, Content, Status 0 draft /
 * 1 sent / 5 in the sender's trash / 6 gone for the sender, CreateUser, CreateDate, SendDate,
 * RecUserIds...); mailRecs, one per recipient (Guid, MailGuid, RecUserId, IsRead, ReadDate);
 * recipients and readers are users' IDs, as the picker's ReaderMap hands them;
 * newsItems (CatgId, CatgName); news (NewsId, Title, CatgId, Content, CreateUser, CreateDate,
 * EndDate, IsAll); newsReaders (ReadUserId, NewsId, UserId, IsRead).
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MailModule extends Module {

	MailModule(Db db) {
		super(db);
	}

	@Override
	protected void counts(String userGuid, JsonObject reply) {
		reply.addProperty("Mail", String.valueOf(inbox(userGuid, "0").size()));
	}

	/** A user's ID (101...) from the guid. */
	private String uid(String guid) {
		return str(db.user(guid), "ID");
	}

	/** The user's received mails (receive records) that are read ("1") or unread ("0"). */
	private List<JsonObject> inbox(String user, String isRead) {
		return db.where("mailRecs", r -> str(r, "RecUserId").equals(uid(user)) && str(r, "IsRead").equals(isRead));
	}

	private String catgName(String guid) {
		return str(db.find("mailCatgs", "Guid", guid), "DictName");
	}

	/** A mail list row; rec is the receive record for the inbox folders, else null. */
	private JsonObject row(JsonObject mail, JsonObject rec, String type) {
		JsonObject o = pick(mail, "MailSize", "Title", "CreateDate", "SendDate");
		o.addProperty("MailGuid", str(mail, "Guid"));
		o.addProperty("RecMailGuid", rec == null ? "" : str(rec, "Guid"));
		o.addProperty("ReadDate", rec == null ? "" : str(rec, "ReadDate"));
		o.addProperty("MailType", type);
		o.addProperty("CreateUserName", db.userName(str(mail, "CreateUser")));
		o.addProperty("CatgName", catgName(str(mail, "CatgGuid")));
		return o;
	}

	/** mailType: 0 drafts, 1 sent, 3 inbox unread, 4 inbox read, 5 trash. */
	public Object GetMailInfoDataSetByJsonStr(Map<String, String> p) {
		String user = p.get("curUserGuid");
		String type = p.get("mailType");
		List<JsonObject> rows = new ArrayList<>();
		if (type.equals("3") || type.equals("4")) {
			for (JsonObject r : inbox(user, type.equals("3") ? "0" : "1")) {
				rows.add(row(db.find("mails", "Guid", str(r, "MailGuid")), r, type));
			}
		} else {
			String status = type.equals("5") ? "5" : type;
			for (JsonObject m : db.where("mails", m -> str(m, "CreateUser").equals(user) && str(m, "Status").equals(status))) {
				rows.add(row(m, null, type.equals("5") ? "[发件箱]" : type));
			}
		}
		String catg = p.getOrDefault("catgGuid", "");
		String key = p.getOrDefault("keyValue", "");
		rows.removeIf(o -> !catg.isEmpty() && !catg.equals(str(db.find("mails", "Guid", str(o, "MailGuid")), "CatgGuid"))
				|| !str(o, "Title").contains(key));
		rows.sort(Comparator.comparing((JsonObject o) -> str(o, type.equals("3") || type.equals("4") ? "SendDate" : "CreateDate")).reversed());
		JsonObject o = ok("CurAppUser", page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10)));
		o.addProperty("RowCount", String.valueOf(rows.size()));
		return o;
	}

	/** Inbox delete: the receive records go. */
	public Object DelRecMailSendInfoByGuids(Map<String, String> p) {
		for (String g : p.get("delGuids").split(",")) {
			if (!db.delete("mailRecs", "Guid", g)) {
				return fail("邮件不存在！");
			}
		}
		return done();
	}

	/** Sent delete: the mails move to the sender's trash (delStatus 5). */
	public Object DelMailSendInfoByGuids(Map<String, String> p) {
		for (String g : p.get("delGuids").split(",")) {
			JsonObject m = db.find("mails", "Guid", g);
			if (m == null) {
				return fail("邮件不存在！");
			}
			m.addProperty("Status", p.get("delStatus"));
		}
		return done();
	}

	/** Draft or trash delete: gone for good, but kept for recipients who still hold it. */
	public Object DelMailInfoByGuids(Map<String, String> p) {
		for (String g : p.get("delGuids").split(",")) {
			JsonObject m = db.find("mails", "Guid", g);
			if (m == null) {
				return fail("邮件不存在！");
			}
			if (db.find("mailRecs", "MailGuid", g) == null) {
				db.delete("mails", "Guid", g);
			} else {
				m.addProperty("Status", "6");
			}
		}
		return done();
	}

	public Object GetMailGrswCatgDic(Map<String, String> p) {
		return ok("CurAppUser", db.rows("mailCatgs"));
	}

	public Object GetMailInfoByMailGuid(Map<String, String> p) {
		JsonObject m = db.find("mails", "Guid", p.get("mailGuid"));
		if (m == null) {
			return fail("邮件不存在！");
		}
		JsonObject o = pick(m, "Guid", "RecordId", "Title", "CatgGuid", "Content", "Status", "MailSize", "CreateUser",
				"CreateDate", "ModifyUser", "ModifyDate", "FromMailGuid", "FromType", "IsFlag");
		o.addProperty("CatgName", catgName(str(m, "CatgGuid")));
		o.addProperty("CreateUserId", uid(str(m, "CreateUser")));
		o.addProperty("CreateUserName", db.userName(str(m, "CreateUser")));
		return ok("CurAppUser", List.of(o));
	}

	/** Marks the user's receive record of a mail read (MailDetailActivity). */
	public Object UpdMailReadStatusByMailGuid(Map<String, String> p) {
		for (JsonObject r : db.where("mailRecs", r -> str(r, "MailGuid").equals(p.get("mailGuid")))) {
			if (str(r, "RecUserId").equals(uid(p.get("curUserGuid"))) && str(r, "IsRead").equals("0")) {
				r.addProperty("IsRead", "1");
				r.addProperty("ReadDate", Db.now());
			}
		}
		return done();
	}

	/** Guid "" inserts, else updates a draft; Status 1 sends it to RecUserIds. */
	public Object IntOrUpdMailInfoByJsonStr(Map<String, String> p) {
		JsonObject in = json(p.get("jsonStr"));
		List<String> to = new ArrayList<>(Arrays.asList(str(in, "RecUserIds").split(",")));
		to.removeIf(String::isEmpty);
		boolean send = str(in, "Status").equals("1");
		if (send && to.isEmpty()) {
			return fail("接收人不能为空！");
		}
		for (String u : to) {
			if (db.find("users", "ID", u) == null) {
				return fail("接收人不存在！");
			}
		}
		JsonObject m = in;
		if (str(in, "Guid").isEmpty()) {
			m.addProperty("Guid", Db.guid());
			db.insert("mails", m);
		} else {
			m = db.find("mails", "Guid", str(in, "Guid"));
			if (m == null || !str(m, "Status").equals("0")) {
				return fail("草稿不存在！");
			}
			for (String f : in.keySet()) {
				m.add(f, in.get(f));
			}
		}
		if (send) {
			m.addProperty("SendDate", Db.now());
			for (String u : to) {
				JsonObject r = new JsonObject();
				r.addProperty("Guid", Db.guid());
				r.addProperty("MailGuid", str(m, "Guid"));
				r.addProperty("RecUserId", u);
				r.addProperty("IsRead", "0");
				r.addProperty("ReadDate", "");
				db.insert("mailRecs", r);
			}
		}
		return done();
	}

	/** Forward: the old mail must exist; the new one is sent as above. */
	public Object InsertMailInfoByJsonStrAndOldMailGuid(Map<String, String> p) {
		if (db.find("mails", "Guid", p.get("oldMailGuid")) == null) {
			return fail("原邮件不存在！");
		}
		return IntOrUpdMailInfoByJsonStr(p);
	}

	// ---- news and notices

	private String newsCatg(JsonObject n) {
		return str(db.find("newsItems", "CatgId", str(n, "CatgId")), "CatgName");
	}

	private JsonObject reader(String newsId, String user) {
		for (JsonObject r : db.where("newsReaders", r -> str(r, "NewsId").equals(newsId))) {
			if (str(r, "UserId").equals(user)) {
				return r;
			}
		}
		return null;
	}

	private JsonObject newsPage(List<JsonObject> rows, Map<String, String> p) {
		rows.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
		JsonObject o = ok("CurAppUser", page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10)));
		o.addProperty("RowCount", String.valueOf(rows.size()));
		return o;
	}

	/** The news that the user may read (all users or a chosen reader, not expired), with read state. */
	public Object GetNewsInfoListJsonForRead(Map<String, String> p) {
		String user = p.get("curUserGuid");
		String today = Db.now().substring(0, 10);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject n : db.rows("news")) {
			JsonObject r = reader(str(n, "NewsId"), uid(user));
			boolean expired = !str(n, "EndDate").isEmpty() && str(n, "EndDate").substring(0, 10).compareTo(today) < 0;
			if ((str(n, "IsAll").equals("1") || r != null) && !expired) {
				JsonObject o = pick(n, "NewsId", "Title", "CatgId", "CreateDate");
				o.addProperty("CatgName", newsCatg(n));
				o.addProperty("IsRead", r != null && str(r, "IsRead").equals("1") ? "1" : "0");
				rows.add(o);
			}
		}
		return newsPage(rows, p);
	}

	/** The notices that the user published (XXFBActivity). */
	public Object GetNewsInfoListJson(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject n : db.where("news", n -> str(n, "CreateUser").equals(p.get("curUserGuid")))) {
			JsonObject o = pick(n, "NewsId", "Title", "CatgId", "CreateDate");
			o.addProperty("CatgName", newsCatg(n));
			rows.add(o);
		}
		return newsPage(rows, p);
	}

	public Object DelNewsInfoById(Map<String, String> p) {
		if (!db.delete("news", "NewsId", p.get("newsId"))) {
			return fail("信息不存在！");
		}
		db.table("newsReaders").asList().removeAll(db.where("newsReaders", r -> str(r, "NewsId").equals(p.get("newsId"))));
		return done();
	}

	public Object GetNewsItemInfoListJson(Map<String, String> p) {
		return ok("CurAppUser", db.rows("newsItems"));
	}

	public Object GetNewsInfoDetailForEdit(Map<String, String> p) {
		JsonObject n = db.find("news", "NewsId", p.get("newsId"));
		if (n == null) {
			return fail("信息不存在！");
		}
		List<JsonObject> readers = new ArrayList<>();
		for (JsonObject r : db.where("newsReaders", r -> str(r, "NewsId").equals(p.get("newsId")))) {
			JsonObject o = pick(r, "ReadUserId", "UserId");
			o.addProperty("UserName", str(db.find("users", "ID", str(r, "UserId")), "Name"));
			readers.add(o);
		}
		JsonObject o = ok("CurAppUser", List.of(pick(n, "CatgId", "Title", "IsAll", "EndDate", "Content")));
		o.add("ReadUser", array(readers));
		return o;
	}

	/** NewsId "0" inserts; the readers of ReadUserIds that it lacks are added. */
	public Object InsOrUpdNewsInfoByJsonStr(Map<String, String> p) {
		JsonObject in = json(p.get("jsonStr"));
		if (str(in, "Title").trim().isEmpty()) {
			return fail("标题不能为空！");
		}
		JsonObject n = db.find("news", "NewsId", str(in, "NewsId"));
		if (str(in, "NewsId").equals("0")) {
			n = new JsonObject();
			n.addProperty("NewsId", Db.guid());
			n.addProperty("CreateUser", str(in, "CurUserGuid"));
			n.addProperty("CreateDate", Db.now());
			db.insert("news", n);
		} else if (n == null) {
			return fail("信息不存在！");
		}
		for (String f : new String[] { "Title", "CatgId", "StartDate", "EndDate", "IsAll", "Content" }) {
			n.add(f, in.get(f));
		}
		for (String u : str(in, "ReadUserIds").split(",")) {
			if (!u.isEmpty() && reader(str(n, "NewsId"), u) == null) {
				JsonObject r = new JsonObject();
				r.addProperty("ReadUserId", Db.guid());
				r.addProperty("NewsId", str(n, "NewsId"));
				r.addProperty("UserId", u);
				r.addProperty("IsRead", "0");
				db.insert("newsReaders", r);
			}
		}
		return done();
	}

	/** One reader goes (an unsaved one, with no id, has nothing to delete). */
	public Object DelNewsReadUserInfoById(Map<String, String> p) {
		String id = p.get("readUserId");
		return id.isEmpty() || db.delete("newsReaders", "ReadUserId", id) ? done() : fail("接收人员不存在！");
	}

	public Object DelNewsReadUserInfoByNewsId(Map<String, String> p) {
		db.table("newsReaders").asList().removeAll(db.where("newsReaders", r -> str(r, "NewsId").equals(p.get("newsId"))));
		return done();
	}

	/** NewsDetailActivity: the news item. */
	public Object GetNewsInfoDetailJson(Map<String, String> p) {
		JsonObject n = db.find("news", "NewsId", p.get("newsId"));
		if (n == null) {
			return fail("信息不存在！");
		}
		JsonObject o = pick(n, "NewsId", "Title", "CreateDate", "Content");
		o.addProperty("CatgName", newsCatg(n));
		o.addProperty("CreateUserName", db.userName(str(n, "CreateUser")));
		return ok("CurAppUser", List.of(o));
	}

	/** NewsDetailActivity: read by the user (a reader row is made for a news item for all users). */
	public Object UpdNewsReadStatusByNewsId(Map<String, String> p) {
		if (db.find("news", "NewsId", p.get("newsId")) == null) {
			return fail("信息不存在！");
		}
		JsonObject r = reader(p.get("newsId"), uid(p.get("curUserGuid")));
		if (r == null) {
			r = new JsonObject();
			r.addProperty("ReadUserId", Db.guid());
			r.addProperty("NewsId", p.get("newsId"));
			r.addProperty("UserId", uid(p.get("curUserGuid")));
			db.insert("newsReaders", r);
		}
		r.addProperty("IsRead", "1");
		return done();
	}
}
