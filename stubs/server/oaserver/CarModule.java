/*
 * Part of the stand-in OA server (see OaServer): car requests and their audit.
 */
package oaserver;

public class CarModule extends Module {

	CarModule(Db db) {
		super(db);
	}
}
