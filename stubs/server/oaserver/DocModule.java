/*
 * Part of the stand-in OA server (see OaServer): official documents: outgoing, incoming, circulated and issued, their flows, logs and archive.
 */
package oaserver;

public class DocModule extends Module {

	DocModule(Db db) {
		super(db);
	}
}
