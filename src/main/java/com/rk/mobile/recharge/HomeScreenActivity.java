/*
 * Home screen: it restyles the window's title bar, then shows a grid of menu entries through
 * MenuArrayAdapter with an empty last argument, which keeps the icons visible. Clicking any entry
 * closes this screen and opens GatewaySettingsActivity.
 */
package com.rk.mobile.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

public class HomeScreenActivity extends Activity {

	/**
	 * menuItems and mThumbIds are parallel arrays: the entry at index i takes its label and its
	 * icon from index i.
	 */
	String[] menuItems = { "Gateway Settings" };
	Integer[] mThumbIds = { R.drawable.ic_gateway };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reaches the built-in title view's parent to set the gradient and centre its first child,
		// so the window must have a title.
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
		((TextView) ((ViewGroup) titleBar).getChildAt(0)).setGravity(Gravity.CENTER);
		setContentView(R.layout.home);

		GridView gridview = (GridView) findViewById(R.id.gridviewhome);
		gridview.setAdapter(new MenuArrayAdapter(this, menuItems, mThumbIds, ""));
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// finish() comes first so Home leaves the back stack; the gateway screen's back
				// button and back key start it again.
				finish();
				Intent gatewayIntent = new Intent(HomeScreenActivity.this, GatewaySettingsActivity.class);
				startActivity(gatewayIntent);
			}
		});
	}
}
