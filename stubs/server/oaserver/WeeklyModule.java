/*
 * Part of the stand-in OA server (see OaServer): weekly reports and their copies.
 */
package oaserver;

public class WeeklyModule extends Module {

	WeeklyModule(Db db) {
		super(db);
	}
}
