/*
 * Lets the user add, edit and delete gateway numbers kept as one comma-separated string in the
 * default SharedPreferences. getAllGatewayNumbers splits that string into gatewayNos, which backs
 * the list adapter. Each change appends to or edits the array, joins it with
 * AppUtils.arrayToString, saves it through updateGatewayNumbersPreferences, and then resetListView
 * reloads the list from preferences. The static selectedItemIndex is set by a list click, is reset
 * to -1 after every change and on leaving, and decides whether edit or delete may proceed. Both
 * the Back button and the back key finish this screen and start HomeScreenActivity.
 */
package com.rk.mobile.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class GatewaySettingsActivity extends Activity {

	private SharedPreferences gatewayPreferences;
	/**
	 * Static, so the value outlives this activity instance and is readable through
	 * getSelectedIndex. -1 means nothing is selected, and every path that changes the list or
	 * leaves the screen puts it back to -1.
	 */
	private static int selectedItemIndex = -1;
	private Dialog myDialog;
	private EditText gtNumberEditText;
	private ArrayAdapter<String> gatwayAdapter;
	private ListView lvgatway;
	private Typeface tf;
	Integer[] mThumbIdsfinal2 = {

	};

	/**
	 * This is the adapter's backing array; the edit and delete handlers write into it in place
	 * before joining and saving it.
	 */
	private String[] gatewayNos = {};

	@SuppressWarnings("null")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restyles the default window title bar: the parent of the title view gets the gradient
		// background, and its first child is cast to TextView and centered. This relies on the
		// window having the standard title.
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
		((TextView) ((ViewGroup) titleBar).getChildAt(0)).setGravity(Gravity.CENTER);
		setContentView(R.layout.gatwaysettings);
		lvgatway = (ListView) findViewById(R.id.lvgatway);
		Button btngsadd = (Button) findViewById(R.id.btngsadd);
		Button btngsupdate = (Button) findViewById(R.id.btngsupdate);
		Button btngsremove = (Button) findViewById(R.id.btngsremove);
		Button btngsback = (Button) findViewById(R.id.btngsback);
		
		String fontName = getResources().getString(R.string.current_font);
		// The font file is named by the current_font string resource and applied to the dialog
		// fields and buttons.
		tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontName);
		
		gatewayPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		gatewayNos = getAllGatewayNumbers();
		gatwayAdapter = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_list_item_1, gatewayNos);
		lvgatway.setAdapter(gatwayAdapter);
		gatwayAdapter.notifyDataSetChanged();

		// Set ListView a single selection item
		lvgatway.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// lvgatway item click event
		lvgatway.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {
				// Only records the position; the edit and delete handlers read it later.
				selectedItemIndex = position;
			}
		});

		//Add Button
		btngsadd.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// A new EditText is built each time because each dialog gets a fresh layout, and a
				// View can have only one parent, so one already placed in an earlier dialog's row
				// could not be added again.
				gtNumberEditText = new EditText(GatewaySettingsActivity.this);
				gtNumberEditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
				gtNumberEditText.setTypeface(tf);
				myDialog = new Dialog(GatewaySettingsActivity.this);
				myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				myDialog.setContentView(R.layout.mydialog);
				// The dialog can be closed only through OK or Cancel.
				myDialog.setCancelable(false);

				TextView titleText = (TextView) myDialog.findViewById(R.id.textViewtitle);
				TextView noteText = (TextView) myDialog.findViewById(R.id.textnote);
				noteText.setVisibility(View.GONE);
				titleText.setText("Add Gateway Number");
				// Now Add EditText Value
				TableRow.LayoutParams fieldparams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT, 1.0f);

				gtNumberEditText.setLayoutParams(fieldparams);

				// Now Get TableRow
				TableRow tableRow = (TableRow) myDialog.findViewById(R.id.tableRow1);

				// Now add Edittextbox in Tablerow
				tableRow.addView(gtNumberEditText);

				//OK Button
				Button buttonOK = (Button) myDialog.findViewById(R.id.BTN_OK);
				buttonOK.setTypeface(tf);
				buttonOK.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						String newNumber = gtNumberEditText.getText().toString();
						// A blank entry shows an alert and leaves the dialog open.
						if (newNumber.equals("")) {
							createDialog("Numbere field is blank.");
						} else {
							// The existing entries are joined and the new number is appended, with
							// no comma when the list is empty. For example, {"111","222"} plus
							// "333" gives "111,222,333", and an empty list plus "333" gives "333".
							// A number already in the list is appended again.
							String gtNumbers = AppUtils.arrayToString(gatewayNos);
							
							if(gtNumbers.equals("")){
								gtNumbers = newNumber;
							}else{
								gtNumbers = gtNumbers + "," + newNumber ;
							}
							
							// The list must be saved before resetListView, because resetListView
							// rebuilds the list from preferences rather than from gatewayNos.
							updateGatewayNumbersPreferences(gtNumbers);
							resetListView();
							myDialog.dismiss();
							Toast.makeText(getApplicationContext(), "Record added.", Toast.LENGTH_LONG).show();
						}

					}
				});

				// CANCEL Button
				Button buttonCancel = (Button) myDialog.findViewById(R.id.BTN_CANCEL);
				buttonCancel.setTypeface(tf);
				buttonCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});

				myDialog.show();

			}
		});
		
		//Edit Button
		btngsupdate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Editing needs a prior list click; the index is -1 initially and after every
				// reset.
				if (selectedItemIndex < 0) {
					createDialog("Please select item.");
				} else 
				{
					gtNumberEditText = new EditText(GatewaySettingsActivity.this);
					// The original value is kept final so a blank submission can put it back into
					// the field (see the blank-input branch below).
					final String gtNumberText = gatwayAdapter.getItem(selectedItemIndex);
					gtNumberEditText.setText(gtNumberText);
					gtNumberEditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
					gtNumberEditText.setTypeface(tf);
					
					myDialog = new Dialog(GatewaySettingsActivity.this);
					myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					myDialog.setContentView(R.layout.mydialog);
					myDialog.setCancelable(false);

					TextView titleText = (TextView) myDialog.findViewById(R.id.textViewtitle);
					TextView noteText = (TextView) myDialog.findViewById(R.id.textnote);
					noteText.setVisibility(View.GONE);
					titleText.setText("Update Gateway Number");
					// Now Add EditText Value
					TableRow.LayoutParams fieldparams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
					gtNumberEditText.setLayoutParams(fieldparams);

					// Now Get TableRow
					TableRow tableRow = (TableRow) myDialog.findViewById(R.id.tableRow1);

					// Now add Edittextbox in Tablerow
					tableRow.addView(gtNumberEditText);

					//OK Button
					Button buttonOK = (Button) myDialog.findViewById(R.id.BTN_OK);
					buttonOK.setTypeface(tf);
					buttonOK.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							String newNumber = gtNumberEditText.getText().toString();
							if (newNumber.equals("")) {
								createDialog("Numbere field is blank.");
								gtNumberEditText.setText(gtNumberText);
							} else {
								// The array is overwritten in place at the selected index and then
								// saved as a whole string.
								gatewayNos[selectedItemIndex] = newNumber;
								String gtNumbers = AppUtils.arrayToString(gatewayNos);
								
								updateGatewayNumbersPreferences(gtNumbers);
								resetListView();
								myDialog.dismiss();
								Toast.makeText(getApplicationContext(), "Record updated.", Toast.LENGTH_LONG).show();
							}

						}
					});

					// CANCEL Button
					Button buttonCancel = (Button) myDialog.findViewById(R.id.BTN_CANCEL);
					buttonCancel.setTypeface(tf);
					buttonCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});

					myDialog.show();
				}
			}
		});

		//Delete Buton 
		btngsremove.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Deleting also needs a selected row; the removal itself happens only after the
				// confirm dialog's "Yes".
				if (selectedItemIndex < 0) {
					createDialog("Please select item.");
				} else {
					createConfirmDialog();

				}
			}
		});
		
		//Back Button
		btngsback.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
				// Cleared here because the static field would otherwise carry a stale position
				// into the next instance of this screen.
				selectedItemIndex=-1;
				finish();
				Intent homeScreenIntent = new Intent(GatewaySettingsActivity.this, HomeScreenActivity.class);
				startActivity(homeScreenIntent);
			}

		});

	}

	/**
	 * The back key does the same as the Back button: it clears the selection, finishes, and opens
	 * HomeScreenActivity before handing the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			selectedItemIndex=-1;
			finish();
			Intent homeScreenIntent = new Intent(GatewaySettingsActivity.this, HomeScreenActivity.class);
			startActivity(homeScreenIntent);
		}

		return super.onKeyDown(keyCode, event);
	}

	public static int getSelectedIndex() {
		return selectedItemIndex;
	}

	/**
	 * Shows a modal alert with one OK button.
	 */
	private void createDialog(String message) {
		AlertDialog ad = new AlertDialog.Builder(GatewaySettingsActivity.this).create();
		ad.setCancelable(false); // This blocks the 'BACK' button
		ad.setMessage(message);
		ad.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.show();
	}
	
	private void createConfirmDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure?")
				.setCancelable(false)
				.setTitle("Confirm Delete...")
				.setIcon(android.R.drawable.ic_delete)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The entry is blanked instead of being removed, and arrayToString skips
						// empty strings. For example, deleting index 1 of {"111","222","333"}
						// saves "111,333", and the reloaded list then has two rows.
						gatewayNos[selectedItemIndex] = "";
						String gtNumbers = AppUtils.arrayToString(gatewayNos);
						
						updateGatewayNumbersPreferences(gtNumbers);
						resetListView();
						dialog.dismiss();
						Toast.makeText(getApplicationContext(), "Record deleted.", Toast.LENGTH_LONG).show();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
			AlertDialog ad = builder.create();
			// The icon set on the created dialog replaces the builder's ic_delete icon.
			ad.setIcon(android.R.drawable.ic_dialog_alert);
			ad.show();
		}
                                                                                                                                                         
	/**
	 * Rebuilds rather than notifies, because getAllGatewayNumbers returns a new array that the old
	 * adapter does not hold. The selection is cleared because positions can shift after a delete.
	 */
	private void resetListView(){
		gatewayNos = getAllGatewayNumbers();
		
		gatwayAdapter = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_list_item_1, gatewayNos);
		lvgatway.setAdapter(gatwayAdapter);
		gatwayAdapter.notifyDataSetChanged();

		selectedItemIndex = -1;
	}

	/**
	 * A missing or empty preference returns a zero-length array instead of the one-element {""}
	 * that "".split(",") would give, so an empty list shows no blank row.
	 */
	private String[] getAllGatewayNumbers(){
        String val = gatewayPreferences.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, "");
        if(val!=null && !val.equals("")){
        	return val.split(",");
        }else{
        	return new String[0];
        }
	}
	
	/**
	 * Replaces the whole stored list with data; commit writes synchronously on the calling UI
	 * thread.
	 */
	private void updateGatewayNumbersPreferences(String data){
		SharedPreferences.Editor editor = gatewayPreferences.edit();
	    editor.putString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE,data);
	    editor.commit();
	    System.out.println("update list pref="+data);
	}
}
