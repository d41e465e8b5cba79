/*
 * Handles the actions on rows of the note list: seeking playback to a note's node, opening the
 * delete dialog, loading a note into the editor for editing, and toggling which row is expanded.
 * Each action looks up its note by list position through the panel.
 */
package com.obdera.chinaacc.caishui.player;

import android.view.View;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.adapter.NoteAdapter;
import com.obdera.chinaacc.caishui.course.model.Note;

class NoteItemListener implements NoteAdapter.NoteActionListener {
    final NotePanel panel;

    NoteItemListener(NotePanel notePanel) {
        panel = notePanel;
    }

    @Override
    public void onSeeCourseClick(int pos, View view) {
        try {
            Note note = panel.getNoteOrSelected(pos);
            if (note != null) {
                String nodeId = note.getNodeId();
                // PaperHelper turns the node id into seconds, so a node at 90 seconds seeks to
                // 90000 ms. A negative result is rejected by the check below.
                int seekStep = panel.paperHelper.getSeconds(nodeId) * 1000; // seconds to ms
                if (nodeId != null && seekStep >= 0) {
                    panel.playController.playFrom(seekStep);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteClick(int pos, View view) {
        // The note is stored as selected first, because the delete dialog listener later fetches
        // it with index -1.
        panel.selectNote(pos);
        panel.showDeleteDialog("是否要删除该笔记？");
    }

    @Override
    public void onEditNoteClick(int pos, View view) {
        Note note = panel.getNoteOrSelected(pos);
        if (note != null) {
            String nodeId = note.getNodeId();
            panel.noteEdit.setText(note.getContent());
            panel.noteEdit.setSelection(panel.noteEdit.getText().length());
            // Setting editingExisting makes saveNote keep this node id instead of deriving one
            // from the playback position.
            panel.noteTime = note.getNodeId();
            panel.editingExisting = true;
        }
    }

    @Override
    public void onNoteClick(int pos, View view) {
        View parent = (View) view.getParent();
        View seeView = parent.findViewById(R.id.delete_see_course);
        // A visible see-course view means this row is already expanded, so the click clears the
        // selection with -1. Otherwise this row becomes the selected one.
        if (seeView.getVisibility() == View.VISIBLE) {
            panel.adapter.setSelectedPosition(-1);
        } else {
            panel.adapter.setSelectedPosition(pos);
        }
        panel.adapter.notifyDataSetChanged();
    }
}
