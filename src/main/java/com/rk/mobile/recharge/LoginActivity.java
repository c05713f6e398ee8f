/*
 * Logs a user in by sending "Auth <password>" and the mobile number to the recharge server as a
 * GET request. A response containing "True" saves the username, password, mode and, when it has
 * three fields, the user type in the default SharedPreferences, then opens HomeScreenActivity.
 * onResume refills the fields from those saved values and runs loginMethod again when both are
 * present, so a stored login goes straight to the home screen on each resume. Pressing back sets
 * the mode to 0 and opens MobileRechargeActivity.
 */
package com.rk.mobile.recharge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

public class LoginActivity extends Activity {

	Button ok;
	EditText un,pw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
		((TextView) ((ViewGroup) titleBar).getChildAt(0)).setGravity(Gravity.CENTER);
		setContentView(R.layout.login);
		String fontName = getResources().getString(R.string.current_font);
		Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontName);

		un=(EditText) findViewById(R.id.et_un);
		pw=(EditText) findViewById(R.id.et_pw);
		pw.setTransformationMethod(PasswordTransformationMethod.getInstance());

		ok=(Button)findViewById(R.id.btn_login);

		un.setTypeface(tf);
		pw.setTypeface(tf);
		ok.setTypeface(tf);

		TextView pwLabel=(TextView) findViewById(R.id.tv_pw);
		pwLabel.setTypeface(tf);

		TextView unLabel=(TextView) findViewById(R.id.tv_un);
		unLabel.setTypeface(tf);

		ok.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				String userName = un.getText().toString().trim();
				String pass = pw.getText().toString().trim();

				// Both fields are trimmed and checked for blanks before any network call, each
				// failure showing its own toast.
				if(userName== null || userName.equals(""))
					Toast.makeText(LoginActivity.this, "Mobile Number field is blank.", Toast.LENGTH_SHORT).show();
				else if(pass == null || pass.equals(""))
					Toast.makeText(LoginActivity.this, "Password field is blank.", Toast.LENGTH_SHORT).show();
				else {
					try {
						loginMethod(userName, pass);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	protected void loginMethod(String userName, String pass) {

		// The static fields are set before the request, so they hold these values whether or not
		// the login succeeds.
		AppUtils.RECHARGE_REQUEST_MOBILENO = userName;
		AppUtils.RECHARGE_REQUEST_PIN = pass;
		String message = "Auth "+pass;

		try{
			String reqURL = AppUtils.RECHARGE_REQUEST_URL;
			String parameters = AppUtils.RECHARGE_REQUEST_URL_PARAMETERS;
			// The one-argument URLEncoder.encode uses the platform default charset; for example,
			// "Auth 1234" becomes "Auth+1234". The encoded text never contains "$" or "\", which
			// replaceAll would treat specially in a replacement.
			parameters = parameters.replaceAll("<message>",URLEncoder.encode(message));
			parameters = parameters.replaceAll("<mobile_number>",URLEncoder.encode(userName));
	
			System.out.println("login==="+reqURL);
	
			// Runs on the main thread, because both onClick and onResume call loginMethod.
			String res = CustomHttpClient.executeHttpGet(reqURL + parameters );
			// All whitespace is removed before the checks, so "True, Retailer ,x" becomes
			// "True,Retailer,x".
			res = res.replaceAll("\\s+", "");
			System.out.println("Response :: " + res);
	
			// Success means the text contains "True" anywhere; anything else shows the
			// incorrect-credentials toast.
			if(res!=null && !res.equals("") && res.indexOf("True")!=-1 ){
				Toast.makeText(getApplicationContext(),res, Toast.LENGTH_LONG).show();
				String userType="";
				
				// Only a three-field response stores a user type, taken from the second field:
				// "True,Retailer,500" stores "Retailer". Any other field count leaves the stored
				// type unchanged.
				String[] arr = res.split(",");
				if(arr.length==3){
					userType= arr[1].trim();
					
					SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
					SharedPreferences.Editor editor1 = sharedPrefs1.edit();
					editor1.putString(AppUtils.USERGPRS_TYPE_PREFERENCE, userType);
					editor1.commit();
				}
				
				
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, userName);
				editor.putString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, pass);
				// The mode is set to 2 here and to 0 in onBackPressed.
				editor.putInt(AppUtils.MODE_PREFERENCE, 2);
				editor.commit();
				// Finishing before starting the home screen keeps the login screen off the back
				// stack.
				finish();
				Intent homeScreenIntent = new Intent(LoginActivity.this,HomeScreenActivity.class);
				startActivity(homeScreenIntent);
			}else{
				Toast.makeText(LoginActivity.this, "Sorry!! Incorrect Mobile Number or Password.", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception ex1){

			ex1.printStackTrace();
			Log.i("LoginActivity", "Exception :: "+ex1.toString());
			// Any exception from the request or from parsing ends up as a toast showing its
			// message.
			Toast.makeText(LoginActivity.this, ex1.getMessage(), Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
		String userName = sharedPrefs.getString(AppUtils.USER_NAME_EDIT_TEXT_PREFERENCE, "");
		String pin = sharedPrefs.getString(AppUtils.PIN_EDIT_TEXT_PREFERENCE, "");

		Log.i("Login", ":userName>"+userName);
		un.setText(userName);
		pw.setText(pin);

		// Auto-login runs only when both a username and a password are stored. Because onResume
		// follows onCreate, this fires on launch as well as on return.
		if((userName.length()>0)&&(pin.length()>0)){
			loginMethod(userName , pin);
		}
	}

	@Override
	public void onBackPressed() {
		// call super to keep default functionality
		super.onBackPressed();

		// Sets the mode to 0 before switching to MobileRechargeActivity.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(AppUtils.MODE_PREFERENCE, 0);
		editor.commit();

		finish();
		Intent mobileRechargeIntent = new Intent(LoginActivity.this,MobileRechargeActivity.class);
		startActivity(mobileRechargeIntent);
	}

}
