/*
 * Runs the app's login screen, which offers either username and password or phone number and SMS
 * code, switched by a toggle that flips loginType and shows one row or the other. onCreate first
 * checks the UserManger singleton and hands off to LoadingActivity if it lacks state; otherwise it
 * builds the views, calls UserManger exitAias and starts an update check. A login attempt goes
 * from checkImput, to a UserManger login call with a shared callback, to a protocol record
 * request, to loginSuccessPageAction, which fetches user info, saves credentials, posts a login
 * event and opens the main screen with any forwarded extras. The SMS path shares timer and
 * isSendCode with login failure handling, so a failed send or a failed phone login resets the
 * resend button.
 */
package com.dallelin.trade.activity;

import com.dallelin.trade.manger.TradeConstance;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlalia.jsbridge.utils.AppUtils;
import com.torlalia.jsbridge.utils.UpdateManager;
import com.hjq.toast.Toaster;
import com.renladex.response.FailResponse;
import com.dallelin.base.BaseActivity;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.bean.AddProtocolRecordResponse;
import com.dallelin.hyn.bean.UserInfoBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.hyq.widget.PwdTextView;
import com.dallelin.iot.R;
import com.dallelin.trade.activity.set.FindPwdActivity;
import com.dallelin.trade.activity.set.RegisterActivity;
import com.dallelin.trade.entity.user.PersonalInfoBean;
import com.dallelin.trade.manger.TradeUpdateManager;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.LoginValidModel;
import com.dallelin.trade.model.impl.LocationModelImp;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.api.GetVerifyCodeAPi;
import com.dallelin.trade.net.bean.user.SmsIdBean;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.trade.subview.GetVerifyCodeView;
import com.dallelin.trade.utils.MsgUtils;
import com.dallelin.trade.utils.StatusBarUtils;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.SPFactory;
import com.dallelin.utils.ScreenUtil;
import com.dallelin.utils.StringUtil;
import com.dallelin.utils.SystemBarConfig;
import com.dallelin.utils.ViewUtils;
import com.dallelin.viewunit.BorderTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as the click, touch and checked-change listener for several views, and each
 * callback picks its branch by the view id.
 */
public class LoginActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Assigned in initSoftKeyBroad; showSoftBroad and hideSoftBroad check it for null, so they do
	 * nothing until that call has run.
	 */
	protected InputMethodManager inputMethodManager;

	private EditText edt_usn, verifycodeEditView;
	private Button btn_getMessage;
	private EditText edt_phone, edt_phonecode;
	private LinearLayout lin_verifycode;
	private ImageView wechatLogin;
	private GetVerifyCodeView codeView;
	private PwdTextView pwt_pwd;
	private CheckBox chx_rem;
	private TextView gotoRegisterTv,forgetPwdTv;
	private SPFactory spFactory;
	private SystemBarConfig systemBarConfig;
	private LinearLayout loginAllView;
	private Handler handler = new Handler();
	/**
	 * Reset to true on every onResume and set to false once the user touches any tracked input
	 * field or the password field.
	 */
	private boolean isfrist = true;

	/**
	 * Built on the first login() call and reused by later attempts; its methods read the field
	 * contents and loginType as they are when the response arrives, not when the attempt started.
	 */
	private UserManger.ILoginCallBack callback;
	private long mExitTime;

	private LinearLayout usernameLin, phoneLin;
	private BorderTextView txt_type;
	/**
	 * 0 means username and password, 1 means phone and SMS code; only the toggle case in onClick
	 * changes it, and login, checkImput and loginFail all branch on it.
	 */
	private int loginType = 0;
	private TextView pwdLine;
	/**
	 * Incremented once per failed login attempt in loginFail.
	 */
	private int logintimes = 0;
	private View viewSmsLine;
	private View viewForgotLine;
	/**
	 * True after an SMS send succeeds, false after a send fails or the countdown ends; checkImput
	 * uses it to choose between asking for the code and asking the user to send one.
	 */
	private boolean isSendCode = false;

	/**
	 * 跳转登录
	 * 
	 * @param mContext
	 */
	public static void startMyActivity(Context mContext,String bundle) {
		LogUtil.i("zdydebug","准备跳登录  位置 2          "+Thread.currentThread().getId() );
		Intent mIntent = new Intent(mContext, LoginActivity.class);
		// Extras are attached only for a non-empty string, so a null or empty value launches
		// without a bundle and the success path later forwards null.
		if (StringUtil.isNotEmpty(bundle)){
			Bundle data = new Bundle();
			data.putString("extras", bundle);
			mIntent.putExtras(data);
		}
		mContext.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When UserManger has no context or no SPFactory, the screen restarts the app from
		// LoadingActivity with NEW_TASK and CLEAR_TOP and finishes without building any views.
		if (isRecovery()){
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			Log.i("zdydebug","login_onCreate   "+Thread.currentThread().getId());
			StatusBarUtils.setStatusBarDarkFont(this,true);
			getNavigatioBarConfig();
			// The layout must be set before initView looks up views, and setView relies on fields
			// that initView assigns, so this order is required.
			setContentView(R.layout.t_activity_login);
			initView();
			setView(); 
			initSoftKeyBroad();

			//退出当前的SSO唯一登陆
			UserManger.getInstance().exitAias(this, null);

			// For two specific package names the generic UpdateManager is set up with a fixed
			// endpoint and the package name as app code; every other package uses
			// TradeUpdateManager with an empty callback.
			if (StringUtil.isQualsStr(getPackageName(),"com.ralrovel.easygas.fat")||
					StringUtil.isQualsStr(getPackageName(),"com.ralrovel.easygas.uat") ){
				UpdateManager.getInstance().init("https://mobile.updates.example:8443/");
				AppUtils.appCode=getPackageName();
				UpdateManager.getInstance().checkUpdate(this,false);
			}else {
				TradeUpdateManager.getInstance().checkVersionUpdate(new TradeUpdateManager.VersionCheckCallBack(){
                    @Override
					public void versionCheckCallBack() {
					}
				},this);
			}
			
		}


	}

	private void initView() {
		edt_usn = (EditText) findViewById(R.id.login_edt_usn);
		edt_usn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		pwt_pwd = (PwdTextView) findViewById(R.id.login_pwd);
		wechatLogin = (ImageView) findViewById(R.id.img_wechat_login);
		codeView = (GetVerifyCodeView) findViewById(R.id.t_login_getVerfiycode_view);
		// Narrows the password reveal toggle to 35 dp.
		ViewGroup.LayoutParams lp = pwt_pwd.getTextPwdView().getLayoutParams();
		lp.width = ScreenUtil.dip2px(this, 35);
		pwt_pwd.getTextPwdView().setLayoutParams(lp);
		pwt_pwd.getPwdView().setHint("请输入密码");
		pwt_pwd.getPwdView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		pwt_pwd.isCanReviewPwd(true);
		usernameLin = (LinearLayout) findViewById(R.id.t_login_usernamepwd);
		phoneLin = (LinearLayout) findViewById(R.id.t_login_phone);

		txt_type = (BorderTextView) findViewById(R.id.logintypeTv);

		viewSmsLine = findViewById(R.id.view_sms_line);
		viewForgotLine = findViewById(R.id.view_forgot_line);

		edt_phone = (EditText) findViewById(R.id.login_edt_telephont);
		edt_phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		edt_phonecode = (EditText) findViewById(R.id.login_edt_phoneverifycode);
		btn_getMessage = (Button) findViewById(R.id.login_btn_verifycodefortel);

		verifycodeEditView = (EditText) findViewById(R.id.login_edt_verifycode);
		loginAllView = (LinearLayout) findViewById(R.id.activity_login_all_content_view);
		// Returns false so the touch still reaches the EditText for focus and cursor placement.
		pwt_pwd.getPwdView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isfrist = false;
				return false;
			}
		});
		lin_verifycode = (LinearLayout) findViewById(R.id.login_lin_verifycode);
		pwdLine = (TextView) findViewById(R.id.pwd_line);
		lin_verifycode.setVisibility(View.GONE);
		pwdLine.setVisibility(View.GONE);
		edt_usn.setOnTouchListener(this);
		verifycodeEditView.setOnClickListener(this);
		edt_phone.setOnTouchListener(this);
		wechatLogin.setOnClickListener(this);
		edt_phonecode.setOnTouchListener(this);
		btn_getMessage.setOnClickListener(this);

		String userName = UserManger.getInstance().getUserName(this);
		UserManger.getInstance().getPassword(this);
		chx_rem = (CheckBox) findViewById(R.id.login_chx_rem);
		gotoRegisterTv = (TextView) findViewById(R.id.gotoRegisterTv);
		forgetPwdTv = (TextView) findViewById(R.id.login_forget_pwd);
		// Screen height is read once here and captured by the layout listener, which compares the
		// visible frame against it on every pass.
		final int screenHeight = ScreenUtil.getHeight(this);
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						View loginBtn = findViewById(R.id.login_btn_sub);
						Rect rect = new Rect();
						Rect v = new Rect();
						// rect receives the part of the window left visible, so with the resize
						// input mode set in initSoftKeyBroad, screenHeight minus rect.bottom
						// approximates the keyboard height.
						loginBtn.getWindowVisibleDisplayFrame(rect);
						loginBtn.getLocalVisibleRect(v);
						// This runs on every layout pass, including the resize when the keyboard
						// opens. If the keyboard hides more than a third of the screen, the form
						// scrolls up by 80 dp. For example, a height of 1920 px gives a
						// threshold of 640 px.
						if (screenHeight - rect.bottom > screenHeight / 3) {
							loginAllView.scrollTo(0,
									ScreenUtil.dip2px(LoginActivity.this, 80));
						} else {
							loginAllView.scrollTo(0, 0);
						}
					}
				});
		// initView runs only from onCreate, where loginType is still 0, so the saved username is
		// always prefilled here.
		if (loginType == 0) {
			edt_usn.setText(userName);
		}
		txt_type.setOnClickListener(this);
		TextView registerDeclareTv = (TextView) findViewById(R.id.read_personal_agreement_tv);
		String declare = getResources().getString(R.string.t_register_declare);
		registerDeclareTv.setText(com.dallelin.trade.utils.AppUtils.getNoticeMsg(declare, this));
		registerDeclareTv.setMovementMethod(LinkMovementMethod.getInstance());
		// The agreement box starts unchecked each time the screen is created, so the user must
		// tick it before checkAgree or checkImput will pass.
		isAgreeAgreementBtn = (CheckBox) findViewById(R.id.read_personal_agreement_checkbox);
		isAgreeAgreementBtn.setChecked(false);

		TextView personInfoAgreement = (TextView) findViewById(R.id.read_personal_info_agreement_tv);
		String agreeDescribeStr = getResources().getString(R.string.agree_personal_info_describe);
		personInfoAgreement.setText(com.dallelin.trade.utils.AppUtils.getNoticeMsg(agreeDescribeStr, this));
		personInfoAgreement.setMovementMethod(LinkMovementMethod.getInstance());
		// The reset dialog is an overlay inside the layout, not a Dialog; showDialogView toggles
		// its visibility.
		resetDialogView = findViewById(R.id.login_page_dialog_view);
		leftDBtn = findViewById(R.id.login_page_dialog_left_btn);
		rightDBtn = findViewById(R.id.login_page_dialog_right_btn);

	}

	private void setView() {
		chx_rem.setOnCheckedChangeListener(this);
		gotoRegisterTv.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);
		// A launch whose errCode extra equals 401008 opens the reset dialog immediately; any other
		// or missing code leaves it hidden.
		Bundle extras=getIntent().getExtras();
		if ((extras!=null)
				&& StringUtil.isQualsStr(extras.getString("errCode"), "401008")){
			showDialogView();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false so the event is not consumed and the field behaves normally.
		switch (v.getId()) {
		case R.id.login_edt_phoneverifycode:
		case R.id.login_edt_telephont:
		case R.id.login_edt_usn:
		case R.id.login_edt_verifycode:
			isfrist = false;
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotoRegisterTv:
			Intent gotoRegisterIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			gotoRegisterIntent.putExtra("isFromeLogin", true);
			// Opened for a result so onActivityResult can close this screen when registration asks
			// to go straight to the home page.
			startActivityForResult(gotoRegisterIntent, TradeConstance.request_register_code);
			break;

		case R.id.login_btn_sub:
			login();
			break;
		case R.id.login_btn_verifycodefortel:
			sendMessageForLogin();
			break;
		case R.id.login_forget_pwd:
			// The password is cleared before leaving, so the old value is gone when the user
			// returns.
			pwt_pwd.getPwdView().setText("");
			startActivity(new Intent(LoginActivity.this, FindPwdActivity.class));
			break;
		case R.id.logintypeTv:
			ScreenUtil.dip2px(LoginActivity.this, 20);
			// Switching to SMS mode hides the username row, shows the phone row, labels the toggle
			// with the other mode and hides the forgot-password link; the else branch reverses all
			// of this.
			if (loginType == 0) {
				loginType = 1;
				usernameLin.setVisibility(View.GONE);
				phoneLin.setVisibility(View.VISIBLE);
				txt_type.setText("账号密码登录");
				updateUi(false);
			} else {
				loginType = 0;
				phoneLin.setVisibility(View.GONE);
				usernameLin.setVisibility(View.VISIBLE);
				txt_type.setText("短信登录");
				updateUi(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * true lays the row out for password mode (forgot link shown, 24 dp separator margins, toggle
	 * wraps content); false lays it out for SMS mode (link hidden, 32 dp margins).
	 */
	private void updateUi(boolean isShowForgetPWD) {
		viewForgotLine.setVisibility(isShowForgetPWD ? View.VISIBLE : View.GONE);
		forgetPwdTv.setVisibility(isShowForgetPWD ? View.VISIBLE : View.GONE);

		LinearLayout.LayoutParams viewSmsLineLP = (LinearLayout.LayoutParams) viewSmsLine.getLayoutParams();
		viewSmsLineLP.setMargins(ScreenUtil.dip2px(LoginActivity.this, isShowForgetPWD ? 24 : 32),0,
				ScreenUtil.dip2px(LoginActivity.this, isShowForgetPWD ? 24 : 32),0);
		viewSmsLine.setLayoutParams(viewSmsLineLP);

		LinearLayout.LayoutParams txt_typeParameter = (LinearLayout.LayoutParams) txt_type.getLayoutParams();
		txt_typeParameter.width = isShowForgetPWD ? LinearLayout.LayoutParams.WRAP_CONTENT : ScreenUtil.dip2px(LoginActivity.this, 0);
		txt_type.setLayoutParams(txt_typeParameter);

		// These new params replace the previous ones entirely; in SMS mode width 0 with weight 1
		// makes the LinearLayout give the toggle all remaining space in its row.
		txt_type.setLayoutParams(new LinearLayout.LayoutParams(isShowForgetPWD ? LinearLayout.LayoutParams.WRAP_CONTENT : 0,
				LinearLayout.LayoutParams.WRAP_CONTENT, isShowForgetPWD ? 0 : 1));
	}

	/* 发送验证码 */
	private void sendMessageForLogin() {
		// The phone is checked before the agreement, and && short-circuits, so at most one toast
		// appears.
		if (checkTel()&&checkAgree()) {
			hideSoftBroad();
			showLoadingDialogNSecLong("发送中……");
			GetVerifyCodeAPi aPi = new GetVerifyCodeAPi();
			// The countdown starts before the request returns, which disables the button at once;
			// the fail callback undoes this.
			showCountdown();
			aPi.getSmsVerifyCode4Login(
					edt_phone.getText().toString().trim()).subscribe(
					new TradeSubscriber<SmsIdBean>() {

						@Override
						public void call(SmsIdBean bean) {
							closeDialog(0);
							ToastUtils.showS(
									LoginActivity.this,
									"验证码已发送至："
											+ edt_phone.getText().toString()
													.trim());
							isSendCode=true;
						}

						@Override
						public void fail(FailResponse response) {
							closeDialog(0);
							ToastUtils.showS(LoginActivity.this,
									response.getFailMsg());
							// CountDownTimer.cancel does not call onFinish, so it is called
							// directly to re-enable the button and clear the code state.
							if (timer != null) {
								timer.cancel();
								timer.onFinish();
							}
							edt_phonecode.setText("");
							isSendCode=false;
						}
					});
		}
	}

	private CountDownTimer timer;

	private void showCountdown() {
		btn_getMessage.setClickable(false);
		if (timer == null) {
			// 60 seconds with one tick per second; created once and restarted by each send.
			// Example: 59,400 ms remaining gives 59400 / 1000 = 59, shown as "59S".
			timer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long l) {
					btn_getMessage.setText((int) (l / 1000) + "S");
					btn_getMessage.setTextColor(Color.parseColor("#ABAFBA"));
				}

				@Override
				public void onFinish() {
					// Ending the countdown also clears the entered code and isSendCode, so after
					// expiry checkImput asks the user to send a new code.
					btn_getMessage.setText("重新发送");
					btn_getMessage.setTextColor(Color.parseColor("#0473FF"));
					btn_getMessage.setClickable(true);
					edt_phonecode.setText("");
					isSendCode=false;
				}
			};
		}
		timer.start();
	}

	private boolean checkTel() {
		// The trimmed number is tested for emptiness first, so a blank field gets its own message
		// before StringUtil.isPhone runs.
		if (StringUtil.isEmpty(this.edt_phone.getText().toString().trim())) {
			ToastUtils.showS(this, "手机号不能为空");
			return false;
		} else if (!StringUtil.isPhone(edt_phone.getText().toString().trim())) {
			ToastUtils.showS(this, "请输入正确的手机号");
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("zdydebug","login_onResume   "+Thread.currentThread().getId());
		isfrist = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("zdydebug","login_onPause   "+Thread.currentThread().getId());
		hideSoftBroad();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from updating the button after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 登录
	 */
	private void login() {
		hideSoftBroad();
		if (!checkImput()) {
			return;
		}
		if (callback == null) {
			callback = new UserManger.ILoginCallBack() {
                @Override
				public void loginSuccess() {
					// the user agreed to the privacy policy on this screen
					LocationModelImp.agreePrivacy(LoginActivity.this);
                    // Both outcomes go on to loginSuccessPageAction, so a failed protocol record
                    // never blocks a completed login.
                    MyRequestDispatch.excute(new HynHttpServerApi().addProtocolRecord(), new TradeSubscriber<AddProtocolRecordResponse>() {
						@Override
						public void call(AddProtocolRecordResponse response) {
							loginSuccessPageAction();
						}

						@Override
						public void fail(FailResponse response) {
							loginSuccessPageAction();
						}
					});
				}

                @Override
				public void loginFail(String errCode, String errmsg) {
					// Every failure refreshes the graphic code and clears its entry, so each retry
					// needs a new code.
					codeView.refushCode();
					verifycodeEditView.setText("");
					closeDialog(0);
					logintimes++;
					// In SMS mode the countdown is stopped and reset so a new code can be
					// requested right away.
					if (loginType == 1) {
						if (timer != null) {
							timer.cancel();
							timer.onFinish();
						}
						edt_phonecode.setText("");
					}

					// Error code 401009 clears the password and opens password recovery prefilled
					// with the username; an exact match on one fixed message opens the reset
					// overlay; anything else is shown as a toast.
					if (StringUtil.isQualsStr(errCode, "401009")) {
						pwt_pwd.getPwdView().setText("");
						Toast.makeText(LoginActivity.this, errmsg, Toast.LENGTH_SHORT).show();
						Intent findPwdIntent = new Intent(LoginActivity.this,FindPwdActivity.class);
						findPwdIntent.putExtras(FindPwdActivity
								.getMyBundle(edt_usn.getText().toString()
										.trim()));
						startActivity(findPwdIntent);
					} else if(errmsg.equals("为加强数据保护，好用气安全升级，请您重置密码")){
						//强制找回密码
						showDialogView();
					} else {
						ToastUtils.showS(LoginActivity.this, errmsg);
					}
				}
			};
		}
		// The loading dialog is closed by loginFail or, after success, once user info has loaded.
		showLoadingDialogNSecLong("正在登录，请稍候");
		if (loginType == 0) {
			UserManger.getInstance().loginByUse(
					edt_usn.getText().toString().trim(),
					pwt_pwd.getPwd().trim(), verifycodeEditView.getText().toString()
							.trim(), true, callback);
		} else {
			UserManger.getInstance().loginByTel(
					edt_phone.getText().toString().trim(),
					edt_phonecode.getText().toString().trim(), true, callback);
		}
	}

	/**
	 * Runs only after the login call has succeeded; the saved username and password come from the
	 * password-mode fields, even after an SMS login.
	 */
	private void loginSuccessPageAction(){
		GetServerModel.getServerModelBuidler().getUserInfo(new GetServerModel.HynUserInfoListener() {
			@Override
			public void getHynUserInfo(boolean isSuccess, UserInfoBean userInfoBean, PersonalInfoBean personalInfoBean, String errMsg) {
				if (isSuccess){
					UserManger.getInstance().saveUserinfo(LoginActivity.this, edt_usn.getText()
							.toString().trim(),  pwt_pwd.getPwd().trim());
					// Login time is stored when UserManger reports login type "1" and cleared for
					// any other value.
					if (StringUtil.isQualsStr(UserManger.getInstance().getLoginType(), "1")) {
						LoginValidModel.saveLoginTime(LoginActivity.this);
					} else {
						LoginValidModel.cancelLoginTime(LoginActivity.this);
					}
					closeDialog(0);
					setResult(0);
					// Subscribers registered on the default EventBus receive a "login_in" message
					// before the main screen opens.
					EventBus.getDefault().post(new MessageEvent("login_in"));
					// The current intent is read, which onNewIntent keeps up to date; non-empty
					// extras are replaced with an empty bundle so they are passed to
					// TradeMainActivity only once.
					String extras=null;
					Bundle data = getIntent().getExtras();
					if (data != null) {
						extras= data.getString("extras");
					}
					if (StringUtil.isNotEmpty(extras)){
						getIntent().replaceExtras(new Bundle());
					}

					TradeMainActivity.startActivty(LoginActivity.this,null,extras);
					finish();
				} else {
					// The detailed error is shown only when it is non-empty and AppUtils.isFat()
					// is true; otherwise a generic message appears.
					if (!TextUtils.isEmpty(errMsg) && com.dallelin.trade.utils.AppUtils.isFat()){
						Toaster.show("UserInfo:" + errMsg);
					} else {
						Toaster.show("获取用户信息失败");
					}
				}
			}
		});
	}

	private CheckBox isAgreeAgreementBtn, isAgreePersonalInfoBtn;
	private View resetDialogView,leftDBtn,rightDBtn;

	/**
	 * Checks run in order and stop at the first failure with a toast; the agreement box is checked
	 * last. Example: SMS mode, phone filled, code empty, isSendCode false gives the message asking
	 * the user to send a code.
	 */
	private boolean checkImput() {
		if (isAgreeAgreementBtn == null) {
			return false;
		}
		if (loginType == 0) {
			if (StringUtil.isEmpty(edt_usn.getText().toString().trim())) {
				ToastUtils.showS(this, "请输入手机号");
				return false;
			}
			if (StringUtil.isEmpty(pwt_pwd.getPwd().trim())) {
				ToastUtils.showS(this, "请输入密码");
				return false;
			}
		} else {
			if (StringUtil.isEmpty(edt_phone.getText()
					.toString().trim())) {
				ToastUtils.showS(this, "请输入手机号");
				return false;
			}
			if (StringUtil.isEmpty(edt_phonecode.getText().toString().trim())) {
				if (isSendCode){
					ToastUtils.showS(this, "请输入手机验证码");
				}else{
					ToastUtils.showS(this, "请发送手机验证码");
				}
				return false;
			}
		}
		if (!isAgreeAgreementBtn.isChecked()) {
			ToastUtils.showS(this, "请阅读并同意本应用的隐私政策协议和用户协议");
			return false;
		}

		return true;
	}

	/**
	 * Guards the SMS send with the same agreement message that checkImput uses for login.
	 */
	private boolean checkAgree(){
		if (!isAgreeAgreementBtn.isChecked()) {
			ToastUtils.showS(this, "请阅读并同意本应用的隐私政策协议和用户协议");
			return false;
		}
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		int viewId = arg0.getId();
		switch (viewId) {

		case R.id.login_chx_rem:
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.i("keyCode=" + keyCode);
		// Key code 4 is the back key: it sets result 2, finishes and returns true, so the default
		// handling in super.onKeyDown is skipped.
		if (keyCode == 4) {
			setResult(2);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result code pair closes the screen; any other result leaves the
		// login form open.
		if (requestCode == TradeConstance.request_register_code && resultCode == TradeConstance.response_register_go_homepage_code) {
			this.finish();
		}

	}

	/**
	 * 初始化软键盘
	 * 
	 */
	@Override
	public void initSoftKeyBroad() {
		// ADJUST_RESIZE shrinks the window when the keyboard opens, which the global layout
		// listener measures, and STATE_VISIBLE asks for the keyboard when the screen appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 显示软 键盘
	 * 
	 * @param view
	 */
	@Override
	public void showSoftBroad(View view) {
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(view, 0);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	@Override
	public void hideSoftBroad() {
		if (inputMethodManager != null) {
			// The decor view's window token is used, so the keyboard closes whichever field has
			// focus.
			View view = getWindow().peekDecorView();
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public String getClassname() {
		return this.getResources().getString(R.string.u_t_login);
	}

	/**
	 * Both buttons get new listeners on every call, replacing earlier ones; the right button acts
	 * only when ViewUtils.isCanClicl allows it.
	 */
	private void showDialogView(){
		resetDialogView.setVisibility(View.VISIBLE);
		leftDBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetDialogView.setVisibility(View.GONE);
			}
		});
		rightDBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ViewUtils.isCanClicl()){
					Intent gotoUpdPwdActivity = new Intent(LoginActivity.this,FindPwdActivity.class);
					startActivity(gotoUpdPwdActivity);
					resetDialogView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
        // 屏蔽返回键
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, such as in loginSuccessPageAction and doMsgInfo,
		// see this newest intent's extras.
		setIntent(intent);
	}

	private void doMsgInfo(){
		// Only a non-empty "extras" string is passed to MsgUtils.startAppMsgAction; a missing
		// bundle or empty value does nothing.
		String extras="";
		if (getIntent().getExtras() != null) {
			extras= getIntent().getExtras().getString("extras");
		}
		if (StringUtil.isNotEmpty(extras)){
			MsgUtils.startAppMsgAction(this,extras);
		}
	}

	/**
	 * 判断是否应用重启之后的回收
	 * @return
	 */
	private boolean isRecovery(){
		if (UserManger.getInstance().getContext()==null
				||UserManger.getInstance().getSPFactory()==null){
			return true;
		} else {
			return false;
		}
	}

	private void getNavigatioBarConfig(){
	}

}
