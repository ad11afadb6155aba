package com.obveria.network.action;

import com.obveria.network.entity.BaseJsonEntity;

/** Answer of one server call, delivered on the main thread; finish always comes last. */
public abstract class HttpResponseHandler {

	public abstract void onResponeseSucess(int code, BaseJsonEntity baseJson);

	public void onResponeseFail(Throwable reason, String e) {
	}

	public void onResponesefinish() {
	}
}
