/*
 * Shows the personal-center tab and changes how it behaves depending on whether the user is logged
 * in. Each time the fragment resumes, it reads the login state from ShopApplication.UserPF. When
 * logged in, it fills in the avatar, nickname and points and sends every menu row to onClick. When
 * logged out, it resets the header and sends every row to TostClickLis, which opens the login
 * screen. onCreateView must run before onResume, because it binds all the views that onResume
 * touches. onClick maps the tapped view id to a target activity, and update fetches the points
 * total, stores it in UserPF and then displays it.
 */
package com.obveria.jimei.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jimei.R;
import com.obveria.jimei.action.AppAction;
import com.obveria.jimei.activity.AddressListActivity;
import com.obveria.jimei.activity.ChargWebViewActivity;
import com.obveria.jimei.activity.CollectListActivity;
import com.obveria.jimei.activity.EditMyPwdActivity;
import com.obveria.jimei.activity.IntegralShopActivity;
import com.obveria.jimei.activity.LoginActivity;
import com.obveria.jimei.activity.LuckyBigTurntableActivity;
import com.obveria.jimei.activity.MessageListActivity;
import com.obveria.jimei.activity.MoreActivity;
import com.obveria.jimei.activity.MyInfoActivity;
import com.obveria.jimei.activity.MyOrderActivity;
import com.obveria.jimei.activity.YaoQingmaActivity;
import com.obveria.jimei.app.ShopApplication;
import com.obveria.jimei.base.BaseFragment;
import com.obveria.jimei.entity.IntegrlEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

/**
 * 个人中心
 *
 */
public class MeFragment extends BaseFragment implements View.OnClickListener{

	
	/**
	 * Shared instance handed out by getInstance; TabMainActivity's pager adapter gets the "me"
	 * page through it.
	 */
	private static MeFragment meFragment = null;
	
    private LinearLayout me_top_layout;
    private LinearLayout top_menu_4;
    
    private LinearLayout top_menu_1;
    private LinearLayout top_menu_2;
    private LinearLayout top_menu_3;
    private LinearLayout balance;
    
    private RelativeLayout me_order_layout;
    private RelativeLayout me_integral_layout;
    private RelativeLayout me_collect_layout;
    private RelativeLayout me_address_layout;
    private RelativeLayout me_updatepwd_layout;
    private RelativeLayout me_move_layout;
    private RelativeLayout me_recharge_layout;
    private RelativeLayout me_integral_LRT;
    private RelativeLayout me_yaoqingma;
    
    private Context context;
    private View view;
    private RoundImageView me_user_pic;
    private TextView me_user_name_textview;
    private LinearLayout point_sel;
    private TextView pay_point;
    /**
     * A single listener object reused for every row while the user is logged out.
     */
    private  TostClickLis tostLis = new TostClickLis();
     /**
      * Double-checked creation: the outer null test avoids locking once the instance exists, and
      * the inner test under the class lock stops two threads that both saw null from each creating
      * a fragment.
      */
     public static MeFragment getInstance(){
		if(meFragment == null){
		
			synchronized (MeFragment.class) {
				if(meFragment == null){
			        meFragment = new MeFragment();}
			}
		}
		return meFragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Inflated with no parent, so the root's layout attributes are not resolved against container;
	// the root is kept in the view field.
	view = inflater.inflate(R.layout.fragment_me, null);
	// The hosting activity, used later by onClick, TostClickLis and update to build intents and
	// requests.
	context = getActivity();
	// initView must come first, since onResume dereferences every field it binds.
	this.initView(view);
	this.initInfo(view);
	this.initLis(view);
	return view;
    }
    @Override
    public void onResume() {
    	super.onResume();
    	 // Listeners are reassigned on every resume rather than once in initLis, so a login or
    	 // logout done on another screen takes effect as soon as the user comes back here.
    	 boolean isLogin =ShopApplication.UserPF.readIsLogin();
    	 if(isLogin){
    		 // An empty image path leaves whatever picture the view already shows.
    		 if(!ShopApplication.UserPF.readUserImg().equals("")){
    			 ImageLoader.getInstance().displayImage(ShopApplication.UserPF.readUserImg(), me_user_pic, ImageLoaderUtil.getPoints());	
    		 }
    		 me_user_name_textview.setText(ShopApplication.UserPF.readUserNickName());
    		 // The points and balance areas are visible only while logged in.
    		 point_sel.setVisibility(View.VISIBLE);
    		 balance.setVisibility(View.VISIBLE);
    		 me_order_layout.setOnClickListener(this);
    		 me_integral_layout.setOnClickListener(this);
    		 me_collect_layout.setOnClickListener(this);
             me_address_layout.setOnClickListener(this);
             me_updatepwd_layout.setOnClickListener(this);
             me_move_layout.setOnClickListener(this);
             me_top_layout.setOnClickListener(this);
             me_integral_LRT.setOnClickListener(this);
             top_menu_1.setOnClickListener(this);
             top_menu_2.setOnClickListener(this);
             top_menu_3.setOnClickListener(this);
             top_menu_4.setOnClickListener(this);
             me_recharge_layout.setOnClickListener(this);
             me_yaoqingma.setOnClickListener(this);
             // Fetches the points again on each resume; pay_point keeps its previous text until
             // the response arrives.
             update();
    	 }else{
    		 // Logged-out look: placeholder name, default avatar, hidden points and balance, and
    		 // the points text reset to "0".
    		 me_user_name_textview.setText(getResources().getString(R.string.you_no_login));
    		 balance.setVisibility(View.INVISIBLE);
    		 me_user_pic.setImageResource(R.drawable.indphoto);
    		 point_sel.setVisibility(View.INVISIBLE);
    		 pay_point.setText("0");
    		 // Every row, including the header and the four order shortcuts, leads to the login
    		 // screen while logged out.
    		 me_order_layout.setOnClickListener(tostLis);
    		 me_integral_layout.setOnClickListener(tostLis);
    		 me_collect_layout.setOnClickListener(tostLis);
             me_address_layout.setOnClickListener(tostLis);
             me_updatepwd_layout.setOnClickListener(tostLis);
             me_move_layout.setOnClickListener(tostLis);
             me_top_layout.setOnClickListener(tostLis);
             me_integral_LRT.setOnClickListener(tostLis);
             me_recharge_layout.setOnClickListener(tostLis);
             top_menu_1.setOnClickListener(tostLis);
             top_menu_2.setOnClickListener(tostLis);
             top_menu_3.setOnClickListener(tostLis);
             top_menu_4.setOnClickListener(tostLis);
             me_yaoqingma.setOnClickListener(tostLis);
    	 }
   
    }
    @Override
    protected void initView(View view) {
	top_menu_1 = (LinearLayout) view
		.findViewById(R.id.top_menu_1);
	top_menu_2 = (LinearLayout) view
		.findViewById(R.id.top_menu_2);
	top_menu_3 = (LinearLayout) view
		.findViewById(R.id.top_menu_3);
	top_menu_4 = (LinearLayout) view
		.findViewById(R.id.top_menu_4);

	me_order_layout = (RelativeLayout) view
		.findViewById(R.id.me_order_layout);
	me_integral_layout = (RelativeLayout) view
		.findViewById(R.id.me_integral_layout);
	me_collect_layout = (RelativeLayout) view
		.findViewById(R.id.me_collect_layout);
	me_address_layout = (RelativeLayout) view
		.findViewById(R.id.me_address_layout);
	me_updatepwd_layout = (RelativeLayout) view
		.findViewById(R.id.me_updatepwd_layout);
	me_move_layout = (RelativeLayout) view
		.findViewById(R.id.me_move_layout);
	me_top_layout = (LinearLayout) view
		.findViewById(R.id.me_top_layout);
	me_user_name_textview = (TextView) view
		.findViewById(R.id.me_user_name_textview);
	pay_point = (TextView)view.findViewById(R.id.pay_point);
	me_user_pic = (RoundImageView) view.findViewById(R.id.me_user_pic);
	point_sel = (LinearLayout)view.findViewById(R.id.point_sel);
	me_integral_LRT = (RelativeLayout) view
			.findViewById(R.id.me_integral_LRT);
	balance = (LinearLayout)view.findViewById(R.id.pay_balance);
	me_recharge_layout = (RelativeLayout) view
			.findViewById(R.id.me_recharge_layout);
	me_yaoqingma = (RelativeLayout)view.findViewById(R.id.me_yaoqingma);
    }
    @Override
    protected void initInfo(View view) {
	// This fragment is passed as the header button's listener; onClick's
	// window_head_right_image_one case opens the message list.
	setHeadName(view, R.string.me_title);
	setHeadBtnClick(view, R.drawable.found_new_top_btn, this);
    }
    @Override
    protected void initLis(View view) {
    }
    @Override
    public void onClick(View v) {
	// One intent is filled in by the switch and then started once at the end.
	Intent intent = new Intent();
	switch (v.getId()) {
	case R.id.me_top_layout:
		intent.setClass(context, MyInfoActivity.class);
		break;
	// The four shortcuts open the same order list, filtered by the status extras "1", "2", "3" and
	// "5"; the full-list row sends "0". For example, tapping top_menu_4 starts MyOrderActivity
	// with status "5".
	case R.id.top_menu_1:
		intent.setClass(context, MyOrderActivity.class);
		intent.putExtra("status", "1");
		break;
	case R.id.top_menu_2:
		intent.setClass(context, MyOrderActivity.class);
		intent.putExtra("status", "2");
		break;
	case R.id.top_menu_3:
		intent.setClass(context, MyOrderActivity.class);
		intent.putExtra("status", "3");
		break;
	case R.id.top_menu_4:
		intent.setClass(context, MyOrderActivity.class);
		intent.putExtra("status", "5");
		break;
	case R.id.me_order_layout:
		intent.setClass(context, MyOrderActivity.class);
		intent.putExtra("status", "0");
		break;
	case R.id.me_integral_layout:
		intent.setClass(context, IntegralShopActivity.class);
		break;   
	case R.id.me_recharge_layout:
		intent.setClass(context, ChargWebViewActivity.class);
		
		break;
	case R.id.me_integral_LRT:
		intent.setClass(context, LuckyBigTurntableActivity.class);
		break;
	case R.id.me_collect_layout:
		intent.setClass(context, CollectListActivity.class);
		break;
	case R.id.me_address_layout:

		intent.setClass(context, AddressListActivity.class);
		break;
	case R.id.me_updatepwd_layout:

		intent.setClass(context, EditMyPwdActivity.class);
		break;
	case R.id.me_yaoqingma:

		intent.setClass(context, YaoQingmaActivity.class);
		// The invitation screen receives "yz_about" in its "url" extra.
		intent.putExtra("url", "yz_about");
		
		break;
	case R.id.me_move_layout:
		intent.setClass(context, MoreActivity.class);
		break;
	case R.id.window_head_right_image_one:
		intent.setClass(context, MessageListActivity.class);
		break;

	default:
	    break;
	}

	// Starts whatever target the matching case set.
	startActivity(intent);
    }
    /**
     * Click handler used while logged out: whichever view is tapped, it opens LoginActivity and
     * shows a toast asking the user to log in first.
     */
    public class TostClickLis implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intentLogin = new Intent(context,
					LoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}
    	
    }
//获取积分
    public void update(){

    	// Request keyed by the stored user id; only the success callback is handled, so any other
    	// outcome leaves the points text unchanged.
    	AppAction.getInstance().getIntegrl(context,
    			ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {

    				@Override
    				public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
    					// The response's obj payload is parsed into an IntegrlEntity holding the
    					// points total.
    					IntegrlEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), IntegrlEntity.class);
    					ShopApplication.UserPF.saveUserPayPoint(entity.getIntegral());
    					// The text is read back from UserPF after saving, so the screen shows the
    					// persisted value.
    					pay_point.setText(ShopApplication.UserPF.readUserPayPoint());
    				}
    			});
    }

    
}
