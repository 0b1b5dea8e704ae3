/*
 * Serializable holder for an image's URL, width and height, with a toString that prints all three.
 */
package melmelin.com.shop.ui.helper.photo;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	public float width;// 图片的宽度
	public float height;// 图片的高度
	public String url;// 图片的URL

	@Override
	public String toString() {
		return "ImageInfo{" +
				"url='" + url + '\'' +
				", width=" + width +
				", height=" + height +
				'}';
	}
}
