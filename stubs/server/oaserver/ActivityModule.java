/*
 * Part of the stand-in OA server (see OaServer): activities and their approval steps.
 */
package oaserver;

public class ActivityModule extends Module {

	ActivityModule(Db db) {
		super(db);
	}
}
