/*
 * Lets the user set a new password for the phone number passed in the starting intent. Tapping the
 * button checks that both fields are filled and match. It then shows a progress dialog and sends
 * the phone number and both entries to the forget-password request. Success toasts the server's
 * message and closes the screen, failure toasts the error, and the finish callback dismisses the
 * dialog.
 */
package com.obveria.jimei.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.base.BaseActivity;
import com.obveria.jimei.utils.ValidateUtil;
import com.obveria.jimei.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class UpdatePwdActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Context context=this;
	private EditText update_pwd_edittext1;
	private EditText update_pwd_edittext2;
	private LinearLayout update_btn;
	/**
	 * Read from the "phone" extra; null if the caller did not supply it.
	 */
	private String phoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		
		initView();
		initInfo();
		initLis();
	}
	private void initView() {
		update_pwd_edittext1=(EditText)findViewById(R.id.update_pwd_edittext1);
		update_pwd_edittext2=(EditText)findViewById(R.id.update_pwd_edittext2);
		update_btn=(LinearLayout)findViewById(R.id.update_btn);
	}
	private void initInfo() {
		bindExit();
		setHeadName(R.string.update_pwd_title);
		phoneNum=getIntent().getStringExtra("phone");
	}
	private void initLis() {
		update_btn.setOnClickListener(this);	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_btn:
			// The && short-circuits, so the confirm field is only validated once the new-password
			// field passes.
			if(ValidateUtil.inNotNull(update_pwd_edittext1, "新密码")&&ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")){
				String pwd1=update_pwd_edittext1.getText().toString();
				String pwd2=update_pwd_edittext2.getText().toString();
				// Exact, case-sensitive comparison: "abc" and "abc " count as different and
				// produce the mismatch toast.
				if(pwd1.equals(pwd2)){
					PRogDialog.showProgressDialog(context, "提交中......");
					// Both entries are sent even though they are equal by this point.
					AppAction.getInstance().getForget_pwd(context, phoneNum, pwd1,pwd2,
							new HttpResponseHandler(){
								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									// The response's obj value is shown as the success message
									// before the screen closes.
									ToastUtil.Show(context, baseJson.getObj());
									finish();
								}
								
								@Override
								public void onResponeseFail(Throwable reason, String e) {
									ToastUtil.Show(context, e);
									super.onResponeseFail(reason, e);
								}
								
								@Override
								public void onResponesefinish() {
									// Dismissal sits in the finish callback rather than in the
									// success or fail callbacks.
									PRogDialog.ProgressDialogDismiss();
									super.onResponesefinish();
								}
					});
				}else{
					ToastUtil.Show(context, "两次输入的密码不一样");
					return;
				}
				
			}
			break;

		default:
			break;
		}
		
	}

}
