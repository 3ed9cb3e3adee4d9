/*
 * Part of the stand-in OA server (see OaServer): work notes, contacts, schedules and salary.
 */
package oaserver;

public class NoteModule extends Module {

	NoteModule(Db db) {
		super(db);
	}
}
