/*
 * Part of the stand-in OA server (see OaServer): leave applications and their approval flows.
 */
package oaserver;

public class LeaveModule extends Module {

	LeaveModule(Db db) {
		super(db);
	}
}
