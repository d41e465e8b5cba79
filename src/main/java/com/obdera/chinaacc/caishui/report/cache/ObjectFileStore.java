/*
 * Saves any object to a file with Java serialization and reads it back, logging I/O and
 * class-lookup failures instead of throwing them. The Context and directory overloads only resolve
 * a File and delegate to the File-based methods. The Context overloads resolve against the app's
 * files directory, so a name saved through one can be loaded through the other. A failed save is
 * only logged. A failed load returns null, so callers must read null as "nothing stored".
 */
package com.obdera.chinaacc.caishui.report.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

/**
 * Java对象以文件形式存取工具类
 *
 */
public class ObjectFileStore {

	private static final String TAG = ObjectFileStore.class.getSimpleName();

	/**
	 * 保存Java对象到文件中
	 * 
	 * @param context
	 * @param file
	 *            要保存的文件名
	 * @param obj
	 *            要保存的Java对象
	 */
	public static void saveObject(Context context, String file, Object obj) {
		saveObject(context.getFilesDir(), file, obj);
	}

	/**
	 * 保存Java对象到文件中
	 * 
	 * @param filesDir
	 *            要保存的父目录
	 * @param file
	 *            要保存的文件名
	 * @param obj
	 *            要保存的Java对象
	 */
	public static void saveObject(File filesDir, String file, Object obj) {
		saveObject(new File(filesDir, file), obj);
	}

	/**
	 * 保存Java对象到文件中
	 * 
	 * @param file
	 *            要保存的文件
	 * @param obj
	 *            要保存的Java对象
	 */
	public static void saveObject(File file, Object obj) {
		ObjectOutputStream oos;
		try {
			// FileOutputStream creates the file or truncates an existing one, so each save
			// replaces the previous object under that name. A non-serializable obj makes
			// writeObject throw, and that is logged by the IOException branch.
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(obj);
			oos.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 从文件中读取Java对象
	 * 
	 * @param context
	 * @param file
	 *            文件名
	 * @return 读取出来的Java对象
	 */
	public static Object loadObject(Context context, String file) {
		return loadObject(new File(context.getFilesDir(), file));
	}

	/**
	 * 从文件中读取Java对象
	 * 
	 * @param file
	 * @return 读取出来的Java对象
	 */
	public static Object loadObject(File file) {
		// obj stays null whenever one of the caught exceptions occurs, so null is the only failure
		// signal the caller gets.
		Object obj = null;
		ObjectInputStream ois;
		// StreamCorruptedException and OptionalDataException are IOException subclasses, so Java
		// requires their catch blocks to come before the IOException one; every branch only logs.
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			obj = ois.readObject();
			ois.close();
		} catch (StreamCorruptedException e) {
			Log.e(TAG, e.toString());
		} catch (OptionalDataException e) {
			Log.e(TAG, e.toString());
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.toString());
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} catch (ClassNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		return obj;
	}

}
