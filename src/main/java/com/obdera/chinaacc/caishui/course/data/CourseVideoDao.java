/*
 * Builds the lesson lists a course screen shows from local tables: part rows from video_part,
 * video rows from CWARE_INNERLISTVIDEO, and per-video download, history and favorite rows merged
 * into each CourseVideo. getCourseList, getCourseItems and getCourseItemsWithDownload each return
 * one flat mixed list in which a part name String is followed by that part's CourseVideo objects.
 * findVideoById and indexOfVideo search such lists by skipping entries that are not videos. URL
 * columns are decrypted with the caller's key while rows are read, and a decrypt that throws is
 * printed and leaves the rest of its group unset. getLastPlayRecord ties these together by finding
 * the newest history row for a subject and rebuilding that course's list around it.
 */
package com.obdera.chinaacc.caishui.course.data;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.course.model.CourseAttachment;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.frame.db.BaseLoader;
import com.obdera.lib.crypto.CryptoUtils;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a course's video rows together with their parts, download, history and favorite
 * records, using the db handle from BaseLoader. The URL columns are stored encrypted and are
 * decrypted with the key the caller passes in.
 */
public class CourseVideoDao extends BaseLoader {

	public CourseVideoDao(Context context) {
		super(context);
	}

	/** 移除某一课的视频 */
	public void removeVideos(String cwareId) {
		// Deletes every video row of the course whatever its part; only this table is touched, so
		// part rows and download or history rows stay.
		String sql = "delete from CWARE_INNERLISTVIDEO where InnerCwareID = ?";
		try {
			String objsStr[] = { cwareId };
			db.execSQL(sql, objsStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：判断视频记录的时长是否为0
	 * 
	 * @param vid
	 *            视频编号
	 */
	public boolean isVideoCached(String vid, String cwareId) {
		// Returns true only when a matching row exists and its length column reads 0; for example
		// length 0 gives true, while length 125 or no row at all gives false.
		boolean result = false;
		Cursor cursor = null;
		String sql = "select length from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?";
		String[] args = { vid, cwareId };
		cursor = db.rawQuery(sql, args);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				int len = cursor.getInt(0);
				if (len == 0) {
					result = true;
				}
			}
		}
		cursor.close();
		return result;
	}

	/** 判断本地是否有这个视频 */
	public boolean hasVideo(String videoId, String cwareId) {
		// Existence check only: any row matching both the id and the course counts.
		boolean result = false;
		Cursor cursor = null;
		String sql = "select _id from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?";
		String[] args = { videoId, cwareId };
		cursor = db.rawQuery(sql, args);
		if (cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}

	/** 判断本地是否有这一课 */
	public boolean hasVideos(String cwareId) {
		// True as soon as the course has at least one video row, whatever part it belongs to,
		// including rows with no part.
		boolean result = false;
		Cursor cursor = null;
		String sql = "select _id from CWARE_INNERLISTVIDEO where InnerCwareID = ?";
		String[] args = { cwareId };
		cursor = db.rawQuery(sql, args);
		if (cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}

	/** 插入数据 */
	public void insertVideo(String cwareId, String id, String videoName, int length, String audioUrl, String videoUrl,
			String videoHDUrl, int type, int isDownload, String partId, String demotype, String zipAudioUrl, String zipVideoUrl,
			String zipVideoHDUrl) {
		try {
			// The placeholders follow the column list, so the args array must keep the same order;
			// the zip URLs sit right after the HD URL there, not at the end as in the parameter
			// list.
			String sql = "insert into CWARE_INNERLISTVIDEO "
					+ "(_id,VideoName,InnerCwareID,length,audiourl,videourl,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,UpdateTime,Type,IsDownload,partid,demotype) values "
					+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// UpdateTime is stamped with the current time formatted by DateUtil. The URL values
			// are stored as given, and the readers below pass these columns through
			// CryptoUtils.decrypt, so they must be stored in the form that call accepts.
			Object[] args = { id, videoName, cwareId, length, audioUrl, videoUrl, videoHDUrl, zipAudioUrl, zipVideoUrl,
					zipVideoHDUrl, DateUtil.format(new Date()), type, isDownload, partId, demotype };
			db.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 按目录取出课程列表：目录名后面跟着该目录下的视频 */
	public ArrayList getCourseList(String cwareId, String key, String studentId) {
		// An empty course id gives null, the same value returned when the course has no part rows,
		// so callers must check for null.
		if (StringUtil.isEmpty(cwareId)) {
			return null;
		}
		ArrayList list = null;
		
		// 先查找目录
		List<CourseAttachment> partList = getVideoParts(cwareId);
		// getVideoParts returns null instead of an empty list when there are no parts, hence the
		// null guard before sizing.
		int partsSize = partList != null ? partList.size() : 0;
		if (partList != null && partsSize > 0) {
			list = new ArrayList();
			for (int k = 0; k < partsSize; k++) {
				CourseAttachment parts = partList.get(k);
				// CourseAttachment is reused for parts: url carries PartID and format carries
				// PartName, as filled by getVideoParts.
				String partId = parts.getUrl();
				// The part name String goes in first as a header, then that part's videos; parts A
				// with v1, v2 and B with v3 yield [A, v1, v2, B, v3].
				list.add(parts.getFormat());

				// A part with no video rows yields null here, leaving its header with nothing
				// after it.
				ArrayList arrayList = getPartVideos(cwareId, partId, key, studentId);
				if (arrayList != null) {
					int size = arrayList.size();
					for (int i = 0; i < size; i++) {
						list.add(arrayList.get(i));
					}
				}
			}
		}
		return list;
	}

	/** 按目录取出课程列表，没有目录时按课件取 */
	public ArrayList getCourseItems(String cwareId, String key, String studentId) {
		ArrayList arrayLists = null;
		{
			// 先查找目录
			ArrayList<CourseAttachment> partList = getPartsOrCourses(cwareId);
			// The result is a non-null list in every case, empty when neither parts nor a course
			// row exist.
			arrayLists = new ArrayList();
			if (partList != null && partList.size() > 0) {
				for (int k = 0; k < partList.size(); k++) {
					CourseAttachment parts = partList.get(k);
					String partId = parts.getUrl();
					String cwareName = parts.getFormat();
					ArrayList arrayList = getVideosWithFallback(cwareId, partId, key, studentId);
					arrayLists.add(cwareName);
					if (arrayList != null) {
						for (int i = 0; i < arrayList.size(); i++) {
							arrayLists.add(arrayList.get(i));
						}
					}
				}
			}
		}
		return arrayLists;
	}

	/** 取出课程列表并填充每个视频的下载信息 */
	public ArrayList getCourseItemsWithDownload(String cwareId, String key, String studentId) {
		// The part lookup decides the shape: a non-null result always holds at least one part,
		// since getVideoParts only builds a list after reading a row, while null switches to the
		// flat per-course path below.
		List<CourseAttachment> partList = getVideoParts(cwareId);
		ArrayList arrayLists = new ArrayList();
		if (partList != null) {
			int partsSize = partList.size();
			if(partsSize >= 1){
				// 先查找目录
				for (int k = 0; k < partsSize; k++) {
					CourseAttachment parts = partList.get(k);
					String partId = parts.getUrl();
					arrayLists.add(parts.getFormat());
					
					ArrayList arrayList = getPartVideos(cwareId, partId, key, studentId);
					if (arrayList != null) {
						int size = arrayList.size();
						for (int i = 0; i < size; i++) {
							// Download details come from the download table keyed by course and
							// normalized video id; a video with no download row keeps the status
							// and path getPartVideos already set.
							Map<String, Object> map = getDownloadInfo(cwareId, StringUtil.normalize(((CourseVideo) arrayList.get(i)).getVideoId()));
							// The later setPath with the Path column replaces the
							// finished-download path set just before it, so for any video with a
							// download row the stored Path is what remains, even when IsDownload
							// is not 1.
							if (map != null) {
								((CourseVideo) arrayList.get(i)).setType((Integer) map.get("Type"));
								((CourseVideo) arrayList.get(i)).setDownloadSize((Integer) map.get("downloadsize"));
								((CourseVideo) arrayList.get(i)).setSize((Integer) map.get("size"));
								((CourseVideo) arrayList.get(i)).setPath(getDownloadPath(cwareId, StringUtil.normalize(((CourseVideo) arrayList.get(i)).getVideoId())));
								// The keys must match those getDownloadInfo writes, or the cast
								// unboxes null and throws. A stored isDownload of 0 is shown as
								// status 4 and any other value passes through, so 1 stays 1 and 0
								// becomes 4.
								int state = (Integer) map.get("isDownload");
								if (state == 0) {
									((CourseVideo) arrayList.get(i)).setDownloadStatus( 4);
								} else {
									((CourseVideo) arrayList.get(i)).setDownloadStatus(state);
								}
								((CourseVideo) arrayList.get(i)).setPath(String.valueOf(map.get("Path")));
							}
							// Each video is appended whether or not it had download information.
							arrayLists.add(arrayList.get(i));
						}
					}
				}
			}else{
				// An empty part list gives null rather than an empty list; getVideoParts as shown
				// does not return one, since it returns null when no row is read.
				arrayLists = null;
			}
		} else { // 在没有目录的情况下，按课把视频都找出来
			// Without parts there are no header strings: the list holds only CourseVideo objects
			// from getVideosByCware, which sets no current, favorite or history fields.
			ArrayList arrayList = getVideosByCware(cwareId, key);
			if (arrayList != null) {
				int size = arrayList.size();
				for (int i = 0; i < size; i++) {
					Map<String, Object> map = getDownloadInfo(cwareId, StringUtil.normalize(((CourseVideo) arrayList.get(i)).getVideoId()));
					if (map != null) {
						((CourseVideo) arrayList.get(i)).setType((Integer) map.get("Type"));
						((CourseVideo) arrayList.get(i)).setDownloadSize((Integer) map.get("downloadsize"));
						((CourseVideo) arrayList.get(i)).setSize((Integer) map.get("size"));

						((CourseVideo) arrayList.get(i)).setPath(getDownloadPath(cwareId, StringUtil.normalize(((CourseVideo) arrayList.get(i)).getVideoId())));
						// Same status mapping as above: 0 becomes 4, other values are kept.
						int state = (Integer) map.get("isDownload");
						if (state == 0) {
							((CourseVideo) arrayList.get(i)).setDownloadStatus( 4);
						} else {
							((CourseVideo) arrayList.get(i)).setDownloadStatus(state);
						}
						((CourseVideo) arrayList.get(i)).setPath(String.valueOf(map.get("Path")));
					}
					arrayLists.add(arrayList.get(i));
				}
			}
		}
		return arrayLists;

	}

	/** 获取所有视频，而不区分课程目录 */
	public ArrayList<CourseVideo> getVideosByCware(String cwareId, String key) {
		// Returns null, not an empty list, when the course has no video rows.
		ArrayList<CourseVideo> courseVideoList = null;
		Cursor cursor = null;

		// 解析播放地址
		String sql = "select b._id as videoid,b.VideoName as name,b.length," + "b.audiourl,b.videourl,b.videoHDurl,"
				+ "b.zipaudiourl,b.zipvideourl,b.zipvideoHDurl "
				+ "from cware_innerlistvideo as b where b.InnerCwareID = ? order by b._id asc";
		String[] args = { cwareId };
		cursor = db.rawQuery(sql, args);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				courseVideoList = new ArrayList<CourseVideo>();

				do {
					CourseVideo info = new CourseVideo();
					info.setCwareId(cwareId);
					info.setVideoId((cursor.getString(0)));
					info.setVideoName((cursor.getString(1)));
					// The length column is stored as the play count, as in the other readers.
					info.setPlayCount(cursor.getInt(2));
					try {
						// Unlike getPartVideos, every URL column is decrypted with no emptiness
						// check; if one decrypt throws, the rest of its three-column group is
						// skipped while the zip group is still tried.
						info.setAudioUrl(CryptoUtils.decrypt(key, cursor.getString(3)));
						info.setVideoUrl(CryptoUtils.decrypt(key, cursor.getString(4)));
						info.setHdUrl(CryptoUtils.decrypt(key, cursor.getString(5)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						info.setAudioZipUrl(CryptoUtils.decrypt(key, cursor.getString(6)));
						info.setZipUrl(CryptoUtils.decrypt(key, cursor.getString(7)));
						info.setHdZipUrl(CryptoUtils.decrypt(key, cursor.getString(8)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					courseVideoList.add(info);
				} while (cursor.moveToNext());

			}
		}

		cursor.close();
		return courseVideoList;
	}

	/** 获取下载相关的信息 */
	public Map<String, Object> getDownloadInfo(String cwareId, String videoId) {
		// Returns null when no download row matches; otherwise a map with keys downloadsize, size,
		// Type, isDownload and Path, the first four as Integer. Only the first matching row is
		// read.
		Map<String, Object> map = null;
		Cursor cursor = null;
		String sql = "select downloadsize,size,Type,isDownload,Path from download where cwareID = ? and _id = ?";
		String[] args = { cwareId, videoId };
		cursor = db.rawQuery(sql, args);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				map = new HashMap<String, Object>();
				map.put("downloadsize", cursor.getInt(0));
				map.put("size", cursor.getInt(1));
				map.put("Type", cursor.getInt(2));
				map.put("isDownload", cursor.getInt(3));
				map.put("Path", cursor.getString(4));
			}
		}
		cursor.close();
		return map;
	}

	/** 查询目录信息 */
	public List<CourseAttachment> getVideoParts(String cwareId) {
		Cursor cursor = null;
		// The query has no order by, so the part order, and with it the header order in the built
		// lists, is whatever the database returns.
		String sql = "select CwareID,PartID,PartName from video_part where CwareID = ?";
		String[] args = { cwareId };
		cursor = db.rawQuery(sql, args);
		ArrayList<CourseAttachment> partList = null;

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				// The list is created only after a row is read, so the result is null, never
				// empty.
				partList = new ArrayList<CourseAttachment>();
				do {
					CourseAttachment parts = new CourseAttachment();
					// CourseAttachment fields are reused: title holds CwareID, url holds PartID,
					// format holds PartName.
					parts.setTitle((cursor.getString(cursor.getColumnIndex("CwareID"))));
					parts.setUrl((cursor.getString(cursor.getColumnIndex("PartID"))));
					parts.setFormat((cursor.getString(cursor.getColumnIndex("PartName"))));
					partList.add(parts);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();

		return partList;
	}

	/** 查询目录信息 */
	public ArrayList<CourseAttachment> getPartsOrCourses(String cwareId) {
		// Same part query as getVideoParts, but an empty result falls back to the course row so
		// callers still get a header to show.
		Cursor cursor = null;
		String sql = "select CwareID,PartID,PartName from video_part where CwareID = ?";
		String[] args = { cwareId };
		cursor = db.rawQuery(sql, args);
		ArrayList<CourseAttachment> partList = null;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				partList = new ArrayList<CourseAttachment>();
				do {
					CourseAttachment parts = new CourseAttachment();
					parts.setTitle((cursor.getString(cursor.getColumnIndex("CwareID"))));
					parts.setUrl((cursor.getString(cursor.getColumnIndex("PartID"))));
					parts.setFormat((cursor.getString(cursor.getColumnIndex("PartName"))));
					partList.add(parts);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();

		// 如果目录有数据，就返回
		if (partList != null && !partList.isEmpty()) {
			return partList;
		}

		// 如果目录没有数据，就返回课件信息
		cursor = db.rawQuery("select _id,CwareName from CWARE where _id = ?", args);
		// Returns an empty list, not null, when the course row is also missing.
		partList = new ArrayList<CourseAttachment>();
		while (cursor.moveToNext()) {
			CourseAttachment parts = new CourseAttachment();
			parts.setTitle((cursor.getString(cursor.getColumnIndex("_id"))));
			// -1 marks a header without a real part; getVideosWithFallback checks for this value
			// to load videos whose partid is null.
			parts.setUrl("-1");
			parts.setFormat((cursor.getString(cursor.getColumnIndex("CwareName"))));
			partList.add(parts);
		}
		cursor.close();
		return partList;
	}

	/** 获取指定某节的视频 */
	public ArrayList<CourseVideo> getPartVideos(String cwareId, String partId, String key, String studentId) {
		// Returns null when the part has no videos. Columns 2 and 9 both read b.length, and column
		// 10 reads demotype, which becomes the remark.
		ArrayList<CourseVideo> arrayList = null;
		Cursor c0 = null;

		// 解析播放地址
		String sql = "select b._id as videoid,b.VideoName as name,b.length," + "b.audiourl,b.videourl,b.videoHDurl,"
				+ "b.zipaudiourl,b.zipvideourl,b.zipvideoHDurl," + "b.length,b.demotype,b.videoname_part "
				+ "from cware_innerlistvideo as b where b.InnerCwareID = ? and "
				+ "b.partid = ? order by b._id asc";
		String[] args = { cwareId, partId };
		c0 = db.rawQuery(sql, args);

		// 播放历史，本课最后一次播放
		String lastId = StringUtil.nullToEmpty(getLastHistoryId(cwareId, studentId));

		if (c0.getCount() > 0) {
			if (c0.moveToFirst()) {
				arrayList = new ArrayList<CourseVideo>();

				do {
					CourseVideo info = new CourseVideo();
					// The id is normalized to a non-null value before it is compared and used in
					// the download and favorite lookups.
					String vid = StringUtil.nullToEmpty((c0.getString(0)));
					info.setVideoId(vid);
					info.setCwareId(cwareId);

					// 设置是否最后一次播放
					if (lastId.equals(vid)) {
						// Only the video whose id equals the newest history id is marked current.
						info.setCurrent(true);
					} else {
						info.setCurrent(false);
					}

					info.setVideoName((c0.getString(1)));
					info.setPlayCount(c0.getInt(2));
					try {
						// Empty URL columns become empty strings instead of being passed to
						// decrypt; a decrypt that throws skips the rest of its group, so those
						// later fields stay at their defaults.
						if (StringUtil.isNotEmpty(c0.getString(3))) {
							info.setAudioUrl(CryptoUtils.decrypt(key, c0.getString(3)));
						} else {
							info.setAudioUrl("");
						}
						
						if (StringUtil.isNotEmpty(c0.getString(4))) {
							info.setVideoUrl(CryptoUtils.decrypt(key, c0.getString(4)));
						} else {
							info.setVideoUrl("");
						}
						
						if (StringUtil.isNotEmpty(c0.getString(5))) {
							info.setHdUrl(CryptoUtils.decrypt(key, c0.getString(5)));
						} else {
							info.setHdUrl("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (StringUtil.isNotEmpty(c0.getString(6))) {
							info.setAudioZipUrl(CryptoUtils.decrypt(key, c0.getString(6)));
						} else {
							info.setAudioZipUrl("");
						}
						
						if (StringUtil.isNotEmpty(c0.getString(7))) {
							info.setZipUrl(CryptoUtils.decrypt(key, c0.getString(7)));
						} else {
							info.setZipUrl("");
						}
						
						if (StringUtil.isNotEmpty(c0.getString(8))) {
							info.setHdZipUrl(CryptoUtils.decrypt(key, c0.getString(8)));
						} else {
							info.setHdZipUrl("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Re-reads the same length column as index 2, so the play count is unchanged.
					info.setPlayCount(c0.getInt(9));
					info.setRemark(c0.getString(10));
					info.setVideoNamePart(c0.getString(11));

					// 下载路径
					info.setPath(getDownloadPath(cwareId, vid));

					// 下载状态
					info.setDownloadStatus(getDownloadState(cwareId, vid));

					// 是否收藏过
					if (isFavorite(vid, cwareId, studentId)) {
						// The favorite check is recorded through progress percent, set to 1 for a
						// favorite and left at its default otherwise.
						info.setProgressPercent(1);
					}
					// A non-empty part-specific name replaces the row's VideoName, but
					// fillHistoryInfo runs afterwards and resets the name from VideoName when a
					// history row exists.
					if (StringUtil.isNotEmpty(info.getVideoNamePart())) {
						info.setVideoName(info.getVideoNamePart());
					}

					// 填充播放历史
					info = fillHistoryInfo(info, cwareId, studentId);

					arrayList.add(info);
				} while (c0.moveToNext());
			}
		}
		c0.close();
		return arrayList;
	}

	/** 查询下载路径 */
	public String getDownloadPath(String cwareId, String vid) {
		// Only finished downloads, IsDownload = 1, give a path; any other case returns null.
		String sql = "select path from download where  CwareID = ? and _id = ? and IsDownload = 1";
		Cursor cursor = db.rawQuery(sql, new String[] { cwareId, vid });
		String path = null;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		}
		cursor.close();
		return path;
	}

	/** 查询下载状态 */
	public int getDownloadState(String cwareId, String vid) {
		// Returns 1 when a finished download row exists and 0 otherwise, so it never reports the
		// other values stored in isDownload.
		int isDownload = 0;
		String sql = "select * from download where  CwareID = ? and _id = ? and IsDownload = 1";
		String[] args = new String[] { cwareId, vid };
		Cursor dc = db.rawQuery(sql, args);
		if (dc.getCount() > 0) {
			isDownload = 1;
		}
		dc.close();
		return isDownload;
	}

	/** 是否收藏过 */
	public boolean isFavorite(String vid, String cwareId, String uid) {
		// Starts true and drops to false when no row matches, so any number of matching favorite
		// rows counts as a favorite.
		boolean result = true;
		String sql = "select _id from cware_user_favorite where vid = ? and cwareid = ? and Uid = ?";
		String[] args = { vid, cwareId, uid };
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor == null || cursor.getCount() <= 0) {
			result = false;
		}
		cursor.close();
		return result;
	}

	/** 获取指定某节的视频，没有时取不属于任何课节的视频 */
	public ArrayList<CourseVideo> getVideosWithFallback(String cwareId, String partId, String key, String studentId) {
		// Same first query as getPartVideos without videoname_part; it sets no course id, path,
		// download state or favorite before history is filled.
		ArrayList<CourseVideo> arrayList = null;
		Cursor c0 = null;

		// 解析播放地址
		String sql = "select b._id as videoid,b.VideoName as name,b.length," + "b.audiourl,b.videourl,b.videoHDurl,"
				+ "b.zipaudiourl,b.zipvideourl,b.zipvideoHDurl," + "b.length,b.demotype "
				+ "from cware_innerlistvideo as b where b.InnerCwareID = ? and "
				+ "b.partid = ? order by b._id asc";
		String[] args = { cwareId, partId };
		c0 = db.rawQuery(sql, args);

		// 播放历史，本课最后一次播放
		String lastId = getLastHistoryId(cwareId, studentId);

		if (c0.getCount() > 0) {
			if (c0.moveToFirst()) {
				arrayList = new ArrayList<CourseVideo>();

				do {
					CourseVideo info = new CourseVideo();
					String vid = c0.getString(0);
					info.setVideoId(vid);

					// 设置是否最后一次播放
					if (lastId.equals(vid)) {
						info.setCurrent( true);
					} else {
						info.setCurrent( false);
					}

					info.setVideoName((c0.getString(1)));
					info.setPlayCount( c0.getInt(2));
					try {
						if (StringUtil.isNotEmpty(c0.getString(3))) {
							info.setAudioUrl(CryptoUtils.decrypt(key, c0.getString(3)));
						} else {
							info.setAudioUrl("");
						}
						
						if (StringUtil.isNotEmpty(c0.getString(4))) {
							info.setVideoUrl(CryptoUtils.decrypt(key, c0.getString(4)));
						} else {
							info.setVideoUrl("");
						}
						
						if (StringUtil.isNotEmpty(c0.getString(5))) {
							info.setHdUrl(CryptoUtils.decrypt(key, c0.getString(5)));
						} else {
							info.setHdUrl("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (StringUtil.isNotEmpty(c0.getString(6))) {
							info.setAudioZipUrl(CryptoUtils.decrypt(key, c0.getString(6)));
						} else {
							info.setAudioZipUrl("");
						}
						
						if (StringUtil.isNotEmpty(c0.getString(7))) {
							info.setZipUrl(CryptoUtils.decrypt(key, c0.getString(7)));
						} else {
							info.setZipUrl("");
						}
						
						if (StringUtil.isNotEmpty(c0.getString(8))) {
							info.setHdZipUrl(CryptoUtils.decrypt(key, c0.getString(8)));
						} else {
							info.setHdZipUrl("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					info.setPlayCount( c0.getInt(9));
					info.setRemark(c0.getString(10));

					info = fillHistoryInfo(info, cwareId, studentId); // 填充播放历史
					arrayList.add(info);
				} while (c0.moveToNext());
			}
		}
		c0.close();// 关闭光标
		// The no-part query runs when the part gave no rows or partId is -1. For the -1 header
		// from getPartsOrCourses, videos with a null partid replace any first result, but only if
		// at least one such row exists; otherwise the first result is returned.
		if (arrayList == null || arrayList.isEmpty() || "-1".equals(partId)) {
			// 如果没有课节，找不挂在课节下面的课件
			sql = "select b._id as videoid,b.VideoName as name,b.length," + "b.audiourl,b.videourl,b.videoHDurl,"
					+ "b.zipaudiourl,b.zipvideourl,b.zipvideoHDurl," + "b.length "
					+ "from cware_innerlistvideo as b where b.InnerCwareID = ? and "
					+ "b.partid is null order by b._id asc";
			// Only the course id binds here, since the filter is partid is null.
			args = new String[] { cwareId };
			c0 = db.rawQuery(sql, args);
			if (c0.getCount() > 0) {
				if (c0.moveToFirst()) {
					arrayList = new ArrayList<CourseVideo>();
					do {
						CourseVideo info = new CourseVideo();
						String vid = c0.getString(0);
						info.setVideoId(vid);
						if (lastId.equals(vid)) {
							info.setCurrent(true);
						} else {
							info.setCurrent(false);
						}

						info.setVideoName((c0.getString(1)));
						info.setPlayCount(c0.getInt(2));
						try {
							if (StringUtil.isNotEmpty(c0.getString(3))) {
								info.setAudioUrl(CryptoUtils.decrypt(key, c0.getString(3)));
							} else {
								info.setAudioUrl("");
							}
							
							if (StringUtil.isNotEmpty(c0.getString(4))) {
								info.setVideoUrl(CryptoUtils.decrypt(key, c0.getString(4)));
							} else {
								info.setVideoUrl("");
							}
							
							if (StringUtil.isNotEmpty(c0.getString(5))) {
								info.setHdUrl(CryptoUtils.decrypt(key, c0.getString(5)));
							} else {
								info.setHdUrl("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (StringUtil.isNotEmpty(c0.getString(6))) {
								info.setAudioZipUrl(CryptoUtils.decrypt(key, c0.getString(6)));
							} else {
								info.setAudioZipUrl("");
							}
							
							if (StringUtil.isNotEmpty(c0.getString(7))) {
								info.setZipUrl(CryptoUtils.decrypt(key, c0.getString(7)));
							} else {
								info.setZipUrl("");
							}
							
							if (StringUtil.isNotEmpty(c0.getString(8))) {
								info.setHdZipUrl(CryptoUtils.decrypt(key, c0.getString(8)));
							} else {
								info.setHdZipUrl("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						info.setPlayCount( c0.getInt(9));
						// Videos with no part get remark 0 in place of demotype, which this query
						// does not select.
						info.setRemark("0");
						info = fillHistoryInfo(info, cwareId, studentId); // 填充播放历史
						arrayList.add(info);
					} while (c0.moveToNext());
				}
			}
			c0.close();
		}
		return arrayList;
	}

	/** 获取某一门课程最后播放的视频编号 */
	private String getLastHistoryId(String cwareId, String uid) {
		// Returns an empty string when the user has no history in this course; otherwise the id
		// from the row with the largest HistoryTime.
		String lastId = "";
		String sql = "select _id from History where CwareID = ? and Uid = ? " + "order by HistoryTime desc";
		String[] args = { cwareId, uid };
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				lastId = cursor.getString(0);
				cursor.close();
				return lastId;
			}
		}
		cursor.close();
		return lastId;
	}

	/** 获得播放记录播放信息 */
	public HashMap getLastPlayRecord(String studentId, String key, String subjectId) {
		// Three outcomes: null for an empty subject or no history, an empty map when the query
		// throws, and a filled map otherwise.
		HashMap dbmap = null;
		Cursor cursor = null;
		try {
			if (StringUtil.isEmpty(subjectId)) {
				return null;
			}

			// The inner join drops history rows whose video is no longer in the video table, so
			// the newest row that still has a video is taken.
			String sql = "select a._id,a.CwareID,a.LastPlayPosition,a.HistoryTime "
					+ "from History as a inner join cware_innerlistvideo as b on a.cwareid = b.innercwareid and a._id = b._id "
					+ "where a.Uid = ? and a.subjectid = ? order by a.HistoryTime desc";

			String[] args = { studentId, subjectId };
			cursor = db.rawQuery(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
			return new HashMap();
		}
		try {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					dbmap = new HashMap();
					String vid = cursor.getString(0);
					String cwareId = cursor.getString(1);
					String playPosition = cursor.getString(2);
					String historyTime = cursor.getString(3);

					// The whole course list is rebuilt for the found course. objArray holds the
					// position and the video within it from findVideoById, or null when the video
					// is not under any part.
					ArrayList arrayLists = getCourseList(cwareId, key, studentId);
					CourseInfo cware = getCourseInfo(cwareId);
					dbmap.put("arrayList", arrayLists);
					dbmap.put("cware", cware);
					dbmap.put("objArray", findVideoById(arrayLists, vid));
					dbmap.put("videoId", vid);
					dbmap.put("cwareId", cwareId);
					// Position and time are read as strings and passed on unparsed.
					dbmap.put("LastPlayPosition", playPosition);
					dbmap.put("historyTime", historyTime);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbmap;
	}

	/** 根据videoid查找视频列表 */
	public Object[] findVideoById(ArrayList mList, String vid) {
		// Returns {index, video}, where the index counts header strings too; in [A, v1, v2, B, v3]
		// v3 is at 4. Returns null when the id is empty, the list is null or nothing matches.
		Object[] obj = null;
		if (StringUtil.isEmpty(vid) || mList == null) {
			return obj;
		}
		obj = new Object[2];
		for (int i = 0; i < mList.size(); i++) {
			Object objItem = (Object) mList.get(i);
			if (objItem instanceof CourseVideo) {
				CourseVideo courseVideoInfo = (CourseVideo) objItem;
				if (courseVideoInfo.getVideoId().equals(vid)) {
					obj[0] = i;
					obj[1] = courseVideoInfo;
					return obj;
				}
			}
		}
		return null;
	}

	/** 返回视频在视频列表的索引 */
	public int indexOfVideo(ArrayList list, String vid) {
		// The index counts header entries as in findVideoById; when no video matches, the returned
		// value is 1.
		int idx = 1;
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof CourseVideo) {
				if (((CourseVideo) obj).getVideoId().equals(vid)) {
					return i;
				}
			}
		}
		return idx;
	}

	/**
	 * 功能：根据cwareid查找CWARE信息 参数：cwareId
	 */
	private CourseInfo getCourseInfo(String cwareid) {
		Cursor c0 = null;
		CourseInfo cware = null;
		// Joins the course row to cware_detail by CwID to get the image; a course without a detail
		// row gives null.
		String sql = "select a._id,a.CwID,a.CwareUrl,a.CwareName,b.cwareImg from CWARE as a,cware_detail as b where a._id=? and a.CwID=b.CwID ";

		String[] cwareid_select = { cwareid };

		c0 = db.rawQuery(sql, cwareid_select);
		// moveToNext from the starting position lands on the first row, so only the first match is
		// used.
		if (c0 != null && c0.moveToNext()) {
			cware = new CourseInfo();
			cware.setNodeId((c0.getString(0)));
			cware.setCwId((c0.getString(1)));
			cware.setCwareUrl((c0.getString(2)));
			cware.setCwareName((c0.getString(3)));
			cware.setCwareImg((c0.getString(4)));
		}
		c0.close();
		return cware;
	}

	/** 填充播放历史信息 */
	private CourseVideo fillHistoryInfo(CourseVideo info, String cwareId, String uid) {
		Cursor c0 = null;
		// Runs only for a video that has a history row for this user and course; otherwise info is
		// returned unchanged.
		String sql = "select distinct(a._id) as _id, a.LastPlayPosition as LastPlayPosition,"
				+ "b.VideoName as VideoName,b.videourl as videourl,"
				+ "b.audiourl as audiourl, b.IsDownload as IsDownload ,b.length as length " + "from History as a , "
				+ "Cware_InnerListVideo as b where a._id = b._id"
				+ " and a.CwareID = b.InnerCwareID and a.CwareID =? and a.Uid = ? and a._id=? " + "order by b._id";
		String[] cid = { cwareId, uid, info.getVideoId() };
		c0 = db.rawQuery(sql, cid);
		if (c0.getCount() > 0 && c0.moveToFirst()) {
			info.setVideoId(c0.getString(0));
			// The history row sets name, last position and, from the length column, play count. It
			// also refreshes path and download state, and cmbCourse marks that history was found.
			info.setLastPlayPosition(c0.getInt(1));
			info.setVideoName(c0.getString(2));
			info.setPath(getDownloadPath(cwareId, info.getVideoId()));
			info.setDownloadStatus(getDownloadState(cwareId, info.getVideoId()));
			info.setPlayCount(c0.getInt(6));
			info.setCmbCourse(true);
		}
		c0.close();
		return info;
	}
}
