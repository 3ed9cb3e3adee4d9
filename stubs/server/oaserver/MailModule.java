/*
 * Part of the stand-in OA server (see OaServer): internal mail, news and notices.
 */
package oaserver;

public class MailModule extends Module {

	MailModule(Db db) {
		super(db);
	}
}
