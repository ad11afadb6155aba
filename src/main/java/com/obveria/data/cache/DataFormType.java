package com.obveria.data.cache;

/** How a requested page address is fetched. */
public enum DataFormType {
	HTTP
}
