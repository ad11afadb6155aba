package com.obveria.network.action;

/** Answer of BaseAction.getRequestUrl, delivered on the main thread. */
public abstract class OnGetRequestUrl {

	public abstract void onSuccess(String url);

	public void onFail(Throwable reason, String e) {
	}
}
