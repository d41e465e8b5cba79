/*
 * Lets the user pick a storage folder. It starts from the available storage roots, lists readable
 * and writable subfolders, and steps back up on the back key. pathList, currentPath and level are
 * shared with the item-click listener, which receives this activity. At level 0 the list holds
 * absolute root paths; deeper levels hold bare folder names under currentPath. selectPath stores
 * the choice in AppPreferences and closes the screen with result code 1.
 */
package com.obdera.chinaacc.caishui.app.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.adapter.PathListAdapter;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择导入路径activity
 * 
 * 
 */
public class PathActivity extends BaseActivity {

	/**
	 * One list object is reused: loadRootPaths and listSubDirectories clear and refill it, and
	 * adapters are built on it.
	 */
	List<String> pathList;
	String currentPath = "";
	private TextView titleBarText;
	private TextView pathTextView;
	private ListView lv_file;
	private Button leftButton;
	/**
	 * Depth below the roots. 0 means the root list is showing; each higher value is one folder
	 * further down from a root.
	 */
	int level = 0;
	/**
	 * Fetched once and cached; later returns to the root list reuse the same array.
	 */
	private String[] rootPaths;// 获取到的可用的根目录
	private AdapterView.OnItemClickListener itemClickListener = new PathItemClickListener(this);


	private View.OnClickListener closeListener = new PathCloseClickListener(this);

	/**
	 * 设置布局
	 */
	@Override
	protected void initArguments() {
		setContentView(R.layout.path_layout);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {
		pathList = new ArrayList<String>();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		titleBarText = ((TextView) findViewById(R.id.titlebarTextView));
		pathTextView = ((TextView) findViewById(R.id.pathTextView));
		lv_file = ((ListView) findViewById(R.id.fileListView));
		titleBarText.setText(R.string.import_path_tab);

		leftButton = ((Button) findViewById(R.id.leftButton));
		leftButton.setVisibility(View.VISIBLE);
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		// "/" is only a label shown before any folder is chosen; it is not stored in currentPath.
		pathTextView.setText("/");// Root

		// loadData must already have created pathList, because loadRootPaths adds to it.
		loadRootPaths();
	}

	private void loadRootPaths() {
		if (rootPaths == null) {
			rootPaths = SDCardUtil.getRootPaths();
		}
		if (pathList != null)
			pathList.clear();
		// Empty or null root entries are skipped, so the list can be shorter than the array.
		for (String path : rootPaths) {
			if(StringUtil.isNotEmpty(path))
			{
				pathList.add(path);
			}
		} 
		
		if (pathList != null) {
			PathListAdapter myAdapter = new PathListAdapter(this, pathList);
			lv_file.setAdapter(myAdapter);
		}
	}

	/**
	 * 注册监听器
	 */
	@Override
	protected void bindListeners() {
		lv_file.setOnItemClickListener(itemClickListener);
		leftButton.setOnClickListener(closeListener);
	}

	/**
	 * 设置activity内容,填充数据
	 */
	@Override
	protected void setupContent() {
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void releaseResources() {

	}

	/**
	 * 列出当前路径下可读写的子文件夹
	 */
	private List<String> listSubDirectories() {
		// Clearing in place also changes the list held by any earlier adapter, because the same
		// object is returned.
		if (!pathList.isEmpty()) {
			pathList.clear();
		}
		// currentPath must name an existing, readable directory; listFiles returns null otherwise,
		// and reading its length would then throw.
		File[] tempFather = new File(currentPath).listFiles();
		int j = tempFather.length;
		for (int i = 0; i < j; i++) {
			// Every name containing a dot is excluded, not only hidden names, so "my.files" is
			// also dropped.
			if (tempFather[i].isDirectory() && !tempFather[i].getName().contains(".")
					&& tempFather[i].canRead() && tempFather[i].canWrite()) { // 只显示可读可写且不是隐藏的文件夹
				pathList.add(tempFather[i].getName());
			}
		}
		return pathList;
	}

	/**
	 * 选择当前已选择的路径作为保存路径
	 */
	public void selectPath(String info) {
		// At level 0 the tapped entry is already an absolute root path. Deeper down it is a folder
		// name, so it is joined to currentPath; for example, currentPath "/mnt/sdcard" with
		// "Music" gives "/mnt/sdcard/Music".
		AppPreferences
				.getInstance()
				.setImportPath(level == 0 ? info : currentPath + File.separator + info);
		// Result code 1 with an empty intent; the chosen path travels through AppPreferences, not
		// the intent.
		setResult(1, new Intent());
		finish();
	}

	/**
	 * Call this after changing currentPath: it updates the label and rebuilds the list from the
	 * new folder.
	 */
	final void refreshDirectoryView() {
		pathTextView.setText(currentPath);
		lv_file.setAdapter(new PathListAdapter(this, listSubDirectories()));
	}

	/**
	 * 点击back键回退
	 * 
	 * @param keyCode
	 *            按键代码
	 * @param event
	 *            按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At the root list, back closes the screen without choosing anything.
			if (level <= 0) {
				finish();
			} else if (level == 1) {

				// From level 1, back shows the root list again. currentPath is left as it was, and
				// selectPath ignores it at level 0.
				level--;
				loadRootPaths();
				lv_file.setAdapter(new PathListAdapter(this, pathList));
			} else {
				// From deeper levels the last path segment is dropped; "/mnt/sdcard/Music" becomes
				// "/mnt/sdcard". The step is skipped, and the event still consumed, when the last
				// "/" is at index 0 or the path has 8 characters or fewer.
				if (currentPath.contains("/")) {
					int Index = currentPath.lastIndexOf("/");
					if (Index > 0) {
						try {
							if (currentPath.length() > 8) {
								level--;
								currentPath = currentPath.substring(0, Index);
								refreshDirectoryView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
