/*
 * Note list adapter: each row shows a note's text and binds four buttons whose clicks are
 * forwarded with the row position to one NoteActionListener.
 */
package com.obdera.chinaacc.caishui.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.model.Note;

import java.util.List;

public class NoteAdapter extends BaseAdapter {

    private List<Note> notes;
    private LayoutInflater inflater;
    /**
     * Package-visible so the per-row click listeners can reach it; read when a button is clicked.
     */
    NoteActionListener listener;
    /**
     * -1 selects no row, so no row shows its delete and see-course bar.
     */
    private int selectedPosition = -1;// 选中的位置

    @Override
    public Object getItem(int position) {
        return getNote(position);
    }

    public NoteAdapter(Activity context, List<Note> data) {
        this.notes = data;
        this.inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    public Note getNote(int index) {
        // An index past the end gives null instead of throwing.
        return (index < notes.size() ? notes.get(index) : null);
    }

    @Override
    public long getItemId(int index) {
        // Returns the position itself as the id, or 0 past the end.
        return (index < notes.size() ? index : 0);
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {

        NoteViewHolder holder = null;
        // getView assumes a valid index and reads the list directly.
        final Note nt = notes.get(index);
        // A new row gets its holder here; a recycled row gets it back from its tag.
        if (convertView == null) {
            holder = new NoteViewHolder();
            convertView = inflater.inflate(R.layout.player_note_item, null);
            holder.noteText = (TextView) convertView.findViewById(R.id.noteText);

            convertView.setTag(holder);
        }

        if (convertView.getTag() instanceof NoteViewHolder) {
            holder = (NoteViewHolder) convertView.getTag();
        }
        holder.noteText.setText(nt.getContent());

        // Only the selected row shows the delete_see_course bar; the others hide it with GONE so
        // it takes no space.
        if (index == selectedPosition) {
            convertView.findViewById(R.id.delete_see_course).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.delete_see_course).setVisibility(View.GONE);
        }
        // Fresh listeners are bound on every call, so a recycled row always reports its current
        // position.
        convertView.findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this, index));
        convertView.findViewById(R.id.see_course).setOnClickListener(new SeeCourseClickListener(this, index));
        convertView.findViewById(R.id.edit_note).setOnClickListener(new EditNoteClickListener(this, index));
        convertView.findViewById(R.id.noteText).setOnClickListener(new NoteTextClickListener(this, index));
        return convertView;
    }

     final class NoteViewHolder {
        public TextView noteText;
    }

    /**
     * Each callback gets the row position and the clicked view.
     */
    public interface NoteActionListener {
        void onSeeCourseClick(int position, View v);

        void onEditNoteClick(int position, View v);

        void onDeleteClick(int position, View v);

        void onNoteClick(int position, View v);
    }

    public void setListener(NoteActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; rows change only when the list next redraws them, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
