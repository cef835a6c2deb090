/*
 * Sends docket output to a paired Bluetooth printer through the ZenratoBlue class. A device
 * address comes from the bonded-device list. One of the Print overloads then opens a connection,
 * switches it to streaming, writes bytes, waits one second and closes. The list overload prints
 * the lines held in Pages.Paper, up to Pages.NumberOfLinesPrinted, and reports a text status,
 * while the string overload reports numeric codes. Images pass through scaleBitmap, toGrayscale
 * and getBytesFromBitmap, in that order, to become a bit array for writeBmap.
 */
package com.ie.dpsystems.dockets;

import Zenrato.BitArray;
import Zenrato.ZenratoBlue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Bluetooth printing through ZenratoBlue, for text lines and for bitmaps scaled to 576 pixels
 * wide.
 */
public class BtPrinter {

	//----------------------------------------------------------------------------------
	public static String PrinterSelect(){
	//----------------------------------------------------------------------------------
		return chosenDev();
	}
		
	//----------------------------------------------------------------------------------
	public static String PrinterSelect_ver_1(){
	//----------------------------------------------------------------------------------
        String btid = "10:00:E8:C0:B8:10";
        List<String> s = new ArrayList<String>();
        // Returns the fixed address when at least one device is bonded. It returns an empty string
        // when none is bonded, or when the adapter query throws, as on a device with no Bluetooth
        // adapter where getDefaultAdapter returns null.
        try {
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		    for(BluetoothDevice bt : pairedDevices)
		    {
		     s.add(bt.getName());
		    }
		}
		catch (Exception e) {
			return "";
		}
        
	    if (s.size()==0) btid = "";
	        	    
	    return btid;
	}
		
	
	//----------------------------------------------------------------------------------------
	public static String chosenDev() {
	//----------------------------------------------------------------------------------------
		String deviceBTAddress = "";
		
		// Picks the first device the bonded set's iterator yields. That set has no defined order,
		// so with several paired devices the choice is not tied to a particular printer. Returns
		// an empty string when none are paired.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if(pairedDevices.size() > 0)
		{
		 Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
		 if (iterator.hasNext())
		 {
		   BluetoothDevice device = iterator.next();
		   deviceBTAddress = device.getAddress();
		 }
		}
		return deviceBTAddress;
		
	}

	//----------------------------------------------------------------------------------------
	static public String Print(String MacAddress, List<String> Text2Write)  {
	//----------------------------------------------------------------------------------------
		
		 int yCount = Pages.NumberOfLinesPrinted();
		 // Prints Pages.Paper rows 0 to NumberOfLinesPrinted()-1, each followed by a newline.
		 // Returns "done!", "BT Printer bad reply", or the warning for the stage that threw.
		 String temp;
		 Boolean PrintedOk = true;
		 // ReturnWarn is advanced before each stage so the catch reports where it failed. Example:
		 // if the constructor throws, "Unable to connect to BT Printer!" comes back; a throw
		 // inside streaming() gives "Unable to stream to BT Printer!".
		 String ReturnWarn = "Unable to connect to BT Printer!";
		 ZenratoBlue printer = null;
		 try {
			 
			 printer =  new ZenratoBlue(MacAddress);
			 ReturnWarn = "Unable to stream to BT Printer!";
			 printer.streaming();
			
			 for (int y = 0; y < yCount; y++){
				 ReturnWarn = "Unable to write to BT Printer";
				 temp =  Pages.Paper.get(y).toString() + "\n";
				 
				 // ESC K BEL followed by "x" becomes plain ESC K BEL
				 temp = temp.replace(	Character.toString((char)27) + 
						 				Character.toString((char) 75) + 
						 				Character.toString((char) 7) +
						 				"x" ,
						 				Character.toString((char)27) + 
		 				 				Character.toString((char) 75) + 
		 				 				Character.toString((char) 7));
				 // Encodes with the platform default charset.
				 byte[] b =  temp.getBytes();
				 // Each write overwrites PrintedOk, so the bad-reply branch depends on the result
				 // of the last line written. With a line count of zero nothing is written and
				 // PrintedOk stays true.
				 PrintedOk = printer.write(b);
			 }
			 ReturnWarn = "BT Printer connection lost";
			 System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+PrintedOk.toString());
			 // The one-second pause before close gives the printer time to take the data. On a bad
			 // reply the connection is closed at once.
			 if (PrintedOk == true){   			
	   			 Thread.sleep(1000);
	   			 printer.close();
	   			 return "done!" ;
			 }
			 printer.close();
			 return "BT Printer bad reply";
			
		 } catch (Exception e) {
			 // printer is still null only when the constructor itself threw.
			 if (printer != null) printer.close();
			 return ReturnWarn ;
		 } 

	}

	//----------------------------------------------------------------------------------------
	static public int Print(String MacAddress, String Text2Write) {
	//----------------------------------------------------------------------------------------
        
		int ReturnCode = 0;
		// Return codes: 0 printed, 1 connect failed, 2 streaming failed, 3 write threw, -3 write
		// returned false, and 4 an exception during the final wait or close. On codes 2 and 3 the
		// connection is closed before returning.
		ZenratoBlue printer;
		Boolean PrintedOk = true;
		try {
				printer =  new ZenratoBlue(MacAddress);
		} catch (Exception e) {
			// ************************************************************************** connect to printer
			return 1;
		}
		
		try {
			printer.streaming();
		} catch (Exception e) {
			printer.close();
			return 2;
		}
		
		try {
			byte[] b1 =  Text2Write.getBytes();
			PrintedOk = printer.write(b1);
		} catch (Exception e) {
			//********************************************************************************************** write
			printer.close();
			return 3;
		}
        
     
        // An interrupt during the one-second wait lands in the catch and returns 4, and the close
        // after it is skipped.
        try {		
	   			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+PrintedOk.toString());
	   			if (PrintedOk == true) {
	   				//********************************************************************************************* Disconnect
	   				Thread.sleep(1000);
	   				printer.close();
	   			}
	   			else {
	   				 printer.close();
	   				 ReturnCode = -3; // "Bad reply"
	   			}
	  
        	   return ReturnCode;
        	   
         } catch (Exception e) {
        	 //********************************************************************************** Excepton connecting at end_
		   return 4;
		 } 
		
	}
	
	//----------------------------------------------------------------------------------------
	public static void PrintBMP(String MacAddress, String pathName) {
	//----------------------------------------------------------------------------------------
        // decodeFile returns null for an unreadable file, and then nothing is printed.
        Bitmap scaledmap = BitmapFactory.decodeFile(pathName);
        if (scaledmap == null) return;
        // The image is stretched or shrunk to 576 pixels wide, desaturated, then reduced to one
        // bit per pixel.
        byte[]  b = getBytesFromBitmap(toGrayscale(scaleBitmap(scaledmap)));
        ZenratoBlue printer = new ZenratoBlue(MacAddress);
        printer.streaming();
		// streaming() is called twice, and only the second call's result decides whether writeBmap
		// runs. The one-second wait and the close happen either way.
		if (printer.streaming())
		{
             int print_widths = 100;
			 printer.writeBmap(b ,  print_widths);
		}                
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		printer.close();
	
	}

	//----------------------------------------------------------------------------------
    private static byte[] getBytesFromBitmap(Bitmap bmp) {
 
        // Pixels are read row by row, so entry i is the pixel at column i mod width, row i div
        // width. Example: a 576-by-10 image yields 5760 values and 5760 bits.
        int[] data = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(data, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        BitArray bits = new BitArray(bmp.getWidth()*bmp.getHeight());
        byte[] bs = new byte[data.length/8];
 
        for (int i = 0; i < data.length; i ++ ) {
            // Only exact opaque white (0xFFFFFFFF) and fully transparent black (0) stay blank.
            // Every other value, including light grey, becomes a set bit.
            if (data[i] == 0xFFFFFFFF || data[i] == 0) {
                bits.set(i, false);
            } else {
                bits.set(i, true);
            }
        }
        return bits.toByteArray();
    }
	
	//----------------------------------------------------------------------------------
    public  static Bitmap loadBitmap(Class clazz, String resouceName) {
    //----------------------------------------------------------------------------------
        InputStream input = clazz.getResourceAsStream(resouceName);
        // 8192 is the buffer size in bytes; decodeStream returns null when the data cannot be
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(input, 8192));
        return bitmap;
    }
  
	//----------------------------------------------------------------------------------
    public static Bitmap toGrayscale(Bitmap bmpOriginal)
    {        
      int height, width; 
      height = bmpOriginal.getHeight();
      width = bmpOriginal.getWidth(); 
      // The copy keeps the source size, with four bits per channel. Drawing through a
      // zero-saturation colour matrix turns each pixel into its grey level while alpha is kept.
      Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
      Canvas c = new Canvas(bmpGrayscale);
      Paint paint = new Paint(); 
      ColorMatrix cm = new ColorMatrix(); 
      cm.setSaturation(0); 
      ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); 
      paint.setColorFilter(f); 
      c.drawBitmap(bmpOriginal, 0, 0, paint); 
      return bmpGrayscale; 
    }
    
    //----------------------------------------------------------------------------------
	public static Bitmap scaleBitmap(Bitmap bitmap) {
	//----------------------------------------------------------------------------------

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Width is forced to 576 pixels while height is kept, so the aspect ratio changes.
		// Example: a 288-by-100 image gets scaleWidth 2.0 and scaleHeight 1.0 and comes back 576
		// by 100.
		int nib_widths = 576;
		int newWidth =  nib_widths;
		int newHeight = bitmap.getHeight();

	// calculate the scale
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

	// createa matrix for the manipulation
		Matrix matrix = new Matrix();
	// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

	// recreate the new Bitmap
		Bitmap smallerMap = Bitmap.createBitmap(bitmap, 0, 0,
		width, height, matrix, true);
	
		// The true argument to createBitmap turns on filtering, which smooths the resampled
		// pixels.
		return smallerMap;
	}
	
}
