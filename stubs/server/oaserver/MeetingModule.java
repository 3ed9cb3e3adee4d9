/*
 * Part of the stand-in OA server (see OaServer): meeting-room bookings and their audit, as car
 * requests go (CarModule's helpers): saved with status 0 for the chosen auditor, who audits them
 * to 1 (with a room of the company) or 2.
 */
package oaserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeetingModule extends Module {

	MeetingModule(Db db) {
		super(db);
	}

	@Override
	protected void counts(String userGuid, JsonObject reply) {
		reply.addProperty("hyCount", String.valueOf(CarModule.pending(db, "meetings", userGuid)));
	}

	public Object GetHYGLList(Map<String, String> p) {
		if (db.user(p.get("loginUser")) == null) {
			return fail("用户不存在！");
		}
		List<JsonObject> rows = CarModule.listed(db, "meetings", p, "RoomGuid", p.get("MeetRoomGuid"));
		List<JsonObject> data = new ArrayList<>();
		for (JsonObject r : page(rows, num(p, "curPageIndex", 1), num(p, "curPageSize", 10))) {
			data.add(pick(r, "Guid", "CreateDate", "MeetCount", "Subject", "MeetingRoom", "StartDate", "EndDate", "Audit_Status"));
		}
		JsonObject o = ok("Data", data);
		o.addProperty("Count", String.valueOf(rows.size()));
		return o;
	}

	public Object GetHYYYInfoList(Map<String, String> p) {
		return CarModule.detail(db, db.find("meetings", "Guid", p.get("Guid")));
	}

	/** 保存会议室预约（MeetingApplyActivity）。 */
	public Object SaveHYYY(Map<String, String> p) {
		JsonObject row = pick(json(p.get("jsonStr")), "Guid", "UserName", "UserAccount", "CreateUser", "CreateDate", "Subject",
				"MeetCount", "StartDate", "EndDate", "IsNeedLogo", "LogoTitle", "Demand_Main", "Demand_Other", "JoinUser", "Audit_User");
		row.addProperty("RoomGuid", "");
		row.addProperty("MeetingRoom", "");
		return CarModule.save(db, "meetings", row);
	}

	public Object GetMeetingRoom(Map<String, String> p) {
		if (db.find("companies", "ID", p.get("compID")) == null) {
			return fail("单位不存在！");
		}
		List<JsonObject> rooms = new ArrayList<>();
		for (JsonObject r : db.where("meetingRooms", r -> str(r, "CompID").equals(p.get("compID")))) {
			rooms.add(pick(r, "Guid", "ValName"));
		}
		return ok("Data", rooms);
	}

	public Object MeetingRoomSH(Map<String, String> p) {
		JsonObject r = db.find("meetings", "Guid", p.get("Guid"));
		String refused = CarModule.auditable(db, r, p);
		if (refused != null) {
			return fail(refused);
		}
		if (p.get("shstatus").equals("1")) {
			JsonObject room = db.find("meetingRooms", "Guid", p.get("RoomGuid"));
			if (room == null || !str(room, "CompID").equals(str(db.user(p.get("loginUser")), "CompID"))) {
				return fail("请选择本单位的会议室！");
			}
			r.addProperty("RoomGuid", str(room, "Guid"));
			r.addProperty("MeetingRoom", str(room, "ValName"));
		}
		CarModule.audited(r, p);
		return ok();
	}
}
