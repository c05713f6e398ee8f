/*
 * Holds the app's shared constants and login state: request URL templates with angle-bracket
 * placeholder tokens, SharedPreferences key names, and two mutable static fields that
 * LoginActivity overwrites with the entered mobile number and password. arrayToString turns a
 * gateway-number array back into the single comma-separated string that GatewaySettingsActivity
 * stores under GATEWAY_NUMBERS_LIST_PREFERENCE.
 */
package com.rk.mobile.recharge;

public class AppUtils {

    /**
     * Not final: LoginActivity.loginMethod assigns this and RECHARGE_REQUEST_PIN before sending
     * its request, so they hold the last attempted credentials even when that login fails.
     */
    public static String RECHARGE_REQUEST_MOBILENO =  "9000000000";
    public static String RECHARGE_REQUEST_PIN = "";

    // the server's address comes from the system property recharge.server, the fixed one by default
    public static final String RECHARGE_REQUEST_URL ="http://" + System.getProperty("recharge.server", "203.0.113.10:3050") + "/SmsRechargeRequest?";
    /**
     * Appended directly after the "?" that ends RECHARGE_REQUEST_URL; loginMethod replaces
     * <message> and <mobile_number> with URL-encoded values.
     */
    public static final String RECHARGE_REQUEST_URL_PARAMETERS ="Mob=<mobile_number>&message=<message>&source=GPRSAPP";
    public static final String REFUND_REQUEST_URL ="http://203.0.113.10:3050/Credit_Detail?username=<mobile_number>";
    public static final String TOPUP_REQUEST_URL ="http://203.0.113.10:3050/myBalanceUpdate?user=<mobile_number>" ;
    public static final String DETAIL_REQUEST_URL ="http://203.0.113.10:3050/myDetailStatement?user=<mobile_number>&fromDate=<dt1>&toDate=<dt2>";
    public static final String DAILY_REQUEST_URL ="http://203.0.113.10:3050/myDailyStatement?user=<mobile_number>";
    public static final String RECHREPORT_REQUEST_URL ="http://203.0.113.10:3050/RechargeReport?username=<mobile_number>&typename=<utyp>&fromDate=<dt1>&toDate=<dt2>";
    public static final String Operator_Api ="https://www.freecharge.in/rest/operators/mapping/V/<mobno>";
    public static final String Plan_Api ="https://www.freecharge.in/rest/plans/<opr>/<cir>/Mobile";
    
    /**
     * LoginActivity writes 2 here after a successful login and 0 from onBackPressed.
     */
    public static final String MODE_PREFERENCE = "modeselection";
    public static final String GATEWAY_NUMBER_PREFERENCE = "gatewaynumber";
    /**
     * The value is one comma-separated string of numbers, split by
     * GatewaySettingsActivity.getAllGatewayNumbers and rebuilt with arrayToString.
     */
    public static final String GATEWAY_NUMBERS_LIST_PREFERENCE = "all_gatewaynumbers";
    public static final String ASK_PIN_PREFERENCE = "askpin";
 
    public static final String PIN_EDIT_TEXT_PREFERENCE="pin";
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE="username";
    public static final String USERGPRS_TYPE_PREFERENCE="usergprs_type_pref";
    
    // GTALK
    public static final String GTALK_PASSWORD_PREFERENCE ="gtalkpass";
    public static final String GTALK_RECIPIENT_PREFERENCE ="gtalkrecipient";
    public static final String GTALK_USERID_PREFERENCE ="gtalkuser";
    
    // Joins the non-empty entries with commas
    public static String arrayToString(String[] data){
    	StringBuilder sb = new StringBuilder();
		for (int i=0; i< data.length ;i++) {
			// The first-entry test uses the builder's length rather than i, so leading null or
			// empty entries never produce a leading comma: {"", "111", null, "222"} gives
			// "111,222". An empty array gives "", and a null array throws NullPointerException at
			// data.length.
			if (sb.length() == 0) {
				if (data[i] != null && !data[i].equals("")) {
					sb.append(data[i]);
				}
			} else {
				if (data[i] != null && !data[i].equals("")) {
					sb.append("," + data[i]);
				}
			}
		}

		return sb.toString();
    }
}
