/*
 * Holds process-wide static state and request templates for the recharge and shop servers, plus
 * small device helpers. The wake-lock pair shares the static wakeLock field: acquireWakeLock swaps
 * in a new lock, and releaseWakeLock drops it, so a release should follow each acquire. Public
 * mutable fields such as position, date, MOBILE and AGENT_ID are plain static values that any
 * class can overwrite, and they last only as long as the process.
 */
package com.welvarex.mobileapp.zipzeestore.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

public class AppUtils {
	/**
	 * Only one lock is tracked; null means these helpers hold none.
	 */
	static PowerManager.WakeLock wakeLock;
	public static int position = 0;
	public static String date = "";
	public static final String DISPLAY_MESSAGE_ACTION = "com.mobile.alfa.recharge.DISPLAY_MESSAGE";

	public static final String CLIENT_NAME = "ShopApp";

	public static final String SERVER_URL = "http://fcm.vendor.example";

	public static final String OFFER_SUBMIT_URL = "http://topup.example/ReCharge/AndroidApi.asmx";
	public static final String OFFER_IMAGE_URL = "http://topup.example/Recharge";
	/**
	 * This and the other upper-case URLs are complete addresses with their own host, and tokens
	 * such as <mobile_number> and <pin> mark slots still to be replaced.
	 */
	public static final String OFFER_URL = "http://topup.example/ReCharge/APIAndroid.aspx?Mob=<mobile_number>&pin=<pin>&Cmd=OFFERLIST&source=gprsapp";
	/**
	 * Built once at class load from SERVER_URL, giving SERVER_URL followed by /upload/<cli>/ with
	 * the <cli> slot left in place.
	 */
	public static final String DOWNLOAD_IMAGE_URL = SERVER_URL
			+ "/upload/<cli>/";
	public static final String DTH_PAYMENT_REQUEST_URL = "http://topup.example/ReCharge/APIAndroid.aspx";
	public static final String DTH_PAYMENT_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&source=gprsapp";

	public static final String DTH_SCHEME_REQUEST_URL_PARAMETERS = "?Mob=<mobileno>&pin=<pinnumber>&Cmd=<comm>&ServiceId=<serviceid>&source=gprsapp";

	// MONEY TRANSFER
	public static final String MONEY_TRANSFER_REQUEST_URL = "http://sms.vendor.example:5082/";

	public static final String GETCHILD_URL_PARAMETERS = "?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID";

	public static final String PREF = "NewPref";
	public static final String UN_PREFERENCE = "un_name";
	public static final String UN_TYPE = "un_type";
	public static final String UN_AMOUNT = "un_amt";
	public static final String UB_PREFERENCE = "ub_balance";
	public static final String NewMsg_PREFERENCE = "newmsg";
	public static final String USERID_PREFERENCE = "userid";
	public static final String PASSWORD_PREFERENCE = "password";
	public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "username";
	public static final String UT_PREFERENCE = "";
	public static final String RECHARGE_REQUEST_URL1 = "http://sms.vendor.example:5082";
	/**
	 * Ends in '?', so RECHARGE_REQUEST_URL_PARAMETERS, which has no leading '?', can be appended
	 * directly.
	 */
	public static final String RECHARGE_REQUEST_URL = "http://sms.vendor.example:5082/SmsRechargeRequest?";
	public static final String RECHARGE_REQUEST_URL_PARAMETERS = "Mob=<mobile_number>&message=<message>&source=gprsapp";
	public static final String Operator_Api = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
	public static final String Plan_Api = "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>";

	/**
	 * These lower-case templates are paths starting with '/' and have no host, so a base URL must
	 * go in front; they are non-final and can be reassigned at run time.
	 */
	public static String loginUrl = "/Authentication_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp&getOtp=NA";
	public static String userInfoUrl = "/GetUserInfo_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";
	public static String balanceInfoUrl = "/Balance_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";

	public static String creditListUrl = "/CreditList_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";
	public static String debitListUrl = "/DebitList_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";
	public static String myTopUpListUrl = "/MyTopUp_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";
	public static String myDownLineListUrl = "/MydownLinePayment_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";

	public static String myprofileUrl = "/GetUserInfo_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";
	public static String stateListUrl = "/statelist_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";
	public static String cityListUrl = "/citylist_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&stateid=<stateid>&source=gprsapp";

	public static String searchNumberUrl = "/Inquiry_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&SearchMobileNo=<SearchMobileNo>&source=gprsapp";
	public static String childListUrl = "/GetChildDetail_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&auth_key=<auth_key>&source=gprsapp";
	public static String directRechargeUrl = "/DirectRecharge_Android?MobileNo=<MobileNo>&PinNo=<PinNo>&RechargeType=rr&ServiceName=shopping&Amount=<Amount>&RechargeNumber=<RechargeNumber>&TransId=NA&source=gprsapp";

	public static String RECHARGE_REQUEST_MOBILENO = "";
	public static String RECHARGE_REQUEST_PIN = "";
	public static String MOBILE = "";
	public static String AGENT_ID = "";

	/**
	 * Releases any earlier lock first, so the static field never drops a lock that is still held.
	 * The flags keep the screen and keyboard fully on, wake the screen when the lock is acquired,
	 * and keep it lit briefly after release. acquire() has no timeout, so the lock stays held
	 * until releaseWakeLock runs.
	 */
	public static void acquireWakeLock(Context context) {
		if (wakeLock != null)
			wakeLock.release();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm
				.newWakeLock(
						PowerManager.FULL_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE, "WakeLock");
		wakeLock.acquire();
	}

	public static void releaseWakeLock() {
		if (wakeLock != null)
			wakeLock.release();
		// Clearing the field stops a later acquire or release from releasing the same lock again.
		wakeLock = null;
	}

	/**
	 * Joins the entries that are neither null nor empty with commas. A comma is added only once
	 * the builder already holds text, so skipped leading entries leave no leading comma. Example:
	 * {null, "a", "", "b"} gives "a,b", and an all-empty array gives an empty string. A null array
	 * throws NullPointerException at data.length.
	 */
	public static String arrayToString(String[] data) {

		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (stringBuilder.length() == 0) {
				if (data[i] != null && !data[i].equals(""))
					stringBuilder.append(data[i]);
			} else {
				if (data[i] != null && !data[i].equals(""))
					stringBuilder.append("," + data[i]);
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * True only when an active network exists and reports a live connection; with no active
	 * network the result is false.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected();
		return isConnected;
	}

	/**
	 * If getDeviceId returns null, String.valueOf turns it into the text "null" rather than a null
	 * reference.
	 */
	public static String getIMEI(Activity activity) {
		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return String.valueOf(telephonyManager.getDeviceId());
	}

}
