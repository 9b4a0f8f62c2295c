/*
 * Shows an order fetched from the server by its order number and lets the user pay it with wallet
 * balance ("lingqian"), with Alipay through a web page, or with WeChat. onCreate registers a
 * receiver for WeChat pay broadcasts, then initViews wires the click handlers, disables the pay
 * button and calls loadPayWay, whose response fills the order fields, decides whether the balance
 * covers the fee, preselects a method and enables the button. A pay tap branches on payType:
 * wallet payment may first run a two-step password-setting dialog, then a wallet password dialog
 * that calls payByWallet; Alipay opens a web view for a result; WeChat fetches prepay data for the
 * WeChat SDK, and the SDK's result broadcast triggers a server check. Every successful path opens
 * the success screen, sets RESULT_OK and finishes. Fields such as totalFee, isSetPsw, alipayUrl
 * and payType are shared across these steps and are only filled once loadPayWay succeeds.
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.mWebview;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.gridpassword.GridPasswordView;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.net.ApiParamBuilder;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.parser.TypedResponseParser;
import lww.wecircle.utils.DialogUtils;
import lww.wecircle.utils.ImageViewUtils;
import lww.wecircle.utils.UiTools;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.view.PasswordDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the title bar, the method rows, the pay and
 * waitpay buttons and the buttons of both dialogs, so onClick dispatches on the view id.
 */
public class RelativePayActivity extends BaseActivity implements OnClickListener {
	//微信支付广播接收器
	private PayResultReceiver payResultReceiver;

	//订单编号
	private String orderNumber;

	//交易内容
	private TextView contentView;
	//交易金额
	private TextView moneyView;
	//截止时间
	private TextView timeView;
	//订单编号
	private TextView numberView;
	//灵钱剩余金额
	private String balance;
	//灵钱余额是否足够支付
	private boolean balanceEnough;
	
	
	//设置支付方式相关
	private CheckBox lingqianCheckBox, zfbCheckBox, wechatCheckBox;
	/**
	 * Kept as a field because loadPayWay swaps its click listener on or off depending on whether
	 * the balance is enough.
	 */
	private View lingqianRow;

	
	/**
	 * The value is the code used internally for each method ("1" wallet, "2" Alipay, "3" WeChat),
	 * and the name is a display label from string resources.
	 */
	public enum PayType {
		/**
		 * Each constant reads its label through App.getInstance() when the enum class is first
		 * initialized.
		 */
		LQ_Type("1", App.getInstance().getResources().getString(R.string.pay_way_lingqian)),
		ZFB_Type("2", App.getInstance().getResources().getString(R.string.alipay)), 
		WCHAT_Type("3", App.getInstance().getResources().getString(R.string.pay_way_wechat));

		private String name;
		private String value;

		private PayType(String value, String name) {
			this.value = value;
			this.name = name;
		}

		/**
		 * Re-reads the label from resources on every call, so it follows the current resource
		 * configuration rather than the one at enum initialization; the stored name is only
		 * returned as-is for a value that none of the three branches match.
		 */
		public String getName() {
			
			if("1".equals(value)){
				name=App.getInstance().getResources().getString(R.string.pay_way_lingqian);
			}else if("2".equals(value)){
				name=App.getInstance().getResources().getString(R.string.alipay);
			}else if("3".equals(value)){
				name=App.getInstance().getResources().getString(R.string.pay_way_wechat);
			}
			
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	//支付方式
	private PayType payType;
	//支付按钮
	private View payButton;

	/**
	 * Checkbox clicks go through selectPayWay, so ticking one box also unticks the other two and
	 * updates payType.
	 */
	OnClickListener payWayListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			selectPayWay(arg0.getId());
		}
	};

	/**
	 * Set as the click target of the "not enough money" text. Request code 101 makes
	 * onActivityResult call loadPayWay again after a successful recharge, so the balance and the
	 * wallet option are recalculated.
	 */
	OnClickListener walletListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 充值，跳转到钱包
			Intent intent = new Intent(RelativePayActivity.this,
					WalletActivity.class);
			intent.putExtra("from", 1);
			startActivityForResult(intent, 101);
		}

	};
	/**
	 * Request code for the Alipay web view; onActivityResult treats RESULT_OK under this code as a
	 * paid order.
	 */
	private static final int ALIPAY_REQUEST_CODE = 100;

	// 显示钱包密码框
	private void showWalletPwdDialog() {
		// Built once, on the first call, with the totalFee known at that time; later calls reuse
		// the same dialog and only clear the entered digits.
		if (walletPwdDialog == null) {
			walletPwdDialog = new PasswordDialog(this, totalFee);
			walletPwdDialog.setPrompt(getResources().getString(
					R.string.inputwalletpwd));
			walletPwdDialog.setPasswordListener(walletPwdListener);
		}
		walletPwdDialog.getPasswordView().clearPassword();// 清空密码框
		walletPwdDialog.show();
		// 在界面加载完后点击密码框
		payButton.post(new Runnable() {
			// callOnClick needs API level 15, and the annotation silences lint's API-level check
			// for it.
			@SuppressLint("NewApi")
			@Override
			public void run() {
				walletPwdDialog.getPasswordView().callOnClick();
			}
		});
	}

	/**
	 * Each checkbox is checked only when the id is its own checkbox or row, so for these six ids
	 * exactly one box ends up checked. For example, pay_wechat_rl checks only the WeChat box and
	 * sets WCHAT_Type.
	 */
	private void selectPayWay(int viewId) {

		lingqianCheckBox
				.setChecked((viewId == R.id.pay_lingqian_cbox || viewId == R.id.pay_lingqian_rl) ? true
						: false);
		zfbCheckBox
				.setChecked((viewId == R.id.pay_zfb_cbox || viewId == R.id.pay_zfb_rl) ? true
						: false);
		wechatCheckBox
				.setChecked((viewId == R.id.pay_wechat_cbox || viewId == R.id.pay_wechat_rl) ? true
						: false);
		if (viewId == R.id.pay_lingqian_cbox || viewId == R.id.pay_lingqian_rl) {
			// 灵钱
			payType = PayType.LQ_Type;

		} else if (viewId == R.id.pay_wechat_cbox
				|| viewId == R.id.pay_wechat_rl) {
			// 微信
			payType = PayType.WCHAT_Type;

		} else {
			// Any id not matching wallet or WeChat, including both Alipay ids, lands here as
			// Alipay.
			payType = PayType.ZFB_Type;

		}
	}

	/**
	 * 加载支付方式
	 */
	private void loadPayWay(final String orderno) {
		// Fills the order details and payment options; it runs on first load and again after a
		// wallet recharge.
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/RelateCircle/SelectPayWay";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderno", orderno));
		new HttpRequester(this, params, true, true, new ResponseListener() {

			@Override
			public void onResult(Object result) {
				if (result != null) {
					try {
						showLoading(false, R.string.connecting);
						JSONObject object = new JSONObject((String) result);
						String code = object.getString("code");
						if (code != null && code.equals("0")) {
							JSONObject dataObj = object.getJSONObject("data");
							// getString throws if any key is missing, which jumps to the catch
							// before the pay button is enabled.
							alipayUrl = dataObj.getString("alipay_url");
							isSetPsw = dataObj.getString("is_setpsw");
							// 支付信息
							totalFee = dataObj.getString("totalfee");
							orderTitle = dataObj.getString("title");
							balance = dataObj.getString("balance");
							expireTime = dataObj.getString("expire");
							// 显示支付信息
							moneyView.setText(totalFee);
							contentView.setText(orderTitle);
							timeView.setText(expireTime
									+ "("
									+ getString(R.string.consent_calculate)
									+ ")");
							numberView.setText(orderno);

							// Both amounts are decimal strings, e.g. balance "12.50" and totalfee
							// "10.00" count as enough. A value that cannot be parsed jumps to the
							// catch, and the pay button stays disabled.
							balanceEnough = Double.parseDouble(balance) >= Double.parseDouble(totalFee);
							// Wallet is preselected only when it can cover the fee; otherwise
							// Alipay is. For example, balance "5.00" against totalfee "10.00"
							// gives false and checks Alipay.
							selectPayWay(balanceEnough ? R.id.pay_lingqian_cbox : R.id.pay_zfb_cbox);
							payButton.setEnabled(true);
							//余额足够时灵钱一栏才可点击，否则设置成null
							lingqianRow.setOnClickListener(balanceEnough?RelativePayActivity.this:null);
							// With too little balance the wallet checkbox is hidden and its row
							// ignores clicks, so payType cannot become LQ_Type through the UI.
							lingqianCheckBox.setVisibility(balanceEnough ? View.VISIBLE : View.GONE);
							TextView tvLingqian = (TextView) findViewById(R.id.pay_lingqian_name);
							String lingqianStr = getResources().getString(
									R.string.pay_way_lingqian)
									+ "("
									+ String.format(
											getResources().getString(
													R.string.yuan_s), balance)
									+ ")";
							String noEnoughStr = getResources().getString(
									R.string.no_enough_money);
							// The "not enough" text is appended only when the balance is short;
							// the label always shows the balance formatted with the yuan_s
							// pattern.
							tvLingqian
									.setText(balanceEnough ? lingqianStr
											: lingqianStr + "  " + noEnoughStr);

							UiTools.highlightText(RelativePayActivity.this,
									tvLingqian, noEnoughStr, Color
											.parseColor("#34a0fb"), -1, -1,
									false, walletListener);

						} else {
							// Any code other than "0" shows the server's msg and leaves the pay
							// button disabled.
							ToastUtil.showToast(RelativePayActivity.this,
									object.getString("msg"), Toast.LENGTH_SHORT);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, null).send(url);

	}

	private PasswordDialog setPwdDialog;
	//是否设置支付密码
	private String isSetPsw;
	//支付宝的url
	private String alipayUrl;
	//总金额
	private String totalFee;
	//支付标题
	private String orderTitle;
	//过期时间
	private String expireTime;

	// 微信支付
	private void payByWx(String orderno) {
		// The WeChat installation check comes before any request, so no prepay order is requested
		// when the app is absent.
		if (!ImageViewUtils.isWxInstalled(this)) {
			ToastUtil.showToast(this, getResources()
					.getString(R.string.not_wx), Toast.LENGTH_SHORT);
		} else {
			showLoading(true, R.string.connecting);
			String url = App.baseUrl + "/Api/RelateCircle/PayByWX";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("orderno", orderno));

			new HttpRequester(this, params, true, true, new ResponseListener() {

				@Override
				public void onResult(Object result) {
					if (result != null) {
						try {
							showLoading(false, R.string.connecting);
							JSONObject object = new JSONObject((String) result);
							String code = object.getString("code");
							if (code != null && code.equals("0")) {
								// 打开微信
								String data = object.getString("data");
								JSONObject wxObj = new JSONObject(data);

								// Copies the server's prepay fields into the SDK request, renaming
								// mch_id to partnerId and package to packageValue. sendReq does
								// not return the outcome; it arrives later through the broadcast
								// that PayResultReceiver listens for.
								PayReq req = new PayReq();
								req.appId = wxObj.getString("appid");
								req.partnerId = wxObj.getString("mch_id");
								req.prepayId = wxObj.getString("prepay_id");
								req.nonceStr = wxObj.getString("nonce_str");
								req.timeStamp = wxObj.getString("timestamp");
								req.packageValue = wxObj.getString("package");
								req.sign = wxObj.getString("sign");
								req.extData = "app data"; // optional
								wxApi.sendReq(req);
							} else {
								ToastUtil.showToast(RelativePayActivity.this,
										object.getString("msg"),
										Toast.LENGTH_SHORT);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, null).send(url);
		}
	}

	/**
	 * Two-step state for setting a pay password: whether the next full entry is the first one, and
	 * the first entry to compare against.
	 */
	private boolean firstInput = true;
	private String firstPassword;

	/**
	 * Reuses a single dialog shown with amount "0", clears it and resets firstInput, so every
	 * opening starts again from the first entry.
	 */
	private Dialog createSetPwdDialog(int hintResId) {
		if (setPwdDialog == null) {
			setPwdDialog = new PasswordDialog(this, "0");
		}
		setPwdDialog.setPasswordListener(setPwdListener);
		setPwdDialog.setPassword("");
		setPwdDialog.setPrompt(getResources().getString(hintResId));
		firstInput = true;
		return setPwdDialog;
	}

	GridPasswordView.PasswordInputListener setPwdListener = new GridPasswordView.PasswordInputListener() {

		@Override
		public void onInputFinish(String passWord) {

		}

		@Override
		public void onTextChanged(String passWord) {
			// Acts once six digits are typed. The first entry is stored and the prompt switches to
			// confirmation; a mismatching second entry shows a toast and restarts from the first
			// step; a match sends the password and closes the dialog 300 ms later.
			if (passWord.length() == 6) {
				if (firstInput) {
					firstInput = false;
					firstPassword = passWord;
					setPwdDialog.setPrompt(getResources().getString(R.string.confirm_pay_pwd));
					setPwdDialog.setPassword("");
				} else {
					if (!passWord.equals(firstPassword)) {
						ToastUtil.showToastRes(getApplicationContext(),
								R.string.pwdnotthesame, Toast.LENGTH_SHORT);
						firstInput = true;
						setPwdDialog.setPrompt(getResources().getString(
								R.string.set_pay_pwd));
						setPwdDialog.setPassword("");
					} else {
						setPayPassword(firstPassword);
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (setPwdDialog.isShowing()) {
									setPwdDialog.dismiss();
								}
								setPwdDialog.setPassword("");
								
							}
						}, 300);
					}
				}

			}
		}
	};

	/**
	 * The parsed result is a SparseArray whose first key is the response code. Code 0 marks the
	 * password as set and opens the wallet password dialog straight away, so payment continues
	 * without a second pay tap. Any other key maps to a message string that is shown.
	 */
	private void setPayPassword(String psw) {
		new HttpRequester(this, true, ApiParamBuilder.setPayPasswordParams(psw),
				new TypedResponseParser(String.class),
				new ResultCallback<SparseArray<Object>>() {

					@Override
					public void onResult(SparseArray<Object> result) {
						if (result != null) {
							int code = result.keyAt(0);
							switch (code) {
							case 0:
								ToastUtil.showToastRes(getApplicationContext(),
										R.string.action_suess,
										Toast.LENGTH_SHORT);
								// With "1" stored, later pay taps skip the set-password dialog,
								// because onClick only opens it for "2".
								isSetPsw = "1";
								showWalletPwdDialog();
								break;
							default:
								ToastUtil.showToast(getApplicationContext(),
										(String) result.get(code),
										Toast.LENGTH_SHORT);
								break;
							}

						}
					}
				}).send(null);
	}

	/**
	 * 返回结果码并关闭页面（支付成功的结果码除外）
	 */
	private void finishWithResult(int resultCode) {
		if (resultCode != RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}

	private Dialog noticeDialog;
	private Dialog cancelDialog;
	private boolean isNotice;

	// ''''''''''''微信支付'''''''''''''
	private IWXAPI wxApi;

	/**
	 * The WeChat API object is created and registered on the first WeChat payment only, then
	 * reused for later attempts.
	 */
	private void startWxPay() {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		// 向微信请求支付
		payByWx(orderNumber);
	}

	// 接收微信支付结果
	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Code 0 is confirmed with the server before success is shown, and -1 shows a pay
			// error. Any other code is ignored without a message.
			int errCode = intent.getExtras().getInt("errCode"); // 0 支付成功

			if (errCode == 0) {
				checkWxPayResult();
			} else if (errCode == -1) {
				Toast.makeText(RelativePayActivity.this,
						getResources().getString(R.string.pay_error),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 检查微信支付结果
	 */
	private void checkWxPayResult() {
		// Asks the server whether the order is paid; only a "0" code opens the success screen and
		// returns RESULT_OK.
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/RelateCircle/CheckWxPayResult";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderno", orderNumber));

		new HttpRequester(this, params, true, true, new ResponseListener() {

			@Override
			public void onResult(Object result) {
				if (result != null) {
					try {
						showLoading(false, R.string.connecting);
						JSONObject object = new JSONObject((String) result);
						String code = object.getString("code");
						if (code != null && code.equals("0")) {
							startActivity(new Intent(RelativePayActivity.this,
									RelativePaySuccessActivity.class));
							setResult(RESULT_OK);
							finish();

						} else {
							ToastUtil.showToast(RelativePayActivity.this,
									object.getString("msg"), Toast.LENGTH_SHORT);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, null).send(url);
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/RelateCircle/CanCelOrder";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderno", orderNumber));

		new HttpRequester(this, params, true, true, new ResponseListener() {
			@Override
			public void onResult(Object result) {
				showLoading(false, R.string.connecting);
				if (result != null) {
					try {
						JSONObject object = new JSONObject((String) result);
						String code = object.getString("code");
						if (code != null && code.equals("0")) {
							cancelDialog.dismiss();
							finishWithResult(120);
						} else {
							ToastUtil.showToast(RelativePayActivity.this,
									object.getString("msg"), Toast.LENGTH_SHORT);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, null).send(url);
	}

	private PasswordDialog walletPwdDialog;

	/**
	 * Payment starts as soon as the full password is entered; the dialog is dismissed right after
	 * the request is sent.
	 */
	GridPasswordView.PasswordInputListener walletPwdListener = new GridPasswordView.PasswordInputListener() {

		@Override
		public void onInputFinish(String passWord) {
			// 调用钱包支付接口
			payByWallet(orderNumber, passWord);
			if (walletPwdDialog.isShowing()) {
				walletPwdDialog.dismiss();	
			}
		}

		@Override
		public void onTextChanged(String passWord) {

		}
	};

	/**
	 * 钱包支付
	 */
	private void payByWallet(String orderno, String psw) {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/RelateCircle/PayByWallet";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderno", orderNumber));
		params.add(new BasicNameValuePair("psw", psw));

		// On code "0" the server's msg is shown, then the success screen opens and RESULT_OK is
		// returned; otherwise only msg is shown and the user stays on this screen.
		new HttpRequester(this, params, true, true, new ResponseListener() {

			@Override
			public void onResult(Object result) {
				if (result != null) {
					try {
						showLoading(false, R.string.connecting);
						JSONObject object = new JSONObject((String) result);
						String code = object.getString("code");
						if (code != null && code.equals("0")) {
							ToastUtil.showToast(RelativePayActivity.this,
									object.getString("msg"), Toast.LENGTH_SHORT);
							startActivity(new Intent(RelativePayActivity.this,
									RelativePaySuccessActivity.class));
							setResult(RESULT_OK);
							finish();

						} else {
							ToastUtil.showToast(RelativePayActivity.this,
									object.getString("msg"), Toast.LENGTH_SHORT);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, null).send(url);
	}

	@Override
	protected void releaseResources() {
		removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Alipay success ends this screen like the other payment paths. After a recharge (101) the
		// options are reloaded so the new balance can enable the wallet. super is called for every
		// request code.
		switch (requestCode) {
		case ALIPAY_REQUEST_CODE:
			if (RESULT_OK == resultCode) {
				startActivity(new Intent(RelativePayActivity.this,
						RelativePaySuccessActivity.class));
				setResult(RESULT_OK);
				finish();
			}
			break;
		case 101:// 充值完成,刷新灵钱状态
			if (RESULT_OK == resultCode) {
				loadPayWay(orderNumber);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// R.id.yes comes from the cancel confirmation dialog and dialog_tv_ikonw from the notice
		// dialog, because initViews created both with this activity as listener.
		switch (v.getId()) {
		case R.id.yes:
			cancelOrder();
			break;
		case R.id.pay_lingqian_rl:
			selectPayWay(R.id.pay_lingqian_rl);
			break;
		case R.id.pay_zfb_rl:
			selectPayWay(R.id.pay_zfb_rl);
			break;
		case R.id.pay_wechat_rl:
			selectPayWay(R.id.pay_wechat_rl);
			break;
		case R.id.pay:
			// payType is set by selectPayWay during loadPayWay, before the pay button is enabled.
			switch (payType) {
			case LQ_Type:
				// "2" in is_setpsw means no pay password exists yet, so the user must set one
				// before the wallet password dialog appears.
				if (isSetPsw.equals("2")) {
					createSetPwdDialog(R.string.set_pay_pwd).show();
					// Posted so that the click on the password view runs after the dialog has been
					// shown.
					payButton.post(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							setPwdDialog.getPasswordView().callOnClick();
						}
					});
				} else {
					showWalletPwdDialog();
				}
				break;
			case ZFB_Type:
				Intent intent = new Intent(this, mWebview.class);
				intent.putExtra("orderno", orderNumber);
				intent.putExtra("url", alipayUrl);
				intent.putExtra("model", 7);
				startActivityForResult(intent, ALIPAY_REQUEST_CODE);
				break;
			case WCHAT_Type:
				startWxPay();
				break;
			default:
				break;
			}

			break;
		case R.id.waitpay:
			// With isNotice set, a notice dialog is shown first and its button finishes the
			// screen; either way no result code is set.
			if (isNotice) {
				noticeDialog.show();
			} else {
				finish();
			}
			break;
		case R.id.titleleft:
			finishWithResult(RESULT_CANCELED);
			break;
		case R.id.titleright:
			cancelDialog.show();
			break;
		case R.id.dialog_tv_ikonw:
			noticeDialog.dismiss();
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before initViews starts loading, and onDestroy unregisters
		// it, so WeChat results are received for as long as the activity exists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relative_pay);
		// 注册支付广播监听
		payResultReceiver = new PayResultReceiver();
		IntentFilter iFilter = new IntentFilter("wxpay_request");
		registerReceiver(payResultReceiver, iFilter);
		initViews();
	}

	private void initViews() {
		// The launching intent must carry extras with "order_number"; isNotice defaults to false.
		orderNumber = getIntent().getExtras().getString("order_number");
		isNotice = getIntent().getExtras().getBoolean("isNotice", false);

		noticeDialog = DialogUtils.createNoticeDialog(this, orderNumber, this);
		cancelDialog = DialogUtils.createConfirmDialog(this, R.string.indent_cancel_confirm,
				this, 1);

		// 标题条
		setTitleTextWithLimit(getResources().getString(R.string.indent_pay), 10);
		setTitleLeft(R.drawable.title_back, R.string.goback, true, this);
		setTitleRight(0, R.string.indent_cancel, true, this);

		moneyView = (TextView) findViewById(R.id.relative_money);// 支付金额
		findViewById(R.id.waitpay).setOnClickListener(this);

		contentView = (TextView) findViewById(R.id.relative_content);
		timeView = (TextView) findViewById(R.id.relative_time);
		numberView = (TextView) findViewById(R.id.relative_number);

		numberView = (TextView) findViewById(R.id.relative_number);
		// 支付方式
		// 设置支付方式布局事件
		lingqianCheckBox = (CheckBox) findViewById(R.id.pay_lingqian_cbox);
		zfbCheckBox = (CheckBox) findViewById(R.id.pay_zfb_cbox);
		wechatCheckBox = (CheckBox) findViewById(R.id.pay_wechat_cbox);
		lingqianRow = findViewById(R.id.pay_lingqian_rl);
		View zfbRow = findViewById(R.id.pay_zfb_rl);
		View wechatRow = findViewById(R.id.pay_wechat_rl);

		lingqianRow.setOnClickListener(this);
		zfbRow.setOnClickListener(this);
		wechatRow.setOnClickListener(this);

		lingqianCheckBox.setOnClickListener(payWayListener);
		zfbCheckBox.setOnClickListener(payWayListener);
		wechatCheckBox.setOnClickListener(payWayListener);

		payButton = findViewById(R.id.pay);
		// Stays disabled until loadPayWay receives a valid response, so payType and the order
		// fields are filled before any pay tap.
		payButton.setEnabled(false);
		payButton.setOnClickListener(this);
		loadPayWay(orderNumber);
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}
}
