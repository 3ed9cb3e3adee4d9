/*
 * Part of the stand-in OA server (see OaServer): the user pickers: units, sections, groups and their users.
 */
package oaserver;

public class PickerModule extends Module {

	PickerModule(Db db) {
		super(db);
	}
}
