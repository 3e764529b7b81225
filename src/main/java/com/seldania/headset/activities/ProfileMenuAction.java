/*
 * Lists the four context-menu entries of the profile management screen, each with a menu item id
 * and a title string. forId maps a selected item id back to its entry. perform hands rename and
 * delete to ManageProfiles dialogs, or moves the profile and then calls onStart on the screen.
 */
package com.seldania.headset.activities;

import com.seldania.headset.Profile;
import com.seldania.headset.R;

/**
 * The context menu of a profile in ManageProfiles.
 */
enum ProfileMenuAction {
	RENAME(1, R.string.profile_rename),
	DELETE(2, R.string.profile_delete),
	MOVE_UP(3, R.string.profile_move_up),
	MOVE_DOWN(4, R.string.profile_move_down);

	public final int id;
	public final int titleId;

	ProfileMenuAction(int id, int titleId) {
		this.id = id;
		this.titleId = titleId;
	}

	static ProfileMenuAction forId(int id) {
		for (ProfileMenuAction action : values()) {
			if (action.id == id) {
				return action;
			}
		}
		// An id none of the entries uses gives null, so callers must check before calling perform.
		return null;
	}

	final void perform(Profile profile, ManageProfiles profiles) {
		switch (this) {
		case RENAME:
			ManageProfiles.showRenameDialog(profiles, profile);
			break;
		case DELETE:
			ManageProfiles.confirmDeleteProfile(profiles, profile);
			break;
		case MOVE_UP:
			profiles.profileManager.moveProfileUp(profile);
			profiles.onStart();
			break;
		// Every entry not handled above reaches this branch, which leaves only MOVE_DOWN.
		default:
			profiles.profileManager.moveProfileDown(profile);
			profiles.onStart();
		}
	}
}
