/*
 * Part of the stand-in OA server (see OaServer): seal-use requests and their approval flow.
 */
package oaserver;

public class SealModule extends Module {

	SealModule(Db db) {
		super(db);
	}
}
