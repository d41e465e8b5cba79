/*
 * Holds one shared registry that maps each request type to the handler that parses its response,
 * plus an XML parser for video lists used by VideoListHandler. getInstance lazily creates a
 * DefaultRegistry. Every handler is built with this factory, so a handler can call back into it,
 * as VideoListHandler does with parseVideoXml. Handlers are instance fields, so each type gets the
 * same handler object every time.
 */
package com.obdera.chinaacc.caishui.course.ui.loader;

import android.content.Context;
import android.util.Xml;

import com.obdera.chinaacc.caishui.app.entity.Chapter;
import com.obdera.chinaacc.caishui.course.model.CourseAttachment;
import com.obdera.chinaacc.caishui.course.model.CourseInfo;
import com.obdera.chinaacc.caishui.course.model.CourseLink;
import com.obdera.chinaacc.caishui.course.model.CourseVideo;
import com.obdera.chinaacc.caishui.user.util.RequestApi;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NumberUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public abstract class LoaderFactory {
	private static LoaderFactory instance = null;

	private LoadHandler<List<CourseInfo>> cwareHandler = new CoursewareListHandler(this);

	private LoadHandler<List<CourseInfo>> freeCwareHandler = new CoursewareJsonHandler(this);

	private LoadHandler<List<Object>> videoHandler = new VideoListHandler(this);

	private LoadHandler<List<Chapter>> majorHandler = new CourseListParser(this);

	private LoadHandler<List<Object>> subjectHandler = new MyCourseParser(this);

	private LoadHandler<List<CourseLink>> bannerHandler = new BannerParser(this);

	private LoadHandler<Object> recordHandler = new HistoryParser(this);

	private LoadHandler<Object> sequenceHandler = new CwareClassParser(this);

	/**
	 * The package-private constructor leaves creation to getInstance and to subclasses in this
	 * package.
	 */
	LoaderFactory() {
	}

	/**
	 * Being synchronized stops two threads calling at the same time from each creating an
	 * instance.
	 */
	public static synchronized LoaderFactory getInstance() {
		if (instance == null)
			instance = new DefaultRegistry();
		return instance;
	}

	/**
	 * Returns a map with "videos" (courseware entries) and "videoParts" (chapter entries). A parse
	 * error is caught, and the map still holds whatever was collected, with either list possibly
	 * null.
	 */
	HashMap parseVideoXml(InputStream inputStream) {
		XmlPullParser parser = Xml.newPullParser();
		HashMap result = new HashMap();
		CourseVideo course = null;
		CourseAttachment part = null;
		String nodeName = "";
		List<CourseVideo> courses = null;
		List<CourseAttachment> videoParts = null;
		try {
			parser.setInput(inputStream, "UTF-8");
			// 获得解析器的事件类型
			int eventType = parser.getEventType();
			// while循环有规律地交替执行解析器的解析功能和事件返回
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 判断当前事件是否为文档开始事件
				case XmlPullParser.START_DOCUMENT:
					// The videos list exists only after START_DOCUMENT, so end tags add to it only
					// after that event.
					courses = new ArrayList<CourseVideo>();
					break;
				// 判断当前事件是否为标签元素开始事件
				case XmlPullParser.START_TAG:
					// 判断开始标签元素是否是courseware
					if (parser.getName().equalsIgnoreCase("courseware")) {
						// 实例化对象
						course = new CourseVideo();
					} else if (parser.getName().equalsIgnoreCase("NodeID")) {
						// parser.nextText()获得标签的内容
						course.setVideoId(parser.nextText());
						Logger.log("JsonParserFactory", "NodeID=" + course.getVideoId());
					} else if (parser.getName().equalsIgnoreCase("chapterid")) {
						course.setVideoUrl(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("videourl")) {
						course.setStreamUrl(parser.nextText());
						Logger.log("JsonParserFactory", "videourl=" + course.getStreamUrl());
					} else if (parser.getName().equalsIgnoreCase("audiourl")) {
						course.setAudioUrl(parser.nextText());
						Logger.log("JsonParserFactory", "audiourl=" + course.getAudioUrl());
					} else if (parser.getName().equalsIgnoreCase("demotype")) {
						course.setRemark(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("title")) {
						// The title is kept in nodeName so that a blank videoname falls back to
						// the last title read before it.
						nodeName = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("videoname")) {
						String name = parser.nextText();
						if (name.trim().equals(""))
							course.setVideoName(nodeName);
						else
							course.setVideoName(name);
					} else if (parser.getName().equalsIgnoreCase("videoHDurl")) {
						course.setHdUrl(parser.nextText());
						Logger.log("JsonParserFactory", "videoHDurl=" + course.getHdUrl());
					} else if (parser.getName().equalsIgnoreCase("videozipurl")) {
						course.setZipUrl(parser.nextText());
						Logger.log("JsonParserFactory", "videozipurl="
								+ course.getZipUrl());
					} else if (parser.getName().equalsIgnoreCase("audiozipurl")) {
						course.setAudioZipUrl(parser.nextText());
						Logger.log("JsonParserFactory", "audiozipurl="
								+ course.getAudioZipUrl());
					} else if (parser.getName().equalsIgnoreCase("videoHDzipurl")) {
						course.setHdZipUrl(parser.nextText());
						Logger.log("JsonParserFactory", "videoHDzipurl="
								+ course.getHdZipUrl());
					} else if (parser.getName().equalsIgnoreCase("length")) {
						course.setPlayCount(NumberUtils.toInt(parser.nextText()));
					} else if (parser.getName().equalsIgnoreCase("chapterlist")) {
						// Each chapterlist replaces videoParts, so only the last one's parts reach
						// the result. The inner loop starts on the chapterlist start tag itself,
						// which matches none of its names.
						videoParts = new ArrayList<CourseAttachment>();
						// 读取章节列表直到 chapterlist 结束标签
						do {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("c")) {
									// 实例化对象
									part = new CourseAttachment();
								} else if (parser.getName().equalsIgnoreCase(
										"chapterid")) {
									// The chapterid tags inside chapterlist are consumed here as
									// part URLs, so the outer chapterid branch never sees them.
									part.setUrl(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"chaptertname")) {
									part.setFormat(parser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("c")) {
									videoParts.add(part);
								}
								break;
							}
							// The loop continues over text events and all other tags, and stops
							// when it reaches a tag named chapterlist, normally its end tag.
							eventType = parser.next();
						} while (eventType == XmlPullParser.TEXT
								|| !parser.getName().equalsIgnoreCase("chapterlist"));
					}
					break;
				// 判断当前事件是否为标签元素结束事件
				case XmlPullParser.END_TAG:
					// 判断结束标签元素是否是courseware
					if (parser.getName().equalsIgnoreCase("courseware")) {
						// Every video gets sort order 1; clearing course means fields after this
						// end tag have no object to fill.
						course.setSortOrder(1);
						courses.add(course);
						course = null;
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// VideoListHandler reads these two keys.
		result.put("videos", courses);
		result.put("videoParts", videoParts);
		if (videoParts != null)
			Logger.log("JsonParserFactory", "章 videoParts=" + videoParts.size());
		if (courses != null)
			Logger.log("JsonParserFactory", "节 videos=" + courses.size());
		return result;
	}

	/**
	 * A type not listed in the switch returns null.
	 */
	public LoadHandler getHandler(RequestApi.RequestType2 type) {
		LoadHandler handler = null;
		switch (type) {
		case Cware:
			handler = cwareHandler;
			break;
		case Free_Cware:
			handler = freeCwareHandler;
			break;
		case Video:
			handler = videoHandler;
			break;
		case Get_Record:
			handler = recordHandler;
			break;
		case Class_Sequence:
			handler = sequenceHandler;
			break;
		case Major:
			handler = majorHandler;
			break;
		case Subject:
			handler = subjectHandler;
			break;
		case Banner:
			handler = bannerHandler;
			break;
		}
		return handler;
	}

	/**
	 * The response type depends on the handler: a String for the JSON parsers and an InputStream
	 * for VideoListHandler.
	 */
	public interface LoadHandler<T> {
		public T handle(Context context, String[] extra, Object response);
	}
}
