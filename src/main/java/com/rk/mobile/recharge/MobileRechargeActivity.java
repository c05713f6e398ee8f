/*
 * Launcher screen: after restyling the title bar, it either hands on to LoginActivity at once when
 * the saved mode preference is 2, or shows the main layout. That layout has a login button that
 * does the same hand-on, drawn in the asset font named by current_font.
 */
package com.rk.mobile.recharge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class MobileRechargeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
		((TextView) ((ViewGroup) titleBar).getChildAt(0)).setGravity(Gravity.CENTER);

		// mode 2 is set by a login: go straight on to LoginActivity, which logs in with the saved account
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt(AppUtils.MODE_PREFERENCE, 0) == 2) {
			// Returning here skips setContentView, so in mode 2 this screen inflates no layout and
			// only finishes.
			openLogin();
			return;
		}

		setContentView(R.layout.main);
		String fontName = getResources().getString(R.string.current_font);
		Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontName);

		Button login = (Button) findViewById(R.id.btnstartlogin);
		login.setTypeface(tf);
		login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openLogin();
			}
		});
	}

	/**
	 * Finishing before the start keeps the launcher off the back stack; LoginActivity's back key
	 * sets the mode to 0 and starts it again.
	 */
	private void openLogin() {
		finish();
		Intent loginIntent = new Intent(MobileRechargeActivity.this, LoginActivity.class);
		startActivity(loginIntent);
	}
}
