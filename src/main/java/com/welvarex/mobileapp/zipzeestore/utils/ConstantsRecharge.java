/*
 * Holds a second set of static server settings, preference keys and request templates alongside
 * Constants, with extra brand, profile, token and password paths. Fields are initialised in
 * textual order at class load, so templates built from COMPANY_ID take the value it has at that
 * moment. The non-final flags and category fields are in-memory state shared by any class that
 * uses them.
 */
package com.welvarex.mobileapp.zipzeestore.utils;

public class ConstantsRecharge {


	public static String BASE_URL = "http://admin.shop.example:8095";

	public static String Error = "Internet Connection Not Available";
	public static String Error_SERVER = "Server Not Respond,Please try again";

	public static String IMG_PATH = "http://admin.shop.example:8094/Shop/";
	public static String COMPANY_ID = "17";

	public static String PREF_NAME = "foodzone_pref";

	public static String CUSTOMER_ID = "cust_id";
	public static String CUSTOMER_NAME = "customer_name";
	public static String CUSTOMER_NUMBER = "mobileno";
	public static String CUSTOMER_SHIPPINGADDRESS = "mobileno";
	public static String CUSTOMER_PASSWORD = "password";
	public static String CUSTOMER_COMPANY_ID = "company_id";
	public static String CUSTOMER_EMAIL = "email";
	public static String CUSTOMER_LOGINSTATUS = "loginstatus";
	public static String CUSTOMER_REGSTATUS = "regstatus";
	public static String CUSTOMER_APIKEY = "apikey";

	/**
	 * Both flags start false in each new process; nothing in this class stores or restores them.
	 */
	public static boolean LOGINSTATUS = false;
	public static boolean REGSTATUS = false;

	public static int POSITION = 0;
	public static int pageposfromback = 0;

	/**
	 * Left uninitialised, so each is null until assigned, and concatenating one before then yields
	 * the text "null".
	 */
	public static String category_id;
	public static String category_name;
	public static String category_img;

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

	public static final String VIEW = "";

	/*****************
	 * API Call
	 ******************************/
	public static String getLoginUrl = "/customerlogin?mobileno=<mobileno>&password=<password>&company_id="
			+ ConstantsRecharge.COMPANY_ID + "&customertoken=<customertoken>";
	public static String getRegisterUrl = "/registercustomer?customer_name=<customer_name>&mobileno=<mobileno>&email=<email>&password=<password>&shipping_address=<shipping_address>&city=<city>&zipcode=<zipcode>&company_id=<company_id>";
	public static String getCategoryUrl = "/viewallcategory?company_id="
			+ ConstantsRecharge.COMPANY_ID;
	public static String getCategoryItemUrl = "/categoryitems?status=open&category_id=<category_id>";
	public static String getCategoryItemUrlForSearch = "/searchitems?company_id=<company_id>&search=<search>";
	public static String getAllImagesUrl = "/allmultiimage?item_id=<item_id>";
	public static String getOrderUrl = "/orderhistory?cust_id=<cust_id>";
	public static String getBrandListUrl = "/categorybrand?category_id=<category_id>";
	public static String getFilterBrandListUrl = "/branditems?category_id=<category_id>&b_id=<b_id>";
	public static String getNewsUrl = "/getnews?company_id=<company_id>";

	/**
	 * Both place-order values are complete URLs with their own hosts rather than paths for
	 * BASE_URL; only the company id is appended from COMPANY_ID.
	 */
	public static String placeOrderUrlold = "http://demo.sales.example:8081/retrivejson?/company_id="+ConstantsRecharge.COMPANY_ID;
	public static String placeOrderUrl = "http://admin.shop.example:8095/retrivejson3?/company_id="+ConstantsRecharge.COMPANY_ID;
	public static String getItemVarientUrl = "/itemvariant?item_id=<item_id>";
	public static String getVarientDeatilsUrl = "/getvariantdetails?uservariant=<uservariant>&item_id=<item_id>";

	public static String getProfileUrl = "/editcustomer?cust_id=<cust_id>";
	/**
	 * field_id is fixed at 0 in the literal; every other value is a slot to replace, including
	 * <cust_id> at the end.
	 */
	public static String updateProfileUrl = "/updatecustomer?customer_name=<customer_name>&mobileno=<mobileno>&email=<email>&shipping_address=<shipping_address>&zipcode=<zipcode>&city=<city>&field_id=0&cust_id=<cust_id>";

	/**
	 * Unlike getLoginUrl, these keep <company_id> as a slot, so the id is supplied per request
	 * rather than at class load.
	 */
	public static String verifyTokenUrl = "/verifytoken?company_id=<company_id>&password=<password>&apikey=<apikey>&cust_id=<cust_id>";
	public static String updatepassword = "/updatecustpassword?mobileno=<mobileno>&company_id=<company_id>&password=<password>";


}
