/*
 * Binds a third-party login to a phone account: the user enters a phone number, requests a
 * verification code, then submits the code and a password. Both buttons share onClick, which
 * validates the phone field first and then branches on the clicked view. The code request keeps
 * the server-returned code in okCode and starts the countdown; the bind request checks the entered
 * code against okCode and registers with the openId and otherType from the launching Intent. On
 * success the phone and password are saved through ShopApplication.UserPF and RESULT_OK is
 * returned.
 */
package com.obveria.jimei.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.app.ShopApplication;
import com.obveria.jimei.base.BaseActivity;
import com.obveria.jimei.utils.ValidateUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

/** 绑定登录 */
public class BindLoginActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    /** 手机号输入 */
    private EditText bind_user_phone_edittext;
    /** 密码输入框 */
    private EditText bind_user_pwd_edittext;
    /** 验证码 */
    private EditText bind_code_edittext;
    /** 获取验证码 */
    private Button bind_get_code_btn;
    /** 绑定按钮 */
    private LinearLayout bind_bind_btn;
    /** 第三方登录类型 */
    private String otherType;
    /**
     * Third-party account identifier from the OPEN_ID extra, sent with the phone and password when
     * registering.
     */
    private String openId;
    /** 验证码 */
    private String okCode;
    /**
     * Countdown helper tied to the get-code button in initInfo; started only after the server
     * confirms a code was sent.
     */
    private CountDownButton downBtn = new CountDownButton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);

        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        bind_user_phone_edittext = (EditText) findViewById(R.id.bind_user_phone_edittext);
        bind_user_pwd_edittext = (EditText) findViewById(R.id.bind_user_pwd_edittext);
        bind_code_edittext = (EditText) findViewById(R.id.bind_code_edittext);
        bind_get_code_btn = (Button) findViewById(R.id.bind_get_code_btn);
        bind_bind_btn = (LinearLayout) findViewById(R.id.bind_bind_btn);
    }

    private void initInfo() {
        bindExit();
        setHeadName("绑定登录");
        downBtn.init(context, bind_get_code_btn);
        // Both extras are read once here; if the launcher omitted them they stay null and are
        // passed as null to registers.
        openId = getIntent().getStringExtra("OPEN_ID");
        otherType = getIntent().getStringExtra("OTHER_TYPE");
    }

    private void initLis() {
        bind_get_code_btn.setOnClickListener(this);
        bind_bind_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone check runs before the switch, so neither button acts until a valid number is
        // entered.
        if (!ValidateUtil.isPhoneNum(bind_user_phone_edittext))
            return;
        final String phone = bind_user_phone_edittext.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bind_get_code_btn:

                showProgressDialog(R.string.get_valid_code);
                AppAction.getInstance().sendCode(context, phone, "", new HttpResponseHandler() {

                    @Override
                    public void onResponeseSucess(int type, BaseJsonEntity baseJson) {
                        // The response payload is kept as the expected code; the bind branch
                        // compares the user's input against it.
                        okCode = baseJson.getObj();
                        downBtn.start();
                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponeseFail(Throwable throwable, String responseString) {
                        super.onResponeseFail(throwable, responseString);
                        ToastUtil.Show(context, responseString);
                    }

                });
                break;

            case R.id.bind_bind_btn:
                // Stops unless the code and password are both non-empty and the entered code
                // matches okCode.
                if (!ValidateUtil.inNotNull(bind_code_edittext, "验证码")
                        || !ValidateUtil.inNotNull(bind_user_pwd_edittext, "密码")
                        || !ValidateUtil.verify(bind_code_edittext, okCode, "验证码"))
                    return;

                final String pwd = bind_user_pwd_edittext.getText().toString().trim();

                showProgressDialog(R.string.please_wait);
                AppAction.getInstance().registers(context, phone, pwd, otherType, openId, new HttpResponseHandler() {

                    @Override
                    public void onResponeseSucess(int type, BaseJsonEntity baseJson) {
                        // RESULT_OK tells the launching screen the bind succeeded, and the phone
                        // and password are stored for later login before finishing.
                        setResult(RESULT_OK);
                        ShopApplication.UserPF.saveUserName(phone);
                        ShopApplication.UserPF.savePassWord(pwd);
                        finish();
                    }

                    @Override
                    public void onResponeseFail(Throwable throwable, String responseString) {
                        super.onResponeseFail(throwable, responseString);
                        ToastUtil.Show(context, responseString);
                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        dismissProgressDialog();
                    }

                });
                break;
        }
    }
}
