/*
 * Sets up, once per process, the stored-user helper and the default image loader that the screens
 * use.
 */
package com.obveria.jimei.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ShopApplication extends Application {
	/** The stored user, read by every screen. */
	public static UserPF UserPF;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any screen starts, because static code such as AppAction.uid() reads it
		// without a null check.
		UserPF = new UserPF(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
