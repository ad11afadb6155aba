package com.obveria.jimei.app;

import android.app.Activity;

import java.util.Stack;

/** The stack of open screens that add themselves. */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Removes the activity from the stack and finishes it if it is not finishing yet. */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** The newest activity of that class, or null. */
	public Activity getActivity(Class<?> cls) {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).getClass().equals(cls)) {
				return activityStack.get(i);
			}
		}
		return null;
	}
}
