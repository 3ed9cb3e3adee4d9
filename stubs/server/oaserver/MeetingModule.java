/*
 * Part of the stand-in OA server (see OaServer): meeting-room bookings and their audit.
 */
package oaserver;

public class MeetingModule extends Module {

	MeetingModule(Db db) {
		super(db);
	}
}
