/*
 * Represents delete or edit actions on a note id, each with a mutable approval flag.
 */
package com.calvodex.itom_common.modules.alarms.components

sealed class NotesAction(open val id: String, var approved: Boolean = false) {
	class Delete(override val id: String) : NotesAction(id)
	class Edit(override val id: String, note: String) : NotesAction(id) {
		var note: String = note
		/**
		 * Edit keeps its starting text so isChanged compares it with the current note.
		 */
		private val originalNoteString = note

		fun isChanged(): Boolean {
			return note != originalNoteString
		}
	}
}
