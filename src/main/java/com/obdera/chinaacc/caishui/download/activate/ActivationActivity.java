/*
 * Imports course packages from the zip files in an import folder, one file at a time, and shows
 * each file's progress as a row in a list. scanZipFiles collects the zip names, and importNextFile
 * works through them. For each file it checks free space, reads the package's courses and requests
 * a download key. The callbacks return to this activity through package-private members:
 * KeyErrorListener calls finishItem, and KeyResponseListener starts downloadTask, which extracts
 * the package on a background thread. The file in progress is described by currentItem,
 * currentCourse, currentCwareId and currentFilePath. After the last file, a dialog reports how
 * many files succeeded and how many failed.
 */
package com.obdera.chinaacc.caishui.download.activate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.R;
import com.obdera.chinaacc.caishui.app.config.AppConstants;
import com.obdera.chinaacc.caishui.app.config.AppPreferences;
import com.obdera.chinaacc.caishui.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.app.util.ToastHelper;
import com.obdera.chinaacc.caishui.course.data.CourseVideoDao;
import com.obdera.chinaacc.caishui.course.data.DownloadDao;
import com.obdera.chinaacc.caishui.course.sync.CourseDetailRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cwarepackage.download.DownloadPathHelper;
import com.obdera.frame.cwarepackage.importer.ImportItem;
import com.obdera.frame.cwarepackage.importer.PackageCourse;
import com.obdera.frame.cwarepackage.importer.PackageReader;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several package-private fields are read or written by the listener classes and
 * DownloadTaskRunnable in this package: dialog, cancelled, importing, successCount, downloadDir,
 * currentFilePath, currentItem and currentCourse.
 */
public class ActivationActivity extends BaseActivity {
     private ListView listView;
     private Button leftButton;
     private ProgressBar progressBar;
     /**
      * Rows shown in the list. The adapter is built on this same list, so appending here and then
      * calling refreshList is how a new row appears.
      */
     private List<ImportItem> items;
     private ActivationListAdapter adapter;

     /**
      * Quit-confirmation dialog, created on first use in showQuitDialog and reused afterwards.
      * Both of its button listeners dismiss it through this field.
      */
     AlertDialog dialog;
     String downloadDir;
     String currentFilePath;
     /**
      * Zip file names in the order listFiles returned them. fileCount is their number and
      * currentIndex walks through them.
      */
     private List<String> fileNames;
     private String importPath;
     /**
      * Download records: saveCourseDownload inserts into it, and deleteAndSave first removes the
      * current video's record.
      */
     private DownloadDao courseDao;
     /**
      * Per-video rows. saveCourseDownload adds one only when hasVideo finds none, and
      * ensureCourseInfo checks hasVideos.
      */
     CourseVideoDao downloadDao;
     private int fileCount;
     // 成功导入的文件数量
     int successCount = 0;
     /**
      * Starts at -1 so that the first increment in importNextFile selects index 0.
      */
     private int currentIndex = -1;
     // 用户是否中途取消了操作
     boolean cancelled = false;

     ImportItem currentItem;
     PackageCourse currentCourse;
     String currentCwareId;
     /**
      * True from the moment a file passes the space check until the last file is done. While it is
      * true, both back paths ask for confirmation instead of leaving.
      */
     boolean importing;
     /**
      * A single Runnable instance, started on a new Thread each time KeyResponseListener gets a
      * non-null response.
      */
     Runnable downloadTask = new DownloadTaskRunnable(this);
     private DialogInterface.OnClickListener quitListener = new ConfirmQuitListener(this);

     private DialogInterface.OnClickListener cancelListener = new DismissDialogListener(this);

     @Override
     protected void onCreate(Bundle savedInstanceState)
     {
          super.onCreate(savedInstanceState);
          // Scanning here starts the whole import chain. It needs importPath and fileNames, which
          // loadData sets, to be ready beforehand.
          scanZipFiles();
     }

     @Override
     protected void initArguments()
     {
          setContentView(R.layout.activation_layout);
     }

     @Override
     protected void loadData()
     {
          items = new ArrayList<ImportItem>();
          fileNames = new ArrayList<String>();
          courseDao = new DownloadDao(activity);
          downloadDao = new CourseVideoDao(activity);
          // Without external storage rootPath stays empty, so the expected path is just a
          // separator followed by the zippath setting.
          String rootPath = "";
          if (SDCardUtil.isAvailable()) {
               rootPath = Environment.getExternalStorageDirectory().getPath();
          }
          String expectedPath = rootPath + File.separator + config.getProperty("zippath");
          importPath = AppPreferences.getInstance().getImportPath(expectedPath);
          downloadDir = DownloadPathHelper.getDownloadPath(activity);

     }

     @Override
     protected void initView()
     {
          progressBar = (ProgressBar) findViewById(R.id.activatingProgressBar);
          listView = (ListView) findViewById(R.id.activationList);
          leftButton = (Button) findViewById(R.id.leftButton);
          leftButton.setVisibility(View.VISIBLE);
          findViewById(R.id.rightButton).setVisibility(View.GONE);
          TextView title = (TextView) findViewById(R.id.titlebarTextView);
          title.setText("导入");
     }

     @Override
     protected void bindListeners()
     {
          leftButton.setOnClickListener(new BackButtonListener(this));
     }

     @SuppressLint("HandlerLeak")
     @Override
     protected void setupContent()
     {
          // Handler that DownloadTaskRunnable sends message 10 to from its background thread.
          uiHandler = new ActivationHandler(this);
     }

     /**
      * Lists the .zip files directly inside importPath and starts the chain with the first one. If
      * the folder does not exist, nothing happens and no message is shown. If it holds no zip
      * files, a warning naming the folder is shown.
      */
     private void scanZipFiles()
     {
          boolean hasSDCard = FileUtil.exists(importPath);
          if (hasSDCard == true) {
               File[] files = new File(importPath).listFiles(FileUtil.suffixFilter(".zip"));
               // listFiles returns null when the folder cannot be read, and that case is treated
               // like an empty folder.
               int length = files == null ? 0 : files.length;
               if (length > 0) {
                    fileNames.clear();
                    for (File file : files) {
                         fileNames.add(file.getName());
                    }
                    fileCount = fileNames.size();
                    if (fileCount > 0) {
                         importNextFile();
                    } else {
                         ToastHelper.showMessage(this, ToastHelper.MessageType.WARNING,
                                   String.format(getString(R.string.import_sd_no_zip), importPath));
                    }
               } else {
                    ToastHelper.showMessage(this, ToastHelper.MessageType.WARNING,
                              String.format(getString(R.string.import_sd_no_zip), importPath));
               }
          }
     }

     /**
      * 开始导入下一个文件，若到最后一个文件，则导入完成并显示结果，否则继续导入
      */
     final void importNextFile()
     {
          // 用户已中断操作
          if (cancelled) {
               return;
          }
          // Each call advances by one file. The failure branches call back into this method,
          // directly or through finishItem, so a run of failing files recurses once per file.
          currentIndex++;
          if (currentIndex < fileCount) {
               currentItem = new ImportItem();
               String fileName = fileNames.get(currentIndex);
               currentItem.setName(fileName);
               currentFilePath = importPath + File.separator + fileName;
               items.add(currentItem);
               refreshList();
               boolean spaceOK = checkSpace();
               // Status 10 marks a file skipped for lack of space, and the chain moves straight on
               // without touching the network.
               if (!spaceOK) {
                    currentItem.setStatus(10);
                    refreshList();
                    importNextFile();
                    return;
               }
               // 下一个的课程视频正在导入
               importing = true;
               List<PackageCourse> courses = PackageReader.readCourses(currentFilePath);
               if (courses.size() > 0) {
                    // The row's name switches from the zip file name to the first course's name
                    // followed by its video title.
                    currentItem.setName(courses.get(0).getCourseName() + courses.get(0).getVideoTitle());
                    refreshList();
                    if (NetworkUtil.isNetworkAvailable(this)) {
                         requestDownloadKey(courses);
                    } else {
                         // With no network the file gets status 6, the same status
                         // KeyErrorListener sets when the key request fails.
                         finishItem(6);
                    }
               } else {
                    // A package from which no courses could be read gets status 8.
                    finishItem(8);
               }
          } else {
               // Past the last index the chain ends: the back button leaves directly again and the
               // result dialog is shown.
               importing = false;
               refreshList();
               progressBar.setVisibility(View.INVISIBLE);
               showResultDialog();
               return;
          }
     }

     /**
      * 发送请求获取DownloadKey
      */
     private void requestDownloadKey(List<PackageCourse> courseList)
     {
          final Map<String, String> params = DownloadKeyRequest.buildParams(courseList,
                    PageExtra.getToken());
          DownloadKeyRequest request = new DownloadKeyRequest(params, new DownloadKeyResponseListener(
                    this), new DownloadKeyErrorListener(this, courseList));
          // Queued under tag + "1", separately from the other requests' tag. releaseResources
          // cancels both tags.
          BaseApplication.getInstance().addToRequestQueue(request, tag + "1");
     }

     /**
      * Makes current the first course whose cware id equals courstId, setting currentCourse and
      * currentCwareId. Returns false and leaves both unchanged when nothing matches. courstId must
      * not be null, because equals is called on it.
      */
     final boolean selectCourse(List<PackageCourse> courses, String courstId)
     {
          boolean selected = false;
          for (PackageCourse course : courses) {
               if (courstId.equals(course.getCwareId())) {
                    currentCwareId = course.getCwareId();
                    currentCourse = course;
                    selected = true;
                    break;
               }
          }
          return selected;
     }

     /**
      * Called only from ensureCourseInfo, when no videos are stored for the course. It asks for
      * the details of currentCwareId.
      */
     private void requestCourseInfo()
     {
          Map<String, String> params = new HashMap<String, String>();
          
          CourseDetailRequest request = new CourseDetailRequest(currentCwareId, new CourseInfoResponseListener(
                  this), new CourseInfoErrorListener(this));
          
          BaseApplication.getInstance().addToRequestQueue(request, tag);
     }

     /**
      * 发送请求获取文件信息
      */
     final void requestFileInfo()
     {
          // Relies on currentCwareId already being set, for example by selectCourse. A non-null
          // response starts downloadTask on a new thread; an error marks the file with status 6
          // and moves on.
          ActivateRequest request = new ActivateRequest(currentCwareId,
                    new KeyResponseListener(this), new KeyErrorListener(this));
          BaseApplication.getInstance().addToRequestQueue(request, tag);
     }

     /**
      * Returns true when free space at downloadDir, in MB, is strictly greater than the zip's size
      * in whole MB. The variable noSpace is true exactly when there is room. A null or empty path,
      * or a missing file, returns false and also shows the no-space warning.
      */
     private boolean checkSpace()
     {
          boolean noSpace = false;
          if (StringUtil.isNotNull(currentFilePath)) {
               File file = new File(currentFilePath);
               if (file.exists()) {
                    // Integer division truncates: a 5,500,000-byte zip counts as 5 MB, so at least
                    // 6 MB free is needed.
                    long fSize = file.length() / 1024L / 1024L;
                    long leftSize = SDCardUtil.getFreeSpaceMB(downloadDir);
                    if (leftSize > fSize) {
                         noSpace = true;
                    }
               }
          }
          if (!noSpace) {
               ToastHelper
                         .showMessage(this, ToastHelper.MessageType.WARNING, R.string.global_no_space);
               Logger.error(tag, "SDCard no enough Space return");
          }
          return noSpace;
     }

     /**
      * Clears any earlier copy of the current video: the folder at parentPath and its download
      * record. currentCourse must already be set.
      */
     void deleteAndSave(String parentPath)
     {
          File delFile = new File(parentPath);
          deleteFolder(delFile);
          courseDao.deleteDownload(currentCourse.getCourseId(), StringUtil.toVideoId(currentCourse.getVideoId()));
     }

     /**
      * Renames the target to its path plus the current time in milliseconds, then deletes the
      * renamed tree depth first, with files before their folder. Once the rename succeeds, the
      * original path is free. Subfolders go through the same recursion and are renamed too. Failed
      * file deletions are only logged. If the rename fails, the renamed path does not exist and
      * nothing is deleted.
      */
     public void deleteFolder(File file)
     {
          File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
          file.renameTo(to);
          if (to.isDirectory()) {
               String[] children = to.list();
               for (int i = 0; i < children.length; i++) {
                    File temp = new File(to, children[i]);
                    if (temp.isDirectory()) {
                         deleteFolder(temp);
                    } else {
                         if (!temp.delete()) {
                              Logger.debug("deleteSDCardFolder", "DELETE FAIL");
                         }
                    }
               }
               to.delete();
          }
     }

     /**
      * 保存下载信息到数据库
      */
     final void saveCourseDownload(String classPath)
     {
          // The size is taken from videofile.mp4 inside classPath. A missing file gives 0, and the
          // int cast wraps for files of 2 GB or more.
          int downloadSize = (int) new File(classPath + File.separator + "videofile.mp4").length();
          courseDao.insertDownload(currentCourse.getCourseId(), StringUtil.toVideoId(currentCourse.getVideoId()),
                    currentCourse.getMediaType(), PageExtra.getToken(), 1, classPath, downloadSize, downloadSize);

          // The download record above is always inserted; a video row is added only when none
          // exists yet for this video and course.
          if (downloadDao.hasVideo(StringUtil.toVideoId(currentCourse.getVideoId()),
                    currentCourse.getCourseId()) == false) {
               // Both URLs start from getVideoUrl, and one is derived by text replacement. With
               // media type 0, ".../video/a.mp4" gives the audio URL ".../audio/a.mp4"; otherwise
               // "audio" becomes "video". replace changes every occurrence, not just one path
               // segment.
               String videoUrl = currentCourse.getVideoUrl();
               String audioUrl = currentCourse.getVideoUrl();
               if (currentCourse.getMediaType() == 0) {
                    audioUrl = audioUrl.replace("video", "audio");
               } else {
                    videoUrl = videoUrl.replace("audio", "video");
               }
               String keyStr1 = "";
               String keyStr2 = "";
               if (StringUtil.isNotNull(videoUrl)) {

                    // If encryption throws, any key not yet computed stays empty and the video row
                    // is still inserted.
                    try {
                         keyStr1 = CryptoUtils.encrypt(AppConstants.appKey, audioUrl);
                         keyStr2 = CryptoUtils.encrypt(AppConstants.appKey, videoUrl);
                    } catch (Exception e) {
                         e.printStackTrace();
                    }

                    downloadDao.insertVideo(currentCourse.getCourseId(), StringUtil.toVideoId(currentCourse.getVideoId()),
                              currentCourse.getVideoTitle(), 0, keyStr1, keyStr2, "", 0, 0, currentCourse.getChapterId(),
                              currentCourse.getChapterName(), "", "", "");
               }

          }
     }

     /**
      * Fetches course details only when no video rows are stored yet for the current course.
      */
     final void ensureCourseInfo()
     {
          if (downloadDao.hasVideos(currentCourse.getCourseId()) == false) {
               requestCourseInfo();
          }
     }

     /**
      * 处理一个课件导入出错的情况
      */
     final void finishItem(int status)
     {
          // Sets the row's status, redraws the list and starts the next file. Callers must be done
          // with the current file's fields before calling it.
          currentItem.setStatus(status);
          refreshList();
          importNextFile();
     }

     /**
      * 更新列表显示
      */
     final void refreshList()
     {
          // The adapter is created once, on the items list, and later calls only notify it.
          // Android allows view updates only on the main thread, and DownloadTaskRunnable posts to
          // uiHandler rather than touching the list itself.
          adapter = (ActivationListAdapter) listView.getAdapter();
          if (adapter == null) {
               adapter = new ActivationListAdapter(activity, items);
               listView.setAdapter(adapter);
          } else {
               adapter.notifyDataSetChanged();
          }
     }

     /**
      * OK runs ConfirmQuitListener, which stops the chain and closes the activity. Cancel only
      * dismisses the dialog, and the import goes on.
      */
     final void showQuitDialog()
     {
          if (activity != null) {
               if (dialog == null) {
                    dialog = new AlertDialog.Builder(this).create();
                    dialog.setTitle("导入文件提示");
                    dialog.setMessage(getString(R.string.import_quit_affirm));
                    dialog.setButton(getString(R.string.ok), quitListener);
                    dialog.setButton2(getString(R.string.cancel), cancelListener);
               }
               dialog.show();
          }
     }

     /**
      * Builds a new dialog on every call, because resultDialog starts as null.
      */
     private void showResultDialog()
     {
          if (activity != null) {
               AlertDialog resultDialog = null;
               if (resultDialog == null) {
                    resultDialog = new AlertDialog.Builder(this).create();
                    // The title is filled with successes and failures: 5 files with 3 successes
                    // gives 3 and 2.
                    resultDialog.setTitle(String.format(getString(R.string.import_result), successCount,
                              fileCount - successCount));
                    resultDialog.setButton("确定", new CancelDialogListener(this));
               }
               resultDialog.show();
          }
     }

     @Override
     public void onBackPressed()
     {
          // Uses the same check as BackButtonListener, so both back paths ask before leaving in
          // the middle of an import.
          if (importing) {
               showQuitDialog();
          } else {
               super.onBackPressed();
          }
     }

     @Override
     protected void releaseResources()
     {
          // Cancels pending requests under both tags, including the download-key request queued
          // under tag + "1".
          BaseApplication.getInstance().cancelPendingRequests(tag);
          BaseApplication.getInstance().cancelPendingRequests(tag + "1");
     }
}
