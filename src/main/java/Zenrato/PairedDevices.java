/*
 * Lists the names of the phone's bonded Bluetooth devices in a grid, each with an icon and label
 * chosen by substrings of its name, and lets the user pick one as the printer. onCreate gathers
 * the names once into btArrayAdapter and copies them into text, and ImageAdapter draws the grid
 * from both. A tap is checked against the same substrings. An accepted pick goes to chosenDev,
 * which finds the address at that position, stores address and name through SavePreferences, and
 * closes the screen.
 */
package Zenrato;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;

import java.util.Set;

public class PairedDevices extends Activity {

	Bundle b = null;
	Bundle tik = null;
	/**
	 * Names in the bonded set's iteration order, so a grid position is also an index here;
	 * onItemClick and chosenDev rely on that.
	 */
	ArrayAdapter<String> btArrayAdapter;
	BluetoothAdapter localAdapter;
	/**
	 * Stays null when no devices are bonded, which is harmless because the grid then reports zero
	 * items.
	 */
	String[] text = null;
	ArrayAdapter<String> macAddress;
	ZenratoBlue go;
	BluetoothDevice device;

	@Override
	public void onCreate(Bundle savedInstanceState) { //---- BEGIN onCreate() ----
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayview);

		b = new Bundle();

		// Resource id 0 is enough because this adapter only stores names here; ImageAdapter builds
		// the cells.
		btArrayAdapter = new ArrayAdapter<String>(PairedDevices.this, 0);

		// ---------------------------------------------------------------

		// Get Bluetooth Adapter
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Get All Paired Devices
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		// With no bonded devices only the warning dialog appears, and the grid stays empty.
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				String deviceBTName = device.getName();

				btArrayAdapter.add(deviceBTName);
			}

			// Sized and filled from the adapter, so three bonded devices give text of length 3,
			// with text[i] equal to the name at position i.
			text = new String[btArrayAdapter.getCount()];

			if (btArrayAdapter.getCount() > 0) {
				for (int i = 0; i < btArrayAdapter.getCount(); i++) {
					text[i] = btArrayAdapter.getItem(i);
				}
			}

		} else {
			// if no paired bluetooth devices
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Caution!");
			alert.setIcon(R.drawable.ic_dialog_alert);
			alert.setMessage("There are no paried devices, or Bluetooth is not enabled");
			alert.show();
		}

		// --- Create and pass array

		GridView gridView = (GridView) findViewById(R.id.gridview);

		// ImageAdapter reads btArrayAdapter and text from this activity, so both are filled before
		// the grid is given its adapter.
		gridView.setAdapter(new ImageAdapter(this));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// A name is accepted when it contains any of "ASL", "FP", "MtP", "Mtp", "FA" or
				// "LCM", split over two nested tests. For example "FA-22" fails the first test,
				// passes the second and is chosen, while a name with none of them gets the warning
				// dialog.
				if ((!btArrayAdapter.getItem(position).contains("ASL")) && (!btArrayAdapter.getItem(position).contains("FP"))
						&& (!btArrayAdapter.getItem(position).contains("MtP"))) {
					if ((!btArrayAdapter.getItem(position).contains("Mtp")) && (!btArrayAdapter.getItem(position).contains("FA"))
							&& (!btArrayAdapter.getItem(position).contains("LCM"))) {
						// if not a Zenrato device
						AlertDialog.Builder alert = new AlertDialog.Builder(PairedDevices.this);
						alert.setTitle("Caution!");
						alert.setIcon(R.drawable.ic_dialog_alert);
						alert.setMessage("Sorry I am not permitted to print to a none Zenrato device!");
						alert.show();

					} else {
						chosenDev(position);
					}

				} else {
					chosenDev(position);
				}
			}

		});

	} // ---- END onCreate() ----

	// save the address and name of the chosen device, then close

	public void chosenDev(int dev) {

		// The bonded set is read again and the address at index dev is paired with the name at the
		// same index, so this matches only while both iterations of the set give the same order.
		macAddress = new ArrayAdapter<String>(this, 0);

		// Get Bluetooth Adapter
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Get All paired devices
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				String deviceBTAddress = device.getAddress();
				macAddress.add(deviceBTAddress);
			}

		}

		// Each call commits its own edit, so the address is stored before the name, and finish
		// then closes this screen.
		SavePreferences("address", macAddress.getItem(dev));
		SavePreferences("name", btArrayAdapter.getItem(dev));

		finish();

	} // end

	/**
	 * Writes one string under key into the private "MY_SHARED_PREF" file and sets have_set_printer
	 * to true; commit writes synchronously and its result is ignored.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.putBoolean("have_set_printer", true);
		editor.commit();
	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;

		public ImageAdapter(Context c) {
			context = c;

		}

		// ---returns the number of paired devices---
		public int getCount() {
			// Same count as the names, so every position the grid asks for is a valid index into
			// both btArrayAdapter and text.
			return btArrayAdapter.getCount();
		}

		// ---returns the position as the item---
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// ---returns the icon and name view of a device---
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// A recycled view is reused, and its icon and text are set again for this position.
			if (convertView == null) {

				LayoutInflater li = getLayoutInflater();
				// Inflated with no parent, so layout params on the root of the devices layout are
				// not applied.
				v = li.inflate(R.layout.devices, null);
			} else {
				v = convertView;
			}
			TextView tv = (TextView) v.findViewById(R.id.icon_text);
			ImageView imageview = (ImageView) v.findViewById(R.id.icon_image);

			// assign icon

			if ((btArrayAdapter.getItem(position).contains("MtP")) || (btArrayAdapter.getItem(position).contains("Mtp"))) {
				imageview.setImageResource(R.drawable.mtp);
				tv.setText(text[position]);
			} else {
				if ((btArrayAdapter.getItem(position).contains("FP")) || (btArrayAdapter.getItem(position).contains("FA"))) {
					imageview.setImageResource(R.drawable.fieldpro);
					tv.setText("Field Pro" + "\n" + text[position]);
				} else {
					if ((btArrayAdapter.getItem(position).contains("ASL")) || (btArrayAdapter.getItem(position).contains("LCM"))) {
						imageview.setImageResource(R.drawable.lcm);
						tv.setText("LCM" + "\n" + text[position]);
					} else {
						imageview.setImageResource(R.drawable.ic_menu_stop);
						tv.setText(text[position] + "\n" + "Not a Zenrato Printer");
					}
				}
			}
			return v;
		}

	}

}
