package com.ie.dpsystems.customers.location;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.common.DBTX;
import com.ie.dpsystems.location.CustomerLocationInfo;

/**
 * Shows the address and the stored coordinates of the customer of one action, opens them in a
 * maps app, and records the device's current position as the customer's location. The recorded
 * position is a CustomersLocations row with IsSynced=0, which the next sync uploads
 * (DeviceCustomerLocationDTO).
 */
public class CustomerLocationActivity extends Activity {

	private int _actionId;
	private TextView _addressTextView;
	private TextView _coordinatesTextView;

	/**
	 * The action id travels as the "actionId" extra.
	 */
	public static void DisplayCustomerLocationByActionServerId(Context context, int actionId) {
		Intent intent = new Intent(context, CustomerLocationActivity.class);
		intent.putExtra("actionId", actionId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_location);

		// Defaults to 0 when the extra is missing.
		_actionId = getIntent().getIntExtra("actionId", 0);

		_addressTextView = (TextView) findViewById(R.id.customer_location_address);
		_coordinatesTextView = (TextView) findViewById(R.id.customer_location_coordinates);

		ImageView backButton = (ImageView) findViewById(R.id.customer_location_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The query is built again on each tap, so it includes a position recorded meanwhile.
		Button mapButton = (Button) findViewById(R.id.customer_location_map);
		mapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomerLocationInfo locationInfo = CustomerLocationInfo.GetLocationInfoByActionId(_actionId);
				String url = locationInfo.CalculateGoogleLocationQuery();
				Intent map_intent = new Intent(Intent.ACTION_VIEW);
				map_intent.setData(Uri.parse(url));
				startActivity(map_intent);
			}
		});

		Button setLocationButton = (Button) findViewById(R.id.customer_location_set);
		setLocationButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Null when the device has no position yet; nothing is saved then.
				LatLng position = _global.getLocation(CustomerLocationActivity.this);
				if (position == null) {
					Toast.makeText(_global.GetContext(), "No location available!", Toast.LENGTH_SHORT).show();
					return;
				}
				String customerId = GetCustomerIdByActionId(_actionId);
				// Blank ids are refused as well, since CustomersLocations rows are keyed by the
				// customer id.
				if (customerId == null || customerId.trim().length() == 0) {
					Toast.makeText(_global.GetContext(), "This call has no customer!", Toast.LENGTH_SHORT).show();
					return;
				}
				SaveCustomerLocation(customerId, position.latitude, position.longitude);
				Toast.makeText(_global.GetContext(), "Customer location saved", Toast.LENGTH_SHORT).show();
				// Reads the location back from the database, so the saved coordinates show at
				// once.
				ShowLocation();
			}
		});

		ShowLocation();
	}

	private void ShowLocation() {
		CustomerLocationInfo locationInfo = CustomerLocationInfo.GetLocationInfoByActionId(_actionId);
		_addressTextView.setText(locationInfo.Address);
		// Without stored coordinates, the text says so instead of staying blank.
		if (locationInfo.Coordinates != null)
			_coordinatesTextView.setText(locationInfo.Coordinates.Latitude + ", " + locationInfo.Coordinates.Longitude);
		else
			_coordinatesTextView.setText("No coordinates");
	}

	/**
	 * ASMActions.CustomerID is the server customer id that CustomersLocations rows are keyed by;
	 * null when the action has none or does not exist.
	 */
	private static String GetCustomerIdByActionId(final int actionId) {
		return DB.Read("select a.CustomerID from ASMActions a where a.UniqueID=?", new String[] { Integer.toString(actionId) },
				new DBReaderGen<String>() {
					@Override
					public String Read(Cursor cursor) {
						// A NULL column gives null rather than an empty string.
						return cursor.isNull(0) ? null : cursor.getString(0);
					}
				});
	}

	/**
	 * Updates the customer's row, or inserts one when there is none, and marks it not synced.
	 */
	private static void SaveCustomerLocation(final String customerId, final double latitude, final double longitude) {
		DB.UseTX(new DBTX() {
			@Override
			public void Execute(SQLiteDatabase db) {
				DB.RegularTX(db, new DBTX() {
					@Override
					public void Execute(SQLiteDatabase dbInner) {
						ContentValues cv = new ContentValues();
						cv.put("Latitude", latitude);
						cv.put("Longitude", longitude);
						// Reset to 0 on every save, so a position that was already uploaded is
						// sent again after a change.
						cv.put("IsSynced", 0);
						// Update first; zero rows changed means the customer has no location row
						// yet.
						int updated = dbInner.update("CustomersLocations", cv, "ServerCustomerUniqueId=?", new String[] { customerId });
						if (updated == 0) {
							// The key column is added only for the insert; the update matches on
							// it instead.
							cv.put("ServerCustomerUniqueId", customerId);
							dbInner.insertOrThrow("CustomersLocations", null, cv);
						}
					}
				});
			}
		});
	}
}
