/*
 * Supplies drawables for the image tags in question HTML. A source containing "http" is cached
 * under the adapter's imagePath, in a file named from EncryptUtil.encrypt of the address. An
 * existing cache file is read directly; otherwise the image is downloaded to that file when the SD
 * card is available, or read straight from the network when it is not. Any other source is read as
 * a local file path.
 */
package com.obdera.chinaacc.caishui.exam.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.UrlUtil;
import com.obdera.lib.util.SDCardUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

class HtmlImageGetter2 implements Html.ImageGetter {

	final QuestionAdapter adapter;

	HtmlImageGetter2(QuestionAdapter questionAdapter) {
		this.adapter = questionAdapter;
	}

	@SuppressWarnings("deprecation")
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		if (source.contains("http")) {
			// 网络图片缓存到本地，文件名由地址生成
			String imageName = this.adapter.imagePath + "/"
					+ EncryptUtil.encrypt(source) + ".gif";
			File imageFile = new File(imageName);
			if (imageFile.isFile()) {
				drawable = Drawable.createFromPath(imageName);
			} else if (SDCardUtil.isAvailable()) {
				if (UrlUtil.downloadFile(source, imageName)) {
					drawable = Drawable.createFromPath(imageName);
				}
			} else {
				
				try {
					URL url = new URL(source);
					InputStream stream = url.openStream();
					drawable = Drawable.createFromStream(stream, "");
				} catch (Exception e) {
					e.printStackTrace();
					return drawable;
				}

			}

		} else {
			drawable = Drawable.createFromPath(source);
		}

		// Scales display bounds by half again, e.g. a 40x20 image gets 60x30; a failed load
		// returns null unchanged.
		if (drawable != null)
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
					drawable.getIntrinsicHeight() * 3 / 2);

		return drawable;
	}
}
