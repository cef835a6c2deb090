package Zenrato;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ZenratoBlue {

	// the MAC address of the BlueTooth Device
	String address = null;
	String TAG = "ZenratoBLuetooth";
	BluetoothAdapter localAdapter = null;
	BluetoothDevice remoteDevice = null;
	BluetoothSocket socket = null;
	public OutputStream outStream = null;
	public InputStream inStream = null;
	List<Byte> imagePackets = new ArrayList<Byte>();
	Context mcontext;

	ZenratoBlue() {

	}

	// Constructor

	// 1) ----- With a context only -----
	public ZenratoBlue(Context context) {
		mcontext = context;
	}

	// 2) ----- For Connecting and Strem Open -----

	public ZenratoBlue(String address) {
		// The address is upper-cased before use because getRemoteDevice accepts only upper-case
		// hex addresses.
		this.address = address.toUpperCase();
		localAdapter = BluetoothAdapter.getDefaultAdapter(); // initilize

		// if not null
		if (localAdapter != null) {

			if (localAdapter.isEnabled()) {
				// The connection is attempted only when an adapter exists and is enabled;
				// otherwise the streams stay null and streaming() returns false.
				connect();
			}
		}
	}

	// Methods

	/* * connect to Bluetooth device * */
	public void connect() {

		// connect to bluetooth and stream used for Strem state
		try {
			// On an invalid address remoteDevice stays null, so the connection attempt is
			// abandoned and the streams stay null.
			remoteDevice = localAdapter.getRemoteDevice(address);
		} catch (IllegalArgumentException e) {// invalid address
			return;
		}

		try {
			Method m = remoteDevice.getClass().getMethod("createRfcommSocket", new Class<?>[] { int.class });
			// The socket is created by reflection on RFCOMM channel 1 instead of through a service
			// UUID.
			socket = (BluetoothSocket) m.invoke(remoteDevice, 1);

		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}

		if (socket == null) {
			return;
		}

		// Discovery is cancelled before connecting because an ongoing scan slows the connection
		// down.
		if (localAdapter.isDiscovering()) {
			localAdapter.cancelDiscovery();
		}

		try {
			socket.connect();

		} catch (IOException e) {
			try {
				socket.close();
				// After a failed connect the streams stay null, so callers can detect the failure
				// through streaming().
				return;
			} catch (IOException e2) {
				// if the connection is not closed
				return;
			}
		}

		try {
			outStream = socket.getOutputStream();
			inStream = socket.getInputStream();

		} catch (IOException e1) {
			// did not get streams
		}

	} /* * end connect * */

	/** Write plain text to bluetooth* */
	public boolean write(byte[] outBuffer) {
		boolean success = false;
		try {
			// This throws NullPointerException, not IOException, when connect() never obtained the
			// streams.
			outStream.write(outBuffer);
			success = true;
		} catch (IOException e) {
			// write occur a problem
		}

		return success;
	}/* * end write * */

	// write the bitmap in appropriate format to device

	public void writeBmap(byte[] outBuff, int bytecount) {
		int counter = 0;
		Log.i(TAG, "bytecount:" + bytecount);
		imagePackets.clear();
		// escape sequence that starts the bitmap data
		imagePackets.add((byte) 0x1B);
		imagePackets.add((byte) 0x1B);
		imagePackets.add((byte) 1);
		imagePackets.add((byte) 0x1B);
		imagePackets.add((byte) 0x56);
		imagePackets.add((byte) 1);
		imagePackets.add((byte) 0);
		// After the header, a 4-byte block header 1B 56 01 00 is inserted before every run of
		// bytecount image bytes; for example, 10 bytes with bytecount 4 give runs of 4, 4 and 2,
		// with two extra headers.
		for (int bufferLength = 0; bufferLength != outBuff.length; bufferLength++) {
			// When bytecount is 0 or negative, counter never equals it, so no block headers follow
			// the first.
			if (counter == bytecount) {
				imagePackets.add((byte) 0x1B);// send this every bytecount bytes
				imagePackets.add((byte) 0x56);
				imagePackets.add((byte) 1);
				imagePackets.add((byte) 0);
				counter = 0;
			}
			imagePackets.add(outBuff[bufferLength]);// buff contains image bytes
			counter++;
		}

		// Twelve line feeds (byte 10) follow the image data.
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10);
		imagePackets.add((byte) 10); // row feeds to end of imageprint

		byte[] tekBytes = new byte[imagePackets.size()];
		// The Byte list is copied into a primitive array because OutputStream.write needs byte[].
		for (int i = 0; i < imagePackets.size(); i++) {
			tekBytes[i] = imagePackets.get(i);
		}
		try {
			outStream.write(tekBytes);

		} catch (IOException e) {

		}

	}

	/** This is used for check the connection of bluetooth */
	public boolean streaming() {
		return (inStream != null) && (outStream != null);
	}/* * end streaming * */

	/** This is used to read the in stream of bluetooth */
	public String read() {
		// initialize read string
		String inStr = "";

		// check if we there is a connection
		if (!streaming()) {
		} else {
			try {
				// check if there is anything in the stream
				if (inStream.available() > 0) {
					// there is something in the stream
					byte[] inBuffer = new byte[1024];
					// read the information in the stream and return the number
					// of bytes
					int bytesRead = inStream.read(inBuffer);
					// put the information in a string
					inStr = new String(inBuffer, "ASCII");
					// cap the string so there is no extra nulls at the end
					inStr = inStr.substring(0, bytesRead);
				}
			} catch (IOException e) {
				inStr = "";
			}
		}
		return inStr;
	}/* * end read * */

	/** This is used to close bluetooth * */
	public void close() {
		// try to close the socket; there is none when the adapter was off or the address invalid
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) { // not able to close the bluetooth
									// connection
		}
	}/* * end close * */

	public void closeStream() {
		try {
			inStream.close();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
