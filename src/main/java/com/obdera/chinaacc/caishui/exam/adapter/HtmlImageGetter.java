/*
 * Supplies images for Html.fromHtml in option text. Remote sources are cached as files under the
 * adapter's imageDir, each named by EncryptUtil.encrypt of the URL plus ".gif". A cached file is
 * read directly. Otherwise the image is downloaded to that path when external storage is
 * available, or streamed from the URL without caching when it is not.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.SDCardUtil;
import com.obdera.lib.util.UrlUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 描述：从HTML文本下载图片并进行缓存
 * 
 */
class HtmlImageGetter implements Html.ImageGetter {

	final OptionListAdapter adapter;

	HtmlImageGetter(OptionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		// Any source containing "http" counts as remote, and every other source is read as a local
		// file path.
		if (source.contains("http")) {
			String path = adapter.imageDir + "/" + EncryptUtil.encrypt(source) + ".gif";
			File file = new File(path);
			if (file.isFile()) {
				drawable = Drawable.createFromPath(path);
			} else {
				if (SDCardUtil.isAvailable()) {
					if (UrlUtil.downloadFile(source, path)) {
						drawable = Drawable.createFromPath(path);
					}
				} else {
					try {
						URL url = new URL(source);
						InputStream inputStream = url.openStream();
						drawable = Drawable.createFromStream(inputStream, "");
					} catch (Exception e) {
						e.printStackTrace();
						// On a failed open, the method returns null and skips setting the bounds.
						return drawable;
					}
				}
			}
		} else {
			drawable = Drawable.createFromPath(source);
		}
		if (drawable != null) {
			// Images are drawn at 1.5 times their intrinsic size using integer division: for
			// example, 21 x 15 becomes 31 x 22.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2, drawable.getIntrinsicHeight() * 3 / 2);
		}
		return drawable;
	}

}
