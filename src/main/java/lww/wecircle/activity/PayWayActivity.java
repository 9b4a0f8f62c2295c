/*
 * Pays an order by wallet balance, by a web page opened with alipayUrl, or through the WeChat SDK.
 * The order number, sum and type come in the starting Intent's extras. initViews reads them and
 * calls loadPayInfo, whose response fills the labels, decides whether the balance covers sum,
 * preselects a method and enables the pay button. A balance payment first runs a two-step
 * set-password dialog when isSetPsw is 2, then asks for the wallet password. Web payments return
 * through request 100, and WeChat outcomes arrive as a "wxpay_request" broadcast that triggers a
 * server check. Each success path shown ends in finishWithResult(RESULT_OK).
 */
package lww.wecircle.activity;

import app.elvoto.activity.BaseActivity;
import app.elvoto.activity.mWebview;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.PayWayResult;
import lww.wecircle.gridpassword.GridPasswordView;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.net.ApiParamBuilder;
import lww.wecircle.net.HttpRequester;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.parser.TypedResponseParser;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.ImageViewUtils;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.PasswordDialog;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PayWayActivity extends BaseActivity implements View.OnClickListener {
	private CheckBox lingqianCheckBox,zfbCheckBox,wechatCheckBox;
	private TextView hongbaoTypeView,hongbaoSumView;
	private View lingqianLayout,payButton;
	private Serializable hongbaoType;
	private String sum,alipayUrl,orderNumber;
	private boolean hasBalance;
	/**
	 * 2 means no payment password is set yet. It is replaced by the server's is_setpsw in
	 * loadPayInfo and set to 1 after setPayPassword succeeds.
	 */
	private int isSetPsw = 2;
	private PasswordDialog walletPwdDialog,setPwdDialog;
	
	/**
	 * Holds the first entry of the set-password dialog until the confirmation entry is compared
	 * with it.
	 */
	private String firstPassword;
	/**
	 * Each constant pairs a code ("1" balance, "2" alipay, "3" WeChat) with a display name.
	 * getName reloads the name from resources on every call instead of reusing the string read at
	 * enum initialisation.
	 */
	public enum PayType{
		/**
		 * These names are read from App's resources when PayType is first loaded, so
		 * App.getInstance() must already be available by then.
		 */
		LQ_Type("1",App.getInstance().getResources().getString(R.string.pay_way_lingqian)),
		ZFB_Type("2",App.getInstance().getResources().getString(R.string.alipay)),
		WCHAT_Type("3",App.getInstance().getResources().getString(R.string.pay_way_wechat));
		private PayType(String value,String name){
			this.value = value;
			this.name = name;
		}
		private String value;
		private String name;
		public String getName(){
			if("1".equals(value)){
				name =App.getInstance().getResources().getString(R.string.pay_way_lingqian);
			}else if("2".equals(value)){
				name =App.getInstance().getResources().getString(R.string.alipay);
			}else if("3".equals(value)){
				name =App.getInstance().getResources().getString(R.string.pay_way_wechat);
			}
			return name;
		}
		public String getValue(){
			return value;
		}
	}
	private PayType payType;
	
	private void initViews(){
		// Requires non-null extras carrying "hbaoType", "sum" and "order_number"; getExtras()
		// returning null would throw here.
		hongbaoType = getIntent().getExtras().getSerializable("hbaoType");
		sum = getIntent().getExtras().getString("sum");
		orderNumber = getIntent().getExtras().getString("order_number");
		setTitleTextWithLimit(getResources().getString(R.string.pay_way), 10);
		setTitleLeft(R.drawable.title_back,R.string.goback, true, this);
		
		hongbaoTypeView = (TextView)findViewById(R.id.hongbao_type);
		hongbaoSumView = (TextView)findViewById(R.id.hongbao_sum);
		lingqianCheckBox = (CheckBox)findViewById(R.id.pay_lingqian_cbox);
		zfbCheckBox = (CheckBox)findViewById(R.id.pay_zfb_cbox);
		wechatCheckBox = (CheckBox)findViewById(R.id.pay_wechat_cbox);
		lingqianLayout = (View)findViewById(R.id.pay_lingqian_rl);
		View zfbLayout = (View)findViewById(R.id.pay_zfb_rl);
		View wechatLayout = (View)findViewById(R.id.pay_wechat_rl);
		lingqianLayout.setOnClickListener(PayWayActivity.this);
		zfbLayout.setOnClickListener(PayWayActivity.this);
		wechatLayout.setOnClickListener(PayWayActivity.this);
		lingqianCheckBox.setOnClickListener(checkBoxListener);
		zfbCheckBox.setOnClickListener(checkBoxListener);
		wechatCheckBox.setOnClickListener(checkBoxListener);
		payButton = (View)findViewById(R.id.pay);
		// Pay stays disabled until loadPayInfo succeeds, because only then has checkPayWay set
		// payType, which the pay handler switches on.
		payButton.setEnabled(false);
		payButton.setOnClickListener(PayWayActivity.this);
		loadPayInfo(orderNumber);
	}
	/**
	 * Checkbox taps go through checkPayWay just like row taps, so the three boxes act as one
	 * single-choice group.
	 */
	View.OnClickListener checkBoxListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			checkPayWay(v.getId());
		}
	};

	private void loadPayInfo(String order){
		showLoading(true, -1);
		TypeReference<PayWayResult> type = new TypeReference<PayWayResult>(){};
		new HttpRequester(PayWayActivity.this, true, ApiParamBuilder.payInfoParams(order), 
					new TypedResponseParser(type.getType()), new ResultCallback<SparseArray<Object>>() {
					@Override
					public void onResult(SparseArray<Object> response) {
						showLoading(false, -1);
						if(response != null){
							try{
								int position = response.keyAt(0);
								Object rObj = response.get(position);
								switch (position) {
								case 0:
									PayWayResult result = (PayWayResult)rObj;
									alipayUrl = result.getAlipay_url();
									isSetPsw = result.getIs_setpsw();
									hongbaoTypeView.setText(result.getTitle());
									hongbaoSumView.setText("￥"+result.getTotalfee());
									// Balance and sum are compared as doubles. For example,
									// balance "12.50" with sum "10" gives hasBalance true and
									// preselects balance, while balance "5" preselects alipay. A
									// non-numeric value throws into the catch below, before the
									// pay button is enabled.
									hasBalance = Double.parseDouble(result.getBalance()) >= Double.parseDouble(sum)?true:false;
									checkPayWay(hasBalance?R.id.pay_lingqian_cbox:R.id.pay_zfb_cbox);
									payButton.setEnabled(true);
									String payway = getResources().getString(R.string.pay_way_lingqian);
									String amout = String.format(getResources().getString(R.string.yuan_s), result.getBalance());
									String noenough = getResources().getString(R.string.no_enough_money);
									// With too little balance, the balance row stops responding to
									// taps and its checkbox is hidden. The appended "not enough"
									// text is highlighted, and a tap on it runs walletListener.
									lingqianLayout.setOnClickListener(hasBalance?PayWayActivity.this:null);
									lingqianCheckBox.setVisibility(hasBalance?View.VISIBLE:View.GONE);
									TextView textView = (TextView)findViewById(R.id.pay_lingqian_name);
									textView.setText(hasBalance?(payway+"("+amout+")"):(payway+"("+amout+")"+"  "+noenough));
									UiTools.highlightText(PayWayActivity.this, textView, noenough,Color.parseColor("#34a0fb"),-1,-1, false,walletListener);
									break;
								default:
									
									break;
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
		}).send(null);

	}
	
	/**
	 * Opens the wallet with request code 101. A RESULT_OK return reloads the pay info, so a top-up
	 * can change hasBalance and the preselected method.
	 */
	View.OnClickListener walletListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PayWayActivity.this,WalletActivity.class);
			intent.putExtra("from", 1);
			startActivityForResult(intent, 101);
		}
	};
	
	/**
	 * The dialog is built once and reused, and its password is cleared on every show. The click on
	 * the password view is posted through payButton so it runs after show() has returned.
	 */
	private void showWalletPwdDialog(){
		if(walletPwdDialog == null){
			walletPwdDialog = new PasswordDialog(PayWayActivity.this,sum);
			walletPwdDialog.setPrompt((CharSequence)getResources().getString(R.string.inputwalletpwd));
			walletPwdDialog.setPasswordListener(walletPwdListener);
		}
		walletPwdDialog.getPasswordView().clearPassword();
		walletPwdDialog.show();
		payButton.post(new Runnable() {
			@Override
			@SuppressLint("NewApi")
			public void run() {
				walletPwdDialog.getPasswordView().callOnClick();
			}
		});
	}
	GridPasswordView.PasswordInputListener walletPwdListener = new GridPasswordView.PasswordInputListener() {
		
		@Override
		public void onInputFinish(String str) {
			// The payment request is sent with the entered password before the dialog is
			// dismissed.
			payWithBalance(orderNumber,str);
			if(walletPwdDialog.isShowing()){
				walletPwdDialog.dismiss();
			}
		}
		
		@Override
		public void onTextChanged(String str) {
			
		}
	};
	/**
	 * Response key 0 means paid and finishes with RESULT_OK. Any other key carries a message
	 * string that is shown as a toast. A null response only hides the loading indicator.
	 */
	private void payWithBalance(String order,String pwd){
		showLoading(true, -1);
		TypeReference<String> type = new TypeReference<String>(){};
		new HttpRequester(PayWayActivity.this, true, ApiParamBuilder.payWithBalanceParams(order,pwd), 
					new TypedResponseParser(type.getType()), new ResultCallback<SparseArray<Object>>() {
			@Override
			public void onResult(SparseArray<Object> response) {
				showLoading(false, -1);
				if(response != null){
					try {
						int position = response.keyAt(0);
						switch (position) {
						case 0:
							finishWithResult(Activity.RESULT_OK);
							break;
						default:
							ToastUtil.showToast(PayWayActivity.this,  (String)response.get(position),  0);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).send(null);
	}
	
	
	/**
	 * Set-password step: true while waiting for the first entry, false while waiting for the
	 * confirmation.
	 */
	private boolean isFirstPwdStep = true;
	GridPasswordView.PasswordInputListener setPwdListener = new GridPasswordView.PasswordInputListener() {
		@Override
		public void onInputFinish(String str) {
		
		}
		@Override
		public void onTextChanged(String str) {
			// onInputFinish is empty, so this length check drives the flow. The first six
			// characters are stored and the prompt switches to confirm. A different second entry
			// resets to the first step; a matching one sends setPayPassword and closes the dialog
			// after 300 ms.
			if (str.length() == 6) {
				if(isFirstPwdStep){
					isFirstPwdStep = false;
					firstPassword = str;
					setPwdDialog.setPrompt((CharSequence)getResources().getString(R.string.confirm_pay_pwd));
					setPwdDialog.setPassword("");
				}else{
					if(!str.equals(firstPassword)){
						ToastUtil.showToastRes(getApplicationContext(), R.string.pwdnotthesame, 0);
						isFirstPwdStep = true;
						setPwdDialog.setPrompt((CharSequence)getResources().getString(R.string.set_pay_pwd));
						setPwdDialog.setPassword("");
					}else{
						setPayPassword(firstPassword);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if(setPwdDialog.isShowing()){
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
	 * arg0 may be a checkbox id or a row id, and each box is checked only when one of its own two
	 * ids matches. Any id that is neither balance nor WeChat selects ZFB_Type. For example,
	 * R.id.pay_wechat_rl checks only wechatCheckBox and sets WCHAT_Type.
	 */
	private void checkPayWay(int arg0){
		lingqianCheckBox.setChecked(R.id.pay_lingqian_cbox == arg0 || R.id.pay_lingqian_rl == arg0);
		zfbCheckBox.setChecked(R.id.pay_zfb_cbox == arg0 || R.id.pay_zfb_rl == arg0);
		wechatCheckBox.setChecked(R.id.pay_wechat_cbox == arg0 || R.id.pay_wechat_rl == arg0);
		if(R.id.pay_lingqian_cbox == arg0||R.id.pay_lingqian_rl == arg0){
			payType = PayType.LQ_Type;
		}else if(R.id.pay_wechat_cbox == arg0 || R.id.pay_wechat_rl == arg0){
			payType = PayType.WCHAT_Type;
		}else{
			payType = PayType.ZFB_Type;
		}
	}
	
	/**
	 * Sends the order number to the server. Code "0" means "data" holds a JSON string whose fields
	 * are copied into a PayReq and sent through the SDK; any other code shows "msg". The payment
	 * outcome arrives later through WxPayResultReceiver.
	 */
	private void payByWechat(String orderno){
		if (ImageViewUtils.isWxInstalled(PayWayActivity.this)) {
			showLoading(true, R.string.connecting);
			String url = App.baseUrl + "/Api/Wallet/PayForRedPacketsByWX";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("orderno", orderno));
			new HttpRequester(PayWayActivity.this, params,  true,
					true, new ResponseListener() {
						@Override
						public void onResult(Object response) {
							if (response != null) {
								try {
									showLoading(false, R.string.connecting);
									JSONObject jSONObject = new JSONObject((String) response);
									String code = jSONObject.getString("code");
									if (code != null && code.equals("0")) {
										String msg = jSONObject.getString("data");
										jSONObject = new JSONObject(msg);
																			  PayReq req = new PayReq();
												  						      req.appId = jSONObject.getString("appid");
												  						      req.partnerId = jSONObject.getString("mch_id");
												  						      req.prepayId = jSONObject.getString("prepay_id");
												  						      req.nonceStr = jSONObject.getString("nonce_str");
												  						      req.timeStamp = jSONObject.getString("timestamp");
												  						      req.packageValue = jSONObject.getString("package");
												  						      req.sign = jSONObject.getString("sign");
												  						      req.extData = "app data";
												  						      wxApi.sendReq(req);
									} else {
										String msg = jSONObject.getString("msg");
										ToastUtil.showToast(PayWayActivity.this, msg, 0);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, null).send(url);
		} else {
			ToastUtil.showToast(PayWayActivity.this, getResources().getString(R.string.not_wx), 0);
		}
	}

	private IWXAPI wxApi;
	/**
	 * The API object is created and registered once per activity and reused on later taps.
	 */
	private void initWxPay() {
		if(wxApi == null){
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
			wxApi.registerApp("YOUR_WX_APP_ID");
		}
		payByWechat(orderNumber);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_lingqian_rl:
			checkPayWay(R.id.pay_lingqian_rl);
			break;
		case R.id.pay_zfb_rl:
			checkPayWay(R.id.pay_zfb_rl);
			break;
		case R.id.pay_wechat_rl:
			checkPayWay(R.id.pay_wechat_rl);
			break;
		case R.id.titleleft:
			finishWithResult(Activity.RESULT_CANCELED);
			break;
		case R.id.pay:
			switch (payType) {
			case LQ_Type:
				// With no password set, the set-password dialog opens first. After setPayPassword
				// succeeds, it opens the wallet password dialog itself.
				if(isSetPsw == 2){
					createPwdDialog(R.string.set_pay_pwd).show();
					payButton.post(new Runnable() {
						@Override
						@SuppressLint("NewApi")
						public void run() {
							setPwdDialog.getPasswordView().callOnClick();
						}
					});
				}else{
					showWalletPwdDialog();
				}
					break;
			case ZFB_Type:
				// The web page receives the order number, the alipayUrl from loadPayInfo and model
				// 7. A RESULT_OK return on request 100 finishes this screen as paid.
				Intent intent = new Intent(PayWayActivity.this, mWebview.class);
				intent.putExtra("orderno", orderNumber);
				intent.putExtra("url", alipayUrl);
				intent.putExtra("model", 7);
				startActivityForResult(intent, 100);
				break;
			case WCHAT_Type:
				initWxPay();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends an empty result Intent, so the caller sees only the result code.
	 */
	private void finishWithResult(int result){
		setResult(result,new Intent());
		finish();
	}
	
	/**
	 * On success isSetPsw becomes 1, so later pay taps go straight to the wallet password dialog,
	 * which is also opened at once. Failures show the server's message.
	 */
	private void setPayPassword(String pwd){
		new HttpRequester(PayWayActivity.this, true, ApiParamBuilder.setPayPasswordParams(pwd),
				new TypedResponseParser(String.class), new ResultCallback<SparseArray<Object>>() {
					@Override
					public void onResult(SparseArray<Object> response) {
						if(response != null){
							int position = response.keyAt(0);
							switch (position) {
							case 0:
								ToastUtil.showToastRes(getApplicationContext(), R.string.action_suess, 0);
								isSetPsw = 1;
								showWalletPwdDialog();
								break;
							default:
								ToastUtil.showToast(getApplicationContext(), (String)response.get(position), 0);
								break;
							}
						}
					}
		}).send(null);
	}
	
	/**
	 * Reuses one dialog, resets it to the first step with an empty entry, and sets the prompt from
	 * the given string id. Callers show it themselves.
	 */
	private Dialog createPwdDialog(int id){
		if(setPwdDialog == null){
			setPwdDialog = new PasswordDialog(PayWayActivity.this,"0");
		}
		setPwdDialog.setPasswordListener(setPwdListener);
		isFirstPwdStep = true;
		setPwdDialog.setPassword("");
		setPwdDialog.setPrompt((CharSequence)getResources().getString(id));
		return setPwdDialog;
	}
	
	private WxPayResultReceiver payResultReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payway_lay);
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the activity.
		payResultReceiver = new WxPayResultReceiver();
		IntentFilter filter = new IntentFilter("wxpay_request");
		registerReceiver(payResultReceiver, filter);
		initViews();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if(Activity.RESULT_OK == resultCode){
				finishWithResult(Activity.RESULT_OK);
			}
			break;
		// A wallet return with RESULT_OK reloads the payment info for the same order.
		case 101:
			if(Activity.RESULT_OK == resultCode){
				loadPayInfo(orderNumber);
			}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
		
	
	/**
	 * Reads errCode from the broadcast extras: 0 starts a server check, -1 shows a payment error
	 * toast, and any other value is ignored.
	 */
	class WxPayResultReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent arg1) {
			int resultCode = arg1.getExtras().getInt("errCode");
			if(resultCode == 0){
				checkWxPayResult();
			}else if(resultCode == -1){
				Toast.makeText(PayWayActivity.this, getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
			}
		} 
	}

	/**
	 * Asks the server whether the order was paid. Code "0" shows the message and finishes with
	 * RESULT_OK; any other code only shows the message, leaving the screen open for another try.
	 */
	private void checkWxPayResult() {
		showLoading(true, R.string.connecting);
		String url = App.baseUrl + "/Api/Wallet/CheckRedPacketWxPayResult";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderno", orderNumber));
		new HttpRequester(PayWayActivity.this, params, true, true,
				new ResponseListener() {
					@Override
					public void onResult(Object response) {
						if (response != null) {
							try {
								showLoading(false, R.string.connecting);
								JSONObject jSONObject = new JSONObject(
										(String) response);
								String code = jSONObject.getString("code");
								if (code != null && code.equals("0")) {
									ToastUtil.showToast(PayWayActivity.this, jSONObject.getString("msg"), 0);
									finishWithResult(Activity.RESULT_OK);
								} else {
									ToastUtil.showToast(PayWayActivity.this, jSONObject.getString("msg"), 0);;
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
		
	}
}
