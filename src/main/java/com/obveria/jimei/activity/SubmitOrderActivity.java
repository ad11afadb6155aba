/*
 * Collects delivery address, delivery time, remark, points to spend and payment method for an
 * order, then posts the order and starts payment. Launch extras supply the total, freight, goods,
 * points ratio and the "type"/"type1" switches. The address comes first from values stored in
 * ShopApplication.UserPF; if any of them is blank it is fetched from the server, and child screens
 * refresh it on return. postBill sends the order through AppAction. Its success handler then
 * starts Alipay through pay(), WeChat through payActivity, or opens OrderOkActivity directly for
 * cash on delivery.
 */
package com.obveria.jimei.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.alipay.sdk.pay.demo.AlipayActivity;
import com.alipay.sdk.pay.demo.PayResult;
import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.app.AppManager;
import com.obveria.jimei.app.ShopApplication;
import com.obveria.jimei.widget.PRogDialog;
import com.obveria.jimei.wxapi.PayActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 提交订单
 * 
 */
public class SubmitOrderActivity extends AlipayActivity implements
		OnClickListener {

	/**
	 * Starts true and turns false only when the default-address request fails. It decides whether
	 * the address row opens the address list or the add-address screen, and whether submitting
	 * needs a confirmation dialog.
	 */
	private boolean hasDefautlAddress = true;
	private TextView add;
	private LinearLayout address;
	private String address_id;
	private TextView address_text;
	private TextView name, phone;
	private LinearLayout time;
	private TextView time_sel;
	/**
	 * Read once when the activity object is built; the time picker always opens at this hour and
	 * minute, since picked values are not stored back here.
	 */
	private int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	private int minute = Calendar.getInstance().get(Calendar.MINUTE);
	private RadioButton alipay_rb, arrive_rb, arrive_wx;
	private LinearLayout good_list;
	private TextView good_list_index;
	private TextView freight_price;
	private TextView integral_sum;
	private EditText integral_usable_edit;
	private TextView favorable_price;
	private LinearLayout remark;
	private TextView remark_text;
	private TextView total_money;
	private LinearLayout sure_btn;

	/**
	 * Request code for AddressListActivity; onActivityResult handles it the same way as
	 * ADD_ADDRESS_REQUEST_CODE.
	 */
	private static final int request_code = 20;
	private static final int ADD_ADDRESS_REQUEST_CODE = 21;

	/**
	 * Sent to InputTextActivity as the starting text and replaced by its result under request code
	 * 44.
	 */
	private String remark_string = "";
	/**
	 * The order total from the "total_money" extra, kept as a string and parsed again at every
	 * recalculation.
	 */
	private String total = "";
	String goods_id = "";
	private LinearLayout integral, favorable;
	private String integral_all;// 可使用最大积分
	private View integral_view, favorable_view;
	/**
	 * Points-to-money ratio from the launch extra; the discount shown equals points times this
	 * ratio.
	 */
	private String integral_ratio;
	/**
	 * Holds the latest text of the points field, set in onTextChanged and read in
	 * afterTextChanged.
	 */
	CharSequence temp;
	private boolean aliOrArr = true;// 在线支付或到付 true是在线支付 false是到付
	/**
	 * Keeps its previous value, initially "1", if postBill finds neither online radio button
	 * checked.
	 */
	private String pay_type_w = "1";
	private LinearLayout normal_dispatching, invite;
	private LinearLayout alipay_layout, arrive_wx_layout, arrive_pay_layout;
	private String type1;

	/**
	 * Pairs with the addActivity call in onCreate, removing this screen from the AppManager stack.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);// 添加Activity到堆栈
		setContentView(R.layout.activity_submit_order);
		// Created before the listeners are set, so the WeChat branch in postBill always has a
		// PayActivity to call.
		this.payActivity = new PayActivity(this);
		initView();
		initInfo();
		initLis();
	}

	/**
	 * Must run before initInfo and initLis, which read and configure these views.
	 */
	private void initView() {
		address = (LinearLayout) findViewById(R.id.address);
		address_text = (TextView) findViewById(R.id.address_text);
		add = (TextView) findViewById(R.id.add);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		time = (LinearLayout) findViewById(R.id.time);
		time_sel = (TextView) findViewById(R.id.time_sel);
		alipay_rb = (RadioButton) findViewById(R.id.alipay_rb);
		arrive_wx = (RadioButton) findViewById(R.id.arrive_wx);
		arrive_rb = (RadioButton) findViewById(R.id.arrive_rb);
		good_list = (LinearLayout) findViewById(R.id.good_list);
		good_list_index = (TextView) findViewById(R.id.good_list_index);
		freight_price = (TextView) findViewById(R.id.freight_price);
		integral_sum = (TextView) findViewById(R.id.integral_sum);
		integral_usable_edit = (EditText) findViewById(R.id.integral_usable_edit);
		favorable_price = (TextView) findViewById(R.id.favorable_price);
		remark = (LinearLayout) findViewById(R.id.remark);
		remark_text = (TextView) findViewById(R.id.remark_text);
		total_money = (TextView) findViewById(R.id.total_money);
		sure_btn = (LinearLayout) findViewById(R.id.sure_btn);
		integral = (LinearLayout) findViewById(R.id.integral);
		favorable = (LinearLayout) findViewById(R.id.favorable);
		integral_view = findViewById(R.id.integral_view);
		favorable_view = findViewById(R.id.favorable_view);
		normal_dispatching = (LinearLayout) this
				.findViewById(R.id.normal_dispatching);
		invite = (LinearLayout) this.findViewById(R.id.invite);
		alipay_layout = (LinearLayout) findViewById(R.id.alipay_layout);
		arrive_wx_layout = (LinearLayout) findViewById(R.id.arrive_wx_layout);
		arrive_pay_layout = (LinearLayout) findViewById(R.id.arrive_pay_layout);
	}

	private void initInfo() {
		ImageView back = (ImageView) findViewById(R.id.window_head_left_image);
		back.setImageResource(R.drawable.head_return_btn);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.window_head_name)).setText("提交订单");
		// Both extras must be present, since equals is called on them directly. A "type" of "0"
		// hides the points and discount rows; otherwise they are shown.
		type = getIntent().getStringExtra("type");
		type1 = getIntent().getStringExtra("type1");
		if (type.equals("0")) {
			integral.setVisibility(View.GONE);
			favorable.setVisibility(View.GONE);
			integral_view.setVisibility(View.GONE);
			favorable_view.setVisibility(View.GONE);
		} else {
			integral.setVisibility(View.VISIBLE);
			favorable.setVisibility(View.VISIBLE);
			integral_view.setVisibility(View.VISIBLE);
			favorable_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the address, sets up the points-to-discount calculation and the payment radio buttons,
	 * loads the order figures from the intent, and wires the row click handlers.
	 */
	private void initLis() {
		address_id = ShopApplication.UserPF.readAddressId();
		String addresssel = ShopApplication.UserPF.readAddressSel();
		String addressname = ShopApplication.UserPF.readAddressName();
		String addressphone = ShopApplication.UserPF.readAddressPhone();
		// A blank or missing name, phone or address counts as no stored address, so the server
		// default is requested instead.
		if (addresssel == null || addresssel.equals("") || addressname == null
				|| addressname.equals("") || addressphone == null
				|| addressphone.equals("")) {
			PRogDialog.showProgressDialog(SubmitOrderActivity.this, "加载中");
			AppAction.getInstance().getDefaultAddress(this,
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							address_id = FastJsonUtils.getStr(baseJson.getObj(),
									"addr_id");
							String address = FastJsonUtils.getStr(
									baseJson.getObj(), "address");
							String consigneeName = FastJsonUtils.getStr(
									baseJson.getObj(), "consignee");
							String consigneePhone = FastJsonUtils.getStr(
									baseJson.getObj(), "phone_tel");
							address_text.setText(address);
							name.setText(consigneeName);
							phone.setText(consigneePhone);
							add.setVisibility(View.VISIBLE);
							hasDefautlAddress = true;
						}

						// On failure the address row shows the "add default address" prompt. This
						// same text is checked on submit to detect that no address was chosen.
						@Override
						public void onResponeseFail(Throwable reason,
								final String e) {
							super.onResponeseFail(reason, e);
							hasDefautlAddress = false;
							address_text.setText("添加默认收货地址");
							add.setVisibility(View.INVISIBLE);
						}

						public void onResponesefinish() {
							PRogDialog.ProgressDialogDismiss();
							super.onResponesefinish();
						}
					});
		} else {
			address_text.setText(addresssel);
			name.setText(addressname);
			phone.setText(addressphone);
			add.setVisibility(View.VISIBLE);
		}
		// Set again further down; the value shown is the user's spendable points read from
		// preferences.
		integral_sum.setText(ShopApplication.UserPF.readUserPayPoint());
		integral_usable_edit.addTextChangedListener(new TextWatcher() {// 积分改变监听
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Kept in a field because afterTextChanged receives the Editable, while
						// this captured text is what the checks parse.
						temp = s;
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
						// An empty field means no points are spent; the else branch resets the
						// discount to 0 and the total to the full amount.
						if (temp.length() != 0) {
							String point = ShopApplication.UserPF
									.readUserPayPoint();
							int editStart = integral_usable_edit
									.getSelectionStart();
							int editEnd = integral_usable_edit
									.getSelectionEnd();
							// Both the typed text and the stored points must parse as int; any
							// non-digit text makes parseInt throw.
							int left = Integer.parseInt(temp.toString());
							int right = Integer.parseInt(point);
							if (left > right) {
								ToastUtil.Show(SubmitOrderActivity.this,
										"已超过您的最大积分！");
								// Removes the character just before the cursor, the one just
								// typed: with "120" and the cursor at 3, delete(2,3) leaves "12".
								// The edit fires this watcher again with the shorter text.
								s.delete(editStart - 1, editEnd);
							} else {
								// all is points times ratio times 10, so all/10 is the money
								// discount: 100 points at ratio 0.01 gives all 10 and a discount
								// of 1.00.
								Double all = Double
										.parseDouble(temp.toString())
										* (Double.parseDouble(integral_ratio) * 10);
								// Uses the discount shown before this edit, not the one being
								// computed.
								Double d_index = Double.parseDouble(total)
										- Double.parseDouble(favorable_price
												.getText().toString());
								// integral_all/10 equals the total, so the cap is points times
								// ratio times 10 at most the total. With total 50 and ratio 0.01,
								// up to 500 points (discount 5.00) pass.
								if (d_index >= 0
										&& all <= (Double
												.parseDouble(integral_all)) / 10) {
									DecimalFormat df = new DecimalFormat(
											"##0.00");
									favorable_price
											.setText(df.format(all / 10));
									// Reads back the discount just written, so the payable total
									// is total minus the new discount, e.g. 50 - 1.00 = 49.00.
									total_money.setText(df
											.format(Double.parseDouble(total)
													- Double.parseDouble(favorable_price
															.getText()
															.toString())));
								} else {
									ToastUtil.Show(SubmitOrderActivity.this,
											"已超过当前订单积分使用最大限制！");
									s.delete(editStart - 1, editEnd);
								}
							}
						} else {
							// Restores the undiscounted total, formatted by Double, so "50" shows
							// as "50.0".
							favorable_price.setText("0");
							total_money.setText(Double.parseDouble(total) + "");
						}
					}
				});
		// 选择支付方式
		alipay_rb.setChecked(true);
		// The three buttons are cleared by hand on each click, so exactly one stays checked.
		// aliOrArr is true for Alipay and WeChat and false for cash on delivery.
		alipay_rb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alipay_rb.setChecked(true);
				arrive_rb.setChecked(false);
				arrive_wx.setChecked(false);
				aliOrArr = true;
			}
		});
		arrive_rb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				arrive_rb.setChecked(true);
				alipay_rb.setChecked(false);
				arrive_wx.setChecked(false);
				aliOrArr = false;
			}
		});
		arrive_wx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				arrive_rb.setChecked(false);
				alipay_rb.setChecked(false);
				arrive_wx.setChecked(true);
				aliOrArr = true;
			}
		});
		// 配送费
		freight_price.setText(getIntent().getStringExtra("freight_price"));
		// 商品列表
		goods_id = getIntent().getStringExtra("goods_id");
		good_list_index.setText(getIntent().getStringExtra("goods_list_index"));
		// 积分抵现比率
		integral_ratio = getIntent().getStringExtra("integral_ratio");
		// 可用积分
		integral_sum.setText(ShopApplication.UserPF.readUserPayPoint());
		// 合计
		total = getIntent().getStringExtra("total_money");
		total_money.setText(Double.parseDouble(total) + "");
		// 最大抵用积分（传积分比例）
		String number_all = Double.parseDouble(total)
				* Double.parseDouble(integral_ratio)
				* (10 / Double.parseDouble(integral_ratio)) + "";
		// The product is total times ratio times 10/ratio, i.e. total times 10, cut at the decimal
		// point. With total 12.5 and ratio 0.5: 6.25 * 20 = 125.0, giving "125".
		integral_all = number_all.substring(0, number_all.indexOf("."));
		integral_usable_edit.setHint("可用：" + ShopApplication.UserPF.readUserPayPoint()
				+ "积分");
		// Row clicks go to onClick below, which switches on the view id.
		good_list.setOnClickListener(this);
		address.setOnClickListener(this);
		remark.setOnClickListener(this);
		time.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
	}

	/**
	 * Called after the Alipay result succeeds. It passes the shown total, the url from the order
	 * response and the points spent (empty text becomes "0") to OrderOkActivity, then closes this
	 * screen.
	 */
	@Override
	protected void onPaySuccess(PayResult payResult) {
		jifen = integral_usable_edit.getText().toString();
		if (jifen.equals("") || jifen.equals("0")) {
			jifen = "0";
		}
		Intent intent_ok = new Intent(this, OrderOkActivity.class);
		intent_ok.putExtra("money", total_money.getText().toString());
		intent_ok.putExtra("url", url);
		intent_ok.putExtra("jifen", jifen);
		intent_ok.putExtra("pay_type_w", pay_type_w);
		startActivity(intent_ok);
		finish();
	}

	@Override
	protected void onPayFail(PayResult payResult) {

	}

	@Override
	public void onClick(View v) {
		// Address opens a list or the add screen for a result; time opens a 24-hour picker; goods
		// opens a web page; remark opens a text editor for a result; confirm submits.
		switch (v.getId()) {
		// 地址栏目
		case R.id.address:
			// 查看是否有默认收货地址
			if (hasDefautlAddress) {
				Intent intent_address_add = new Intent(
						SubmitOrderActivity.this, AddressListActivity.class);
				startActivityForResult(intent_address_add, request_code);
			} else {
				Intent intent_address_add = new Intent(
						SubmitOrderActivity.this, AddressAddActivity.class);
				startActivityForResult(intent_address_add,
						ADD_ADDRESS_REQUEST_CODE);
			}
			break;
		// 选择送货时间
		case R.id.time:
			// Hours and minutes below 10 get a leading zero, so 9:05 is shown as "09:05"; the
			// shown text is sent as the delivery time.
			TimePickerDialog dateAndTimePickerDialog1 = new TimePickerDialog(
					SubmitOrderActivity.this, new OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							String hour = hourOfDay + "";
							String min = minute + "";
							if (hourOfDay < 10)
								hour = "0" + hourOfDay;
							if (minute < 10) {
								min = "0" + minute;
							}
							time_sel.setText(hour + ":" + min);
						}
					}, hourOfDay, minute, true);
			dateAndTimePickerDialog1.setTitle("选择送货时间");
			dateAndTimePickerDialog1.show();
			break;
		// 商品清单
		case R.id.good_list:
			// Shows the goods list page given by the "goods_list_message_url" launch extra under a
			// fixed title.
			Intent intent = new Intent();
			intent.setClass(SubmitOrderActivity.this, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", "商品清单详情");
			intent.putExtra("URL",
					getIntent().getStringExtra("goods_list_message_url"));
			startActivity(intent);
			break;
		// 备注
		case R.id.remark:
			Intent intent_remark = new Intent(SubmitOrderActivity.this,
					InputTextActivity.class);
			intent_remark.putExtra("title", "备注");
			intent_remark.putExtra("text", remark_string);
			// 44 is the remark request code that onActivityResult matches.
			startActivityForResult(intent_remark, 44);
			break;
		// 确认订单
		case R.id.sure_btn:
			// With a default address the order posts at once; otherwise the address fields must be
			// filled and the user confirms in a dialog before postBill runs.
			if (hasDefautlAddress) {
				postBill();
			} else {// 地址栏目
				// The placeholder text set when the default-address request fails counts the same
				// as an empty name or phone.
				if (address_text.getText().toString().equals("添加默认收货地址")
						|| name.getText().toString().equals("")
						|| phone.getText().toString().equals("")) {
					ToastUtil.Show(SubmitOrderActivity.this, "请选择收货地址");
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle("提示")
							.setMessage("您确定使用当前地址为收货地址吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											postBill();
										}
									}).setNegativeButton("取消", null);
					AlertDialog ad = alert.create();
					ad.show();
				}
			}
			break;

		}
	}

	/**
	 * Acts only on RESULT_OK. Address screens are assumed to have written the chosen address to
	 * preferences; the remark result is read from the returned intent, which must then be
	 * non-null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 地址选择返回
			if (request_code == requestCode
					|| ADD_ADDRESS_REQUEST_CODE == requestCode) {
				address_id = ShopApplication.UserPF.readAddressId();
				String addresssel = ShopApplication.UserPF.readAddressSel();
				String addressname = ShopApplication.UserPF.readAddressName();
				String addressphone = ShopApplication.UserPF.readAddressPhone();
				// A complete stored address is shown and marks an address as present. An
				// incomplete one falls back to asking the server for the default, with the same
				// handlers as in initLis.
				if (addresssel != null && !addresssel.equals("")
						&& addressname != null && !addressname.equals("")
						&& addressphone != null && !addressphone.equals("")) {
					address_text.setText(addresssel);
					name.setText(addressname);
					phone.setText(addressphone);
					add.setVisibility(View.VISIBLE);
					hasDefautlAddress = true;
				} else {
					PRogDialog.showProgressDialog(this, "加载中");
					AppAction.getInstance().getDefaultAddress(this,
							new HttpResponseHandler() {
								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									address_id = FastJsonUtils.getStr(
											baseJson.getObj(), "addr_id");
									String address = FastJsonUtils.getStr(
											baseJson.getObj(), "address");
									String consigneeName = FastJsonUtils.getStr(
											baseJson.getObj(), "consignee");
									String consigneePhone = FastJsonUtils.getStr(
											baseJson.getObj(), "phone_tel");
									address_text.setText(address);
									name.setText(consigneeName);
									phone.setText(consigneePhone);
									add.setVisibility(View.VISIBLE);
									hasDefautlAddress = true;
								}

								@Override
								public void onResponeseFail(Throwable reason,
										final String e) {
									super.onResponeseFail(reason, e);
									hasDefautlAddress = false;
									address_text.setText("添加默认收货地址");
									add.setVisibility(View.INVISIBLE);
								}

								public void onResponesefinish() {
									PRogDialog.ProgressDialogDismiss();
									super.onResponesefinish();
								}
							});
				}
			} else if (requestCode == 44) {
				// Replaces the stored remark, so the next edit starts from this text and postBill
				// sends it.
				remark_string = data.getStringExtra("text");
				remark_text.setText(remark_string);
			}
		}
	}

	/**
	 * Android calls this after onActivityResult too, so a complete stored address is shown
	 * whenever the screen returns to the front; an incomplete one leaves the current fields
	 * untouched.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String addresssel = ShopApplication.UserPF.readAddressSel();
		String addressname = ShopApplication.UserPF.readAddressName();
		String addressphone = ShopApplication.UserPF.readAddressPhone();
		if (addresssel != null && !addresssel.equals("") && addressname != null
				&& !addressname.equals("") && addressphone != null
				&& !addressphone.equals("")) {
			address_id = ShopApplication.UserPF.readAddressId();
			address_text.setText(addresssel);
			name.setText(addressname);
			phone.setText(addressphone);
			add.setVisibility(View.VISIBLE);
			hasDefautlAddress = true;
		}
	}

	/**
	 * Sends the order using the form fields, then routes by payment type once the server replies
	 * with the order id and the url to show afterwards.
	 */
	private void postBill() {
		// Hidden so the order cannot be submitted twice while the request runs. Both failure
		// handlers show it again.
		sure_btn.setVisibility(View.INVISIBLE);
		// aliOrArr selects online versus cash; the checked radio button then picks Alipay ("1") or
		// WeChat ("2").
		if (aliOrArr) {
			// 1支付宝、2 微信支付 ，0到付
			if (alipay_rb.isChecked()) {
				pay_type_w = "1";
			} else if (arrive_wx.isChecked()) {
				pay_type_w = "2";
			}
		} else {// 到付
			pay_type_w = "0";
		}
		PRogDialog.showProgressDialog(SubmitOrderActivity.this, "订单提交中......");
		// Empty input is sent as "0", so the server always receives a number string for points.
		jifen = integral_usable_edit.getText().toString();
		if (jifen.equals("") || jifen.equals("0")) {
			jifen = "0";
		}
		// "1" posts a regular order and "2" a group or flash-sale order; both send the same
		// fields.
		if (type1.equals("1")) {
			AppAction.getInstance().postInsertOrder(SubmitOrderActivity.this,
					pay_type_w, name.getText().toString(),// 收货人
					phone.getText().toString(),// 收货人手机
					address_text.getText().toString(),// 收货地址
					remark_string,// 备注
					goods_id,// 传参
					time_sel.getText().toString(),// 传参
					jifen,// 传参
					getIntent().getStringExtra("micro_time"),
					address_id,// 地址id
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// Stored in fields because onPaySuccess, called later by the Alipay
							// flow, reads url.
							url = FastJsonUtils.getStr(baseJson.getObj(),
									"message_url");
							orderId = FastJsonUtils.getStr(baseJson.getObj(),
									"order_id");
							String money = total_money.getText().toString();
							// Branches on pay_type_w, so "0" falls to the else branch and goes
							// straight to the confirmation screen without payment.
							if (pay_type_w.equals("1")) {// 支付宝支付
								pay(orderId, "购物车订单", "购物车订单", money);
							} else if (pay_type_w.equals("2")) {// 微信支付
								System.out
										.println("------------------------------微信");
								// Stored in preferences before the WeChat request because that
								// flow finishes outside this activity's callbacks and needs these
								// values afterwards.
								ShopApplication.UserPF.saveOredrUrl(url);
								ShopApplication.UserPF.saveOredrMoney(money);
								ShopApplication.UserPF.saveOredrJifen(jifen);
								payActivity.getprepay_id("aaa", orderId, money);
							} else {
								Intent intent_ok = new Intent(
										SubmitOrderActivity.this,
										OrderOkActivity.class);
								intent_ok.putExtra("url", url);
								intent_ok.putExtra("money", money);
								intent_ok.putExtra("jifen", jifen);
								intent_ok.putExtra("pay_type_w", pay_type_w);
								startActivity(intent_ok);
								finish();
							}

						}

						@Override
						public void onResponeseFail(Throwable reason,
								final String e) {
							super.onResponeseFail(reason, e);
							ToastUtils.show(SubmitOrderActivity.this, e);
							sure_btn.setVisibility(View.VISIBLE);
						}

						public void onResponesefinish() {
							PRogDialog.ProgressDialogDismiss();
							super.onResponesefinish();
						}
					});

		} else if (type1.equals("2")) {
			// Same request fields as the regular order, but the success branch tests aliOrArr
			// first and then the payment code.
			AppAction.getInstance().postGroupInsertOrder(
					SubmitOrderActivity.this,
					pay_type_w, name.getText().toString(),// 收货人
					phone.getText().toString(),// 收货人手机
					address_text.getText().toString(),// 收货地址
					remark_string,// 备注
					goods_id,// 传参
					time_sel.getText().toString(),// 传参
					jifen,// 传参
					getIntent().getStringExtra("micro_time"),
					address_id,// 地址id
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							url = FastJsonUtils.getStr(baseJson.getObj(),
									"message_url");
							orderId = FastJsonUtils.getStr(baseJson.getObj(),
									"order_id");
							String money = total_money.getText().toString();
							// Cash on delivery is recognised here by aliOrArr alone, not by
							// pay_type_w.
							if (aliOrArr) {

								if (pay_type_w.equals("1")) {// 支付宝支付
									pay(orderId, "团购或抢购订单", "团购或抢购订单",
											money);
								} else if (pay_type_w.equals("2")) {// 微信支付
									ShopApplication.UserPF.saveOredrUrl(url);
									ShopApplication.UserPF.saveOredrMoney(money);
									ShopApplication.UserPF.saveOredrJifen(jifen);
									payActivity.getprepay_id("商品支付", orderId,
											money);
								}
							} else {
								Intent intent_ok = new Intent(
										SubmitOrderActivity.this,
										OrderOkActivity.class);
								intent_ok.putExtra("url", url);
								intent_ok.putExtra("money", money);
								intent_ok.putExtra("jifen", jifen);
								intent_ok.putExtra("pay_type_w", pay_type_w);
								startActivity(intent_ok);
								finish();
							}

						}

						@Override
						public void onResponeseFail(Throwable reason,
								final String e) {
							// Shows the server message and restores the confirm button hidden at
							// the start of postBill.
							super.onResponeseFail(reason, e);
							ToastUtils.show(SubmitOrderActivity.this, e);
							sure_btn.setVisibility(View.VISIBLE);
						}

						public void onResponesefinish() {
							PRogDialog.ProgressDialogDismiss();
							super.onResponesefinish();
						}
					});
		}
	}

	/**
	 * Filled from "message_url" in the order response and passed to OrderOkActivity.
	 */
	private String url = "";
	PayActivity payActivity;
	private String orderId = "";
	private String type = "";
	private Context context = this;
	/**
	 * Points spent, set from the points field in postBill and in onPaySuccess.
	 */
	private String jifen ;
}
