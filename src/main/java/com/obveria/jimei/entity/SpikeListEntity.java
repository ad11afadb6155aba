/*
 * One flash-sale item; price and goods_img are strings shown as given, and goods_img is passed to
 * ImageLoader.
 */
package com.obveria.jimei.entity;

/** One flash-sale goods item. */
public class SpikeListEntity {
	private String goods_name;
	private String price;
	private String goods_img;
	private String message_url;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}
}
