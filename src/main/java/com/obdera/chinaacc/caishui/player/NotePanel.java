/*
 * Builds and drives the in-player note panel. createView inflates the layout, wires the widgets to
 * the listener classes and loads notes, from the server when online and otherwise from the local
 * NoteDao. Saving builds a Note for the current course, video and node and uploads it with a
 * signed request; on success the upload listener adds the note to the database and redraws the
 * list. The listener classes share this object's package-visible fields, such as noteEdit,
 * noteTime, editingExisting, adapter and the selected note, which carries a note from selection to
 * the delete or upload callbacks.
 */
package com.obdera.chinaacc.caishui.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.course.adapter.NoteAdapter;
import com.obdera.chinaacc.caishui.course.model.Note;
import com.obdera.chinaacc.caishui.player.db.NoteDao;
import com.obdera.chinaacc.caishui.player.request.BaseLoader;
import com.obdera.chinaacc.caishui.player.request.NoteUploadLoader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.player.paper.PaperHelper;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class NotePanel {
    /**
     * The user id is sent with every request and is part of each Pkey signature.
     */
    String userId;
    /**
     * Holds an empty list from construction on, and setNotes never replaces it with null.
     */
    private List<Note> notes;
    private ListView noteListView;
    EditText noteEdit;
    Button saveButton;
    private TextView actionButton;
    private TextView titleText;
    private View noteView;
    PlayController playController;
    FrameLayout container;
    private String cwareId, videoId;
    PaperHelper paperHelper;
    /**
     * The playback position in milliseconds given at construction. It is private and only set in
     * the constructor, and saveNote divides it by 1000 to find the node.
     */
    private int positionMs;
    /**
     * Node id of the note being written. It is set from an edited note or from positionMs in
     * saveNote, and cleared after a successful upload.
     */
    String noteTime;
    /**
     * True while the editor holds an existing note loaded by onEditNoteClick. It is reset after a
     * successful upload.
     */
    boolean editingExisting = false;
    NoteDao noteDao;
    NoteAdapter adapter;
    /**
     * Read only through isLoaded and only ever holds its default false here, so loadNotes runs its
     * fetch on each createView.
     */
    private boolean loaded;
    String tag = "NoteUI";
    /**
     * The note targeted by delete and upload. It is set by selectNote or setSelectedNote and read
     * back through getNoteOrSelected(-1).
     */
    private Note selectedNote;

    public NotePanel(FrameLayout container, PlayController playController, String cwareID, String videoID,
            int position, String userId) {
        this.playController = playController;
        this.cwareId = cwareID;
        this.videoId = videoID;
        this.paperHelper = PaperHelper.getInstance(playController);
        this.positionMs = position;
        this.userId = userId;
        this.container = container;
        noteDao = new NoteDao(playController);
        // The field has no initializer, so this always creates an empty list, which lets getNotes
        // and selectNote work before any load.
        if (notes == null) {
            notes = new ArrayList<Note>();
        }
    }

    public View createView() {
        // The layout is inflated with no parent, so the caller must add the returned view to a
        // container itself.
        noteView = ((LayoutInflater) playController.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.note_layout, null);
        // initViews must run first, because bindListeners uses the widgets it looks up, and
        // loadNotes may reach refreshAdapter, which needs noteListView.
        initViews();
        bindListeners();
        loadNotes();
        return noteView;
    }

    private void initViews() {
        noteListView = (ListView) noteView.findViewById(R.id.noteListView);
        noteEdit = (EditText) noteView.findViewById(R.id.noteContent);
        saveButton = (Button) noteView.findViewById(R.id.saveNote);
        titleText = (TextView) noteView.findViewById(R.id.titlebarTextView);
        titleText.setText("全部笔记");
        actionButton = (TextView) noteView.findViewById(R.id.actionButton);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("收起");
        actionButton.setBackgroundResource(R.drawable.titlebar_right_button);
        noteLayout = (LinearLayout) noteView.findViewById(R.id.notelayout);
        RelativeLayout title_rl = (RelativeLayout) noteView.findViewById(R.id.title_rl);
        // Touching the title bar sets a click-swallowing listener on the container; see
        // NoteTitleTouchListener.
        title_rl.setOnTouchListener(new NoteTitleTouchListener(this));
    }

    private void bindListeners() {
        noteEdit.addTextChangedListener(textWatcher);
        saveButton.setOnClickListener(saveListener);
        actionButton.setOnClickListener(collapseListener);
        noteEdit.addTextChangedListener(textWatcher);
    }

    private void loadNotes() {
        if (!isLoaded()) {
            if (NetworkUtil.isNetworkAvailable(playController)) {// 有网络取服务器 无网络取本地
                fetchNotesFromServer();
            } else {
                loadLocalNotes();
                refreshAdapter();

            }
        }
    }

    private void fetchNotesFromServer() {
        Properties props = AppConfig.getInstance().getProperties();
        Map<String, String> paramsMap = new HashMap<String, String>();
        String ptime = DateUtil.formatDate(new Date());
        // Pkey signs the user id, course id, this timestamp and the PERSONAL_KEY2 property, so the
        // ptime parameter must carry the same value.
        String md_data = userId + cwareId + ptime + props.getProperty("PERSONAL_KEY2");
        String Pkey = EncryptUtil.encrypt(md_data);
        paramsMap.put("UserID", userId);
        paramsMap.put("CwareID", cwareId);
        paramsMap.put("ptime", ptime);
        paramsMap.put("Pkey", Pkey);
        paramsMap.put("VideoID", videoId);
        String noteUrl = StringUtil.buildUrl(props.getProperty("cwareapi") + "/Course/getViewNodeContent", paramsMap);

        // BaseLoader also gets the course id. The result arrives on NoteLoadSuccessListener or
        // NoteLoadErrorListener.
        BaseLoader request = new BaseLoader(noteUrl, cwareId, new NoteLoadSuccessListener(this),
                new NoteLoadErrorListener(this));
        BaseApplication.getInstance().addToRequestQueue(request);

    }

    final void saveNote() {
        String noteContent = noteEdit.getText().toString();
        // Content counts as empty when nothing is left after removing spaces and newlines. For
        // example, two spaces and a newline shows the please-input toast.
        if (StringUtil.isNotEmpty(noteContent) && (noteContent.replace(" ", "").replace("\n", "").length() > 0)) {
            if (NetworkUtil.isNetworkAvailable(playController)) {
                if (!editingExisting) {
                    // For a new note, the node is found from positionMs in seconds, so 125000 ms
                    // gives getNodeId(125).
                    noteTime = paperHelper.getNodeId(positionMs / 1000);
                    Note note = findNoteByTime(noteTime);
                    // When a note already exists at that node, the uploaded content is the old
                    // text, six spaces, then the new text.
                    if (note != null) {
                        noteContent = note.getContent() + "      " + noteContent;
                    }
                }
                Note note = new Note(cwareId, videoId, noteTime, "笔记", noteContent, userId);
                // The new note becomes the selected note, which uploadNote and
                // NoteUploadSuccessListener read back with index -1.
                setSelectedNote(note);
                uploadNote();
            } else {
                ToastUtil.showToast(playController, R.string.global_no_internet);
            }
        } else {
            ToastUtil.showToast(playController, R.string.player_please_input_note);
        }

    }

    private void uploadNote() {
        if (NetworkUtil.isNetworkAvailable(playController)) {
            NoteUploadLoader request = new NoteUploadLoader(new NoteUploadSuccessListener(this),
                    new NoteUploadErrorListener(this));
            try {
                // Values are written into the map returned by the loader's getParams. Volley
                // declares AuthFailureError on getParams, which is why it is caught here.
                Map<String, String> paramsMap = request.getParams();
                String time = DateUtil.formatDate(new Date());
                Note noteObj = getNoteOrSelected(-1);
                // 上传评论
                String userID = noteObj.getUserId();
                String cwareid = noteObj.getCwareId();
                String videoID = noteObj.getVideoId();
                String noteID = noteObj.getNodeId();
                String nodetitle = noteObj.getTitle();
                String nodecon = noteObj.getContent();

                Properties props = AppConfig.getInstance().getProperties();
                // Signed the same way as the fetch request: user id, course id, this timestamp and
                // the PERSONAL_KEY2 property.
                String md_data = userID + cwareid + time + props.getProperty("PERSONAL_KEY2");
                String Pkey = EncryptUtil.encrypt(md_data);
                paramsMap.put("UserID", userID);
                paramsMap.put("CwareID", cwareid);
                paramsMap.put("ptime", time);
                paramsMap.put("Pkey", Pkey);

                // Only the video id goes through StringUtil.encode; the other values are put in as
                // they are.
                paramsMap.put("VideoID", StringUtil.encode(videoID)); // 视频ID
                paramsMap.put("NodeID", noteID); // 笔记ID
                paramsMap.put("NodeTitle", nodetitle); // 标题
                paramsMap.put("NodeContent", nodecon); // 内容
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
            BaseApplication.getInstance().addToRequestQueue(request);
        } else {
            ToastUtil.showToast(playController, R.string.global_no_internet);
        }
    }

    private View.OnClickListener collapseListener = new NoteCollapseListener(this);
    private TextWatcher textWatcher = new NoteTextWatcher(this);

    private View.OnClickListener saveListener = new NoteSaveClickListener(this);

    LinearLayout noteLayout;
    private NoteAdapter.NoteActionListener noteItemListener = new NoteItemListener(this);

    final void loadLocalNotes() {
        setNotes(noteDao.getNotes(cwareId, videoId, userId));
    }

    final void refreshAdapter() {
        // A new adapter is built on each refresh over the current notes list, and noteItemListener
        // is attached to it afterwards.
        adapter = new NoteAdapter(playController, getNotes());
        noteListView.setAdapter(adapter);
        adapter.setListener(noteItemListener);
    }

    private AlertDialog dialog;

    void showDeleteDialog(String msg) {
        final DialogInterface.OnClickListener dialogListener = new NoteDeleteDialogListener(this);
        // Both buttons share one NoteDeleteDialogListener, which tells them apart by its which
        // argument.
        dialog = new AlertDialog.Builder(playController).setMessage(msg).setTitle("提示")
                .setPositiveButton("删除", dialogListener).setNegativeButton("取消", dialogListener).create();
        dialog.show();
    }

    public List<Note> getNotes() {
        return notes;
    }

    public void setNotes(List<Note> list) {
        // A null list is ignored, and the previous notes are kept.
        if (list != null)
            notes = list;
    }

    public void selectNote(int pos) {
        // A position out of range leaves the current selection unchanged.
        if (pos > -1 && pos < notes.size())
            selectedNote = notes.get(pos);
    }

    public void setSelectedNote(Note selectedNote) {
        this.selectedNote = selectedNote;
    }

    public Note getNoteOrSelected(int pos) {
        // Returns the list entry for a valid index and falls back to the selected note otherwise.
        // Callers pass -1 to get the selected note, which may still be null.
        return pos > -1 && pos < notes.size() ? notes.get(pos) : selectedNote;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Scans the notes in order and returns the first one whose node id equals timeID. It returns
     * null when timeID is null or nothing matches.
     */
    public Note findNoteByTime(String timeID) {
        Note resNote = null;
        if (notes != null && timeID != null) {
            for (Note n : notes) {
                if (n.getNodeId().equals(timeID)) {
                    resNote = n;
                    break;
                }
            }
        }
        return resNote;
    }

}
