/*
 * Gathers the shop client's base URL, user-facing message texts, preference keys and request path
 * templates in static fields. Paths start with '/' and are joined to BASE_URL, which has no
 * trailing slash, so the result has exactly one separator. Some templates bake in COMPANY_ID when
 * the class loads, while others keep a <company_id> slot to fill per request. The non-final
 * fields, including LOGINSTATUS, POSITION and the CAT fields, act as process-wide state that any
 * class can change.
 */
package com.welvarex.mobileapp.zipzeestore.utils;

public class Constants {


	public static String BASE_URL = "http://admin.shop.example:8095";

	public static String Error = "Internet Connection Not Available";
	public static String Error_OTP = "Otp not sent, please try again";
	public static String Exist_OTP = "User already exist, please try again";
	public static String ExistNOt_OTP = "User not exist, please try again";
	public static String SENT_OTP = "Otp sent successfully";
	public static String VERIFY_OTP = "Otp verify successfully";
	public static String INVALID_OTP = "Invalid Otp, Please try again";
	public static String Error_SERVER = "Server Not Respond,Please try again";
	public static String VALID_OTP = "Please enter valid otp";

	public static String IMG_PATH = "http://admin.shop.example:8094/Shop/";
	/**
	 * The templates below read this once, during class initialisation; assigning a new value later
	 * does not change strings already built from it.
	 */
	public static String COMPANY_ID = "17";

	public static String PREF_NAME = "foodzone_pref";

	public static String CUSTOMER_ID = "cust_id";
	public static String CUSTOMER_NAME = "customer_name";
	public static String CUSTOMER_NUMBER = "mobileno";
	public static String CUSTOMER_SHIPPINGADDRESS = "shippingaddress";
	public static String CUSTOMER_PASSWORD = "password";
	public static String CUSTOMER_COMPANY_ID = "company_id";
	public static String CUSTOMER_EMAIL = "email";
	public static String CUSTOMER_CITY = "city";
	public static String TOPIC = "Offers";
	public static String CUSTOMER_LOGINSTATUS = "loginstatus";
	public static String CUSTOMER_APIKEY = "apikey";

	public static String RECHARGE_REQUEST_MOBILENO = "RECHARGE_REQUEST_MOBILENO";
	public static String RECHARGE_REQUEST_PIN = "RECHARGE_REQUEST_PIN";

	/**
	 * Static and in memory only, so it starts false in each new process regardless of anything
	 * stored.
	 */
	public static boolean LOGINSTATUS = false;

	public static int POSITION = 0;
	public static int pageposfromback = 0;

	/**
	 * These start as empty text rather than null, so reading one before any code assigns it gives
	 * an empty string.
	 */
	public static String CATID = "";
	public static String CATNAME = "";
	public static String CATIMG = "";

	/*****************
	 * Preference
	 ******************************/
	public static final String MOBILE_PREFERENCE = "mobileno";
	public static final String NAME_PREFERENCE = "fullname";
	public static final String EMAIL_PREFERENCE = "emailid";
	public static final String PINCODE_PREFERENCE = "pincode";
	public static final String CITY_PREFERENCE = "city";
	public static final String ADDRESS_PREFERENCE = "addressfull";
	public static final String NewMsg_PREFERENCE = "newmsg";

	public static final String ITEMID_PREFERENCE = "itemid";
	public static final String CATEGORYID_PREFERENCE = "categoryid";
	public static final String CATEGORYNAME_PREFERENCE = "categoryname";


	public static final String ORDEREMAILID_PREFERENCE = "emailidorder";
	public static final String ORDEREMAILPASSWORD_PREFERENCE = "emailpwdorder";

	/*****************
	 * API Call
	 ******************************/
	public static String getLoginUrl = "/customerlogin?mobileno=<mobileno>&password=<password>&company_id=17&customertoken=<customertoken>";
	public static String getRegisterUrl = "/registercustomer?customer_name=<customer_name>&mobileno=<mobileno>&email=<email>&password=<password>&shipping_address=<shipping_address>&city=<city>&zipcode=<zipcode>&company_id=<company_id>";
	/**
	 * Declared after COMPANY_ID, so the qualified read sees its value; the finished string has no
	 * slots left.
	 */
	public static String getRootCategoryUrl = "/category_root?company_id="
			+ Constants.COMPANY_ID;
	public static String getCategoryUrlNew = "/category_root_child?&category_id=<category_id>&company_id="
			+ Constants.COMPANY_ID;
	public static String getCategoryUrl = "/viewallcategory?company_id="
			+ Constants.COMPANY_ID;
	public static String getCategoryItemUrl = "/categoryitems?status=open&category_id=<category_id>";
	public static String getCategoryItemUrlForSearch = "/searchitems?company_id=<company_id>&search=<search>";

	public static String getAllImagesUrl = "/allmultiimage?item_id=<item_id>";
	public static String getOrderUrl = "/orderhistory?cust_id=<cust_id>";
	public static String getSubscribeUrl = "/companyonlytopic?company_id="+Constants.COMPANY_ID;
	/**
	 * Combines the baked-in COMPANY_ID with two slots, <mobileno> and <newpassword>, that still
	 * need replacing.
	 */
	public static String changePasswordUrl = "/updatecustpassword?mobileno=<mobileno>&company_id="
			+ Constants.COMPANY_ID + "&password=<newpassword>";
	public static String getLedgerUrl = "/customerledgergui?cust_id=<cust_id>";
	/**
	 * This template and those through getNewsUrl keep a <company_id> slot, so the caller supplies
	 * the id per request.
	 */
	public static String getForgotUrl = "/forgetpassword?mobileno=<mobileno>&company_id=<company_id>";
	public static String getOTPUrl = "/otpgenrate?company_id=<company_id>&mobileno=<mobileno>";
	public static String getRESENDOTPUrl = "/otpresend?company_id=<company_id>&mobileno=<mobileno>";
	public static String getVERIFYOTPUrl = "/verifyotp?company_id=<company_id>&mobileno=<mobileno>&otp=<otp>";
	public static String getVERIFYOTPUrlFORGOT = "/setnewpassword2?mobileno=<mobileno>&company_id=<company_id>&newpassword=<newpassword>&otp=<otp>";
	public static String sendReviewUrl = "/feedback?customer_name=<customer_name>&email_id=<email_id>&feedback=<feedback>&ratings=<ratings>&company_id=<company_id>";
	public static String getReviewUrl = "/getfeedback?company_id=<company_id>";
	public static String getNewsUrl = "/getnews?company_id=<company_id>";
	/**
	 * A complete URL with its own host, not a path, so it must not be prefixed with BASE_URL; its
	 * company id is fixed in the literal.
	 */
	public static String placeOrderUrl = "http://admin.shop.example:8095/retrivejson3?/company_id=17";
	public static String homeSliderUrl ="/companybanner?company_id="+Constants.COMPANY_ID+"&medium=android";
	public static String getItemVarientUrl = "/itemvariant?item_id=<item_id>";
	public static String getVarientDeatilsUrl = "/getvariantdetails?uservariant=<uservariant>&item_id=<item_id>";

	public static String ordercancel = "/cancelledorder?order_id=<order_id>";


}
