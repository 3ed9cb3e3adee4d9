/*
 * Part of the stand-in OA server (see OaServer): monthly plans and their copies.
 */
package oaserver;

public class MonthlyModule extends Module {

	MonthlyModule(Db db) {
		super(db);
	}
}
