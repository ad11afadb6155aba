// Stands in for com.nostra13.universalimageloader.use.ImageLoaderUtil: shared display options.
package com.nostra13.universalimageloader.use;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderUtil {
	public static DisplayImageOptions getPoints() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
