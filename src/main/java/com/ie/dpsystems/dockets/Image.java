/*
 * Downloads product images from a web service into files under the public Downloads/pImages
 * folder, and records their paths in the Products table through InputBox SQL calls. It also keeps
 * a company configuration JSON in the Company table, which the CanUse_ and UserCan_ flags parse on
 * every call. It syncs four-digit box PIN rows in AsmEngCodeAuto in both directions, and it holds
 * bitmap, file and preference helpers. Each sync pass follows the same order: fetch a DTO, turn
 * its bare FileName into a full path, write the decoded bytes, then update the table.
 * UpdateSqLiteProductImage blanks Thumbnail so that UpdateProductsWithImageButNothumb later builds
 * a 64x64 thumbnail for that row.
 */
package com.ie.dpsystems.dockets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.specialprices.SyncNotificationManager;
import com.ie.dpsystems.webservice.common.ErrorResultServer;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Image {

	public static String GV_FullImagePathFileName = "";

	/**
	 * Shared generator behind Rnd, which picks each digit of a generated box PIN.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Non-static inner DTO. Code here builds these types through an Image instance (image.new
	 * ...), and SimpleNETWebServiceConnector fills them from replies. FileName arrives from the
	 * server as a bare name, and the sync loops overwrite it with the full path before writing the
	 * file and the table.
	 */
	public class ImageDTO {
		public String UniqueID;
		public String FileName;
		public String ThumbImageBase64String;
	}

	/**
	 * Full-size counterpart of ImageDTO, returned by the ProductImage call and listed in
	 * FullImagesDTO. Base64String2PngFile accepts it with a bare or full FileName.
	 */
	public class FullImageDTO extends ErrorResultServer{
		public String UniqueID;
		public String FileName;
		public String FullImageBase64String;
	}

	/**
	 * Passes the result of getOutputMediaFile straight to Uri.fromFile, including the null it
	 * returns when the folder cannot be created.
	 */
	public static Uri getOutputMediaFileUri() {
		return Uri.fromFile(getOutputMediaFile());
	}

	/**
	 * Only names the file and does not create it. The name has one-second resolution, for example
	 * IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second return the same path.
	 */
	private static File getOutputMediaFile() {

		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"ASM_DevicePhoto");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// mkdirs is only attempted when the folder is absent; a failed create ends the method
			// with null.
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;

		mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");

		return mediaFile;

	}


	/**
	 * Reads the stored time of the classes.dex entry inside the installed package file
	 * (ai.sourceDir) and formats it as day/abbreviated month/year hour:minute. Any failure,
	 * including a missing entry (ze is null, so getTime throws), returns the empty string.
	 */
	public static String GetApkBuildTimeStamp(Context context) {
		String str = "";

		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), 0);
			ZipFile zf = new ZipFile(ai.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			long time = ze.getTime();
			str = new SimpleDateFormat("dd/MMM/yyyy HH:mm")
					.format(new java.util.Date(time));
			zf.close();
		} catch (Exception e) {
		}

		return str;
	}	
	public static String GetProductFullImageFileNameFromSqlLite(String pUID) {

		// Single quotes in the id are doubled so the SQL literal stays closed; for example AB'C
		// becomes 'AB''C'.
		String FullSizeImage = InputBox.SqlSelect("SELECT FullSizeImage FROM Products WHERE UniqueID = '" + pUID.toString().trim().replace("'", "''") + "'",  "FullSizeImage");
		
		Log.d("WTF","GetProductFullImageFileNameFromSqlLite = ");
		// Null and blank results both come back as null, so callers need test only one case.
		if (FullSizeImage == null) {
			Log.d("WTF","GetProductFullImageFileNameFromSqlLite = NULL");
			FullSizeImage = null;
		}
		else if (FullSizeImage.trim().length() ==0) {
			Log.d("WTF","GetProductFullImageFileNameFromSqlLite = NULL");
			FullSizeImage = null;
		}
		else {
			Log.d("WTF","GetProductFullImageFileNameFromSqlLite = " + FullSizeImage);
		}

		return FullSizeImage;
	}

	
	
	/**
	 * Same lookup as GetProductThumbnailFromSqlLite, but matched on ProductCode, trimmed and
	 * quote-doubled; returns null for a missing or blank Thumbnail.
	 */
	public static String GetProductThumbnailFromSqlLiteByCode(String pCODE) {

		String Thumbnail = InputBox.SqlSelect("SELECT Thumbnail FROM Products WHERE ProductCode = '" + pCODE.toString().trim().replace("'", "''") + "'",  "Thumbnail");
		
		if (Thumbnail == null) {
			Log.d("WTF","GetProductThumbnailFromSqlLiteByCode = NULL");
			Thumbnail = null;
		}
		else if (Thumbnail.trim().length() ==0) {
			Log.d("WTF","GetProductThumbnailFromSqlLiteByCode = NULL");
			Thumbnail = null;
		}
		else {
			Log.d("WTF","GetProductThumbnailFromSqlLiteByCode = " + Thumbnail);
		}

		return Thumbnail;
	}
	
	
	/**
	 * Returns the stored Thumbnail path for a product UniqueID, or null when the column is null or
	 * blank.
	 */
	public static String GetProductThumbnailFromSqlLite(String pUID) {

		String Thumbnail = InputBox.SqlSelect("SELECT Thumbnail FROM Products WHERE UniqueID = '" + pUID.toString().trim().replace("'", "''") + "'",  "Thumbnail");
		
		if (Thumbnail == null) {
			Log.d("WTF","GetProductFullImageFileNameFromSqlLite = NULL");
			Thumbnail = null;
		}
		else if (Thumbnail.trim().length() ==0) {
			Log.d("WTF","GetProductFullImageFileNameFromSqlLite = NULL");
			Thumbnail = null;
		}
		else {
			Log.d("WTF","GetProductFullImageFileNameFromSqlLite = " + Thumbnail);
		}

		return Thumbnail;
	}
	
	
	/**
	 * Bulk thumbnail pass: one ProductsThumbnails call returns every thumbnail. Each entry with a
	 * non-empty FileName is written under the images folder, and its path is stored in
	 * Products.Thumbnail. Entries with a null or empty FileName are skipped.
	 */
	public static void GetProductsThumbnailsFromWebservicetoSqLite(
			String serverName, Context context) {

		Log.d("WTF", "-----------------------------------------------");

		ImagesDTO iDTO = GetAllABMProductsThumbnails(serverName, context);

		// A null reply fails the loop test at once, so a failed web call just ends the pass with
		// nothing written.
		for (int i = 0; iDTO != null && i < iDTO.iDTOs.length; i++) {
			
			if (iDTO.iDTOs[i].FileName != null) {
				if (iDTO.iDTOs[i].FileName.equals("") == false) {
	
					Log.d("WTF", iDTO.iDTOs[i].UniqueID.toString() + "  "
							+ iDTO.iDTOs[i].FileName.toString());
					// The DTO's FileName is replaced in place, so both the file write and the
					// UPDATE below use the same full path, for example a.png becomes
					// <Downloads>/pImages/a.png.
					iDTO.iDTOs[i].FileName = PublicImagesFolderPath() + "/"
							+ iDTO.iDTOs[i].FileName;
	
					// ---- Save image as png file ------------------------------------------------
					Base64String2PngFile(iDTO.iDTOs[i], context);
	
					// ---- Update Products table with image png file name ------------------------
					UpdateSqLiteProductThumbnail(iDTO.iDTOs[i]);
	
				}
			}
			

		}

		Log.d("WTF", "-----------------------------------------------");
		
	}

	/**
	 * Per-product thumbnail pass: it asks the server only for rows whose Thumbnail is empty,
	 * making one ProductThumbnailAndroid call per such row.
	 */
	public static void GetProductsThumbnailsFromWebservicetoSqLiteOneAtaTime(String serverName, Context context) {
		try {

			InputBox.SqlRecordDTO[] s = InputBox.SqlSelect("SELECT UniqueId, Thumbnail FROM Products");

			Log.d("WTF", "-----------------------------------------------");
			for (int i = 0; i < s.length; i++) {

				String UniqueId = s[i].Field[0].Value.toString();

				String ThumbNail = "";
				try {
					// A null column value makes toString throw; the empty catch leaves ThumbNail
					// as "", so null and empty are both treated as missing.
					ThumbNail = s[i].Field[1].Value.toString();
				} catch (Throwable t) {
				}

				if (ThumbNail.equals("")) {
					ImageDTO iDTO = GetAllABMProductsThumbnailsOneAtaTime(serverName, context, UniqueId);
					if ((iDTO != null)) {
						if (iDTO.FileName != null) {
							if ((!iDTO.FileName.equals(""))) {
								Log.d("WTF",
										iDTO.UniqueID.toString() + "  "
												+ iDTO.FileName.toString());
								iDTO.FileName = PublicImagesFolderPath() + "/"
										+ iDTO.FileName;
								Base64String2PngFile(iDTO, context);
								UpdateSqLiteProductThumbnail(iDTO);
							}
						}
					}

				}

			}

			Log.d("WTF", "-----------------------------------------------");

		} catch (Throwable t) {
			Log.d("WTF", t.toString());
		}

	}

	/**
	 * Fetches the full image for every record in s, whatever its current FullSizeImage. Field[0]
	 * of each record is read as the product id, which is the ProductId shape
	 * GetProductsPictureDiffDTO returns.
	 */
	public static void GetAllABMProductsImagesFromWebservicetoSqLiteOneAtaTimeViaProductsPictures(String serverName, Context context, InputBox.SqlRecordDTO[] s) {
		try {

			int NumNewImages = 0;
			try {
				// A null s makes length throw; NumNewImages stays 0 and the loop does nothing.
				NumNewImages = s.length;
			} catch (Exception e) {
			}
			
			Log.d("IMG_SYNC", "GetAllABMProductsImagesFromWebservicetoSqLiteOneAtaTimeViaProductsPictures : "
					+ "NumNewImages = " + NumNewImages);

			Log.d("IMG_SYNC", "-----------------------------------------------");
			for (int i = 0; i < NumNewImages; i++) {

				String UniqueId = s[i].Field[0].Value.toString();
				
				FullImageDTO iDTO = GetABMProductFullImage(serverName, context, UniqueId);
				
				if ((iDTO != null)) {
					if (iDTO.FileName != null) {
						if ((!iDTO.FileName.equals(""))) {
							Log.d("WTF",
									iDTO.UniqueID.toString() + "  "
											+ iDTO.FileName.toString());
							iDTO.FileName = PublicImagesFolderPath() + "/"
									+ iDTO.FileName;
							Base64String2PngFile(iDTO, context);
							// This UPDATE also blanks Thumbnail, so the row becomes a candidate
							// for UpdateProductsWithImageButNothumb.
							UpdateSqLiteProductImage(iDTO);
						}
					}
				}
			}

			Log.d("IMG_SYNC", "-----------------------------------------------");

		} catch (Throwable t) {
			Log.d("IMG_SYNC", "GetAllABMProductsImagesFromWebservicetoSqLiteOneAtaTimeViaProductsPictures : "
					+ "ERROR : " + t.toString());
		}

	}

	/**
	 * Per-product full image pass: only rows with an empty FullSizeImage are requested, one
	 * ProductImage call each.
	 */
	public static void GetAllABMProductsImagesFromWebservicetoSqLiteOneAtaTime(String serverName, Context context) {
		try {

			InputBox.SqlRecordDTO[] s = InputBox.SqlSelect("SELECT UniqueId, FullSizeImage FROM Products");

			Log.d("WTF", "-----------------------------------------------");
			for (int i = 0; i < s.length; i++) {

				String UniqueId = s[i].Field[0].Value.toString();

				String FullSizeImage = "";
				try {
					// As in the thumbnail pass, a null column throws on toString and is left as
					// "".
					FullSizeImage = s[i].Field[1].Value.toString();
				} catch (Throwable t) {
				}

				if (FullSizeImage.equals("")) {
					FullImageDTO iDTO = GetABMProductFullImage(serverName, context, UniqueId);
					if (iDTO != null && iDTO.FileName != null) {
						if ((!iDTO.FileName.equals(""))) {
							Log.d("WTF",
									iDTO.UniqueID.toString() + "  "
											+ iDTO.FileName.toString());
							iDTO.FileName = PublicImagesFolderPath() + "/"
									+ iDTO.FileName;
							Base64String2PngFile(iDTO, context);
							UpdateSqLiteProductImage(iDTO);
						}
					}

				}

			}

			Log.d("WTF", "-----------------------------------------------");

		} catch (Throwable t) {
			Log.d("WTF", t.toString());
		}

	}
	

	public static void GetAllABMProductsImagesFromWebservicetoSqLite(
			String serverName, Context context, Activity activity) {

		boolean OnlyUsewiFiForImages = false;
		if ((OnlyUsewiFiForImages == false) || (WiFi_IsConnected(context))) {

			Log.d("WTF", "-----------------------------------------------");

			// One ProductsImages call returns all full images at once; each non-empty FileName is
			// prefixed with the images folder, written, then stored in Products.FullSizeImage.
			FullImagesDTO iDTO = GetAllABMProductsImages(serverName, context);

			for (int i = 0; iDTO != null && i < iDTO.fiDTOs.length; i++) {
				
				if (iDTO.fiDTOs[i].FileName != null) {
					if (iDTO.fiDTOs[i].FileName.equals("") == false) {
	
						Log.d("WTF", iDTO.fiDTOs[i].UniqueID.toString() + "  "
								+ iDTO.fiDTOs[i].FileName.toString());
						iDTO.fiDTOs[i].FileName = PublicImagesFolderPath() + "/"
								+ iDTO.fiDTOs[i].FileName;
		
						// ---- Save image as png file ------------------------------------------------
						Base64String2PngFile(iDTO.fiDTOs[i], context);
		
						// ---- Update Products table with image png file name ------------------------
						UpdateSqLiteProductImage(iDTO.fiDTOs[i]);
		
					}
				}
			}

			Log.d("WTF", "-----------------------------------------------");

		} else{
			try {
				final Context cm = context;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(cm, "Full size ABM products images only sync on WIFI!", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
			}			
		}

	}

	/**
	 * Reports whether the Wi-Fi network info says connected. Any exception, such as a missing
	 * system service or a null NetworkInfo, is logged and gives false.
	 */
	public static boolean WiFi_IsConnected(final Context cm) {
		boolean WIFI_on = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) cm
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = conn
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			WIFI_on = wifi.isConnected();
		} catch (Exception e) {
			Log.d("WiFi_IsConnected()", e.toString());
		}
		return WIFI_on;
	}

	/**
	 * Stores the full image path and clears Thumbnail in the same statement.
	 * UpdateProductsWithImageButNothumb selects rows with an empty Thumbnail, so it regenerates
	 * the thumbnail from the new file. Both values are trimmed and quote-doubled.
	 */
	public static void UpdateSqLiteProductImage(FullImageDTO fiDTO) {
		String sql = "";
		sql = sql + " UPDATE Products SET";
		sql = sql + " FullSizeImage = '" + fiDTO.FileName.toString().trim().replace("'", "''")
				+ "'";
		sql = sql + ",Thumbnail = ''";
		sql = sql + " WHERE UniqueID = '"
				+ fiDTO.UniqueID.toString().trim().replace("'", "''") + "'";
		Log.d("IMG_SYNC", "UpdateSqLiteProductImage : " + sql);
		InputBox.SqlRun(sql);
	}

	/**
	 * Stores the thumbnail path for a row matched by UniqueID; the path is trimmed and
	 * quote-doubled like the id.
	 */
	public static void UpdateSqLiteProductThumbnail(ImageDTO iDTO) {
		String sql = "";
		sql = sql + " UPDATE Products SET";
		sql = sql + " Thumbnail = '" + iDTO.FileName.toString().trim().replace("'", "''") + "'";
		sql = sql + " WHERE UniqueID = '"
				+ iDTO.UniqueID.toString().trim().replace("'", "''") + "'";
		InputBox.SqlRun(sql);
	}
	

	/**
	 * Root folder for downloaded product images: the shared public Downloads directory.
	 */
	public static File PublicFolder() {
		File fldr = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return fldr;
	}

	public static File PublicImagesFolder() {
		File fldr = PublicFolder();
		File imagesFolder = new File(fldr, "pImages");
		// mkdirs runs on every call and returns false without error when the folder already
		// exists. This matters because Write2SpecificFolder opens a FileOutputStream, which does
		// not create missing parent folders.
		imagesFolder.mkdirs();
		return imagesFolder;
	}

	public static String PublicImagesFolderPath() {
		File fldr = PublicImagesFolder();
		return fldr.toString();
	}

	
	public static void SetImageViewToThumbnail(ImageView iv) {
		// Fixed file name looked up inside the images folder by the one-argument overload.
		String ThumbNailFileName = "5.thumb.png";

			SetImageViewToThumbnail(iv, ThumbNailFileName);		
	}
	
	public static String GetThumbnailFileNameFromProductsSqlByProductCode(String ProductCode) {
		String ThumbNailFileName = "";
		
		
		return ThumbNailFileName;
	}
	/**
	 * Looks up the stored Thumbnail path by product code. BitmapFactory.decodeFile receives that
	 * stored value as it is, and the sync passes store it as a full path. Errors are logged under
	 * THUMB and the ImageView is left unchanged.
	 */
	public static void SetImageViewToThumbnailFromProductCode(ImageView iv, String ProductCode) {

		// read Products table thumbnail path
		String ThumbNailFileName = GetProductThumbnailFromSqlLiteByCode(ProductCode);
		String folderPath = PublicImagesFolderPath();
		String imagePath = folderPath + "/" + ThumbNailFileName;

		try {

				Bitmap image = BitmapFactory.decodeFile(ThumbNailFileName);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(image);
				iv.setImageDrawable(bitmapDrawable);
				Log.d("THUMB", "image set: " + ProductCode + " " + ThumbNailFileName);
				
				
			
		} catch (Throwable t) {
			Log.d("THUMB", "image FAIL:" + ProductCode + " " + t.toString());
		}
		

	}	

	/**
	 * ThumbNailFileName is relative to the images folder. decodeFile returns null for a missing or
	 * undecodable file, so the view then gets a drawable with no bitmap rather than an exception.
	 */
	public static void SetImageViewToThumbnail(ImageView iv, String ThumbNailFileName) {

		String folderPath = PublicImagesFolderPath();
		String imagePath = folderPath + "/" + ThumbNailFileName;

		try {

				Bitmap image = BitmapFactory.decodeFile(imagePath);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(image);
				iv.setImageDrawable(bitmapDrawable);
				
			
		} catch (Throwable t) {
			Log.d("WTF", t.toString());
		}
		

	}	

	
	
	public static void Write2SandBoxFolder(Context context, String fileName,
			byte[] decodedString) {

	}
	
	/**
	 * fileName is used as the complete path, and an existing file is overwritten. Errors are
	 * printed and not rethrown, so callers cannot tell whether the write happened.
	 */
	public static void Write2SpecificFolder(Context context, String fileName, byte[] fileBytes) {
		
		File f = new File(fileName);
		
		try {
	        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
	        bos.write(fileBytes);
	        bos.flush();
	        bos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes the thumbnail base64 and writes the bytes unchanged to i.FileName, so no PNG
	 * conversion takes place whatever the extension. A null string writes nothing, yet the calling
	 * loops still store the path. Malformed base64 throws IllegalArgumentException from
	 * Base64.decode, which is logged here.
	 */
	public static void Base64String2PngFile(ImageDTO i, Context context) {
		byte[] decodedString = null;
		try {
			
				try {
					
					if (i.ThumbImageBase64String != null) {
					Log.d("WTF", ">>>>>>>>>>>>>>>>>> Base64String2PngFile = " + i.FileName);
					decodedString = Base64.decode(i.ThumbImageBase64String, Base64.DEFAULT);					
				Write2SpecificFolder( context,i.FileName, decodedString );
					}

				} catch (Exception e) {
					Log.d("WTF", "****************** e= " + e.toString());
				}
			

		} finally {
			
		}

	}		
	
	public static String Base64String2PngFile(FullImageDTO i, Context context) {
		// The image buttons pass the server's bare file name; it goes into the public images
		// folder, where the sync loops put their files, and that path is what is stored and returned.
		if (!i.FileName.startsWith(File.separator))
			i.FileName = PublicImagesFolderPath() + "/" + i.FileName;
		byte[] decodedString = null;
		try {
			
			try {
				// With a null FullImageBase64String no file is written, but the path is still
				// returned below.
				if (i.FullImageBase64String != null) {
					Log.d("WTF", ">>>>>>>>>>>>>>>>>> Base64String2PngFile = " + i.FileName);
					decodedString = Base64.decode(i.FullImageBase64String, Base64.DEFAULT);
					
					Write2SpecificFolder( context,i.FileName, decodedString );
					
				}

			} catch (Exception e) {
				Log.d("WTF", "****************** e= " + e.toString());
			}

		} finally {
			
		}
		
		// The returned path is the one written, or the one that would have been. Paths already
		// prefixed by the sync loops are absolute, so they pass the startsWith test unchanged and
		// are not prefixed twice.
		return i.FileName;
	}

	
	/**
	 * Reply of the ProductsThumbnails call; iDTOs holds one entry per product.
	 */
	public class ImagesDTO extends ErrorResultServer {
		public ImageDTO[] iDTOs;
	}

	
	/**
	 * Reply of the ProductsImages call; fiDTOs holds one entry per product.
	 */
	public class FullImagesDTO extends ErrorResultServer {
		public FullImageDTO[] fiDTOs;
	}

	/**
	 * Single-thumbnail reply; GetAllABMProductsThumbnailsOneAtaTime returns only its inner iDTO.
	 */
	public class ImageWebDTO extends ErrorResultServer {
		public ImageDTO iDTO;
	}
	
	
	/**
	 * Sends the product UniqueId inside a DocketHistory.ParameterDTO to ProductImage. The result
	 * is null when the call throws. The sync notification is cancelled after either outcome.
	 */
	public static FullImageDTO GetABMProductFullImage(String serverName, Context context, String UniqueId) {
		
		DocketHistory docketHistory = new DocketHistory();
		DocketHistory.ParameterDTO pDTO = docketHistory.new ParameterDTO();
		pDTO.UniqueId = UniqueId;
		FullImageDTO replyDTO = null;
		
		try {
			String url = serverName + "/Service.asmx";

			SyncNotificationManager.ShowNotification(context);
			try {
				// The inner catch takes every error from the call, so the outer catch only sees
				// failures from ShowNotification.
				replyDTO =  SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "ProductImage", FullImageDTO.class, pDTO);
				Log.d("WTF", "ImagesDTO");
				// Sync Complete!
			} catch (Throwable t) {
				Log.d("WTF", Log.getStackTraceString(t));
			}
		} catch (Exception e) {
			Log.d("WTF", Log.getStackTraceString(e));
		}
		
		SyncNotificationManager.CancelNotification(context);

		return replyDTO;
	}	
	
	
	/**
	 * Parameterless ProductsImages call that returns every full image in one reply, or null when
	 * the call throws.
	 */
	public static FullImagesDTO GetAllABMProductsImages(String serverName, Context context) {

		FullImagesDTO replyDTO = null;
		
		try {
			String url = serverName + "/Service.asmx";

			SyncNotificationManager.ShowNotification(context);
			try {
				replyDTO =  SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "ProductsImages", FullImagesDTO.class);
				Log.d("WTF", "ImagesDTO");
				// Sync Complete!
			} catch (Throwable t) {
				t.printStackTrace();
			}

		} catch (Exception e) {
			// Only errors outside the inner try reach this toast, because the inner catch already
			// takes every Throwable from the web call.
			Toast.makeText(context,
					"No reply from WEBSERVICE for 'ProductsImages'",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		
		}
		
		return replyDTO;

	}

	
	/**
	 * Requests one product's thumbnail through ProductThumbnailAndroid. It unwraps the
	 * ImageWebDTO, so callers get the ImageDTO or null when the call failed.
	 */
	public static ImageDTO GetAllABMProductsThumbnailsOneAtaTime(String serverName, Context context, String UniqueId) {
		
		DocketHistory docketHistory = new DocketHistory();
		DocketHistory.ParameterDTO pDTO = docketHistory.new ParameterDTO();
		pDTO.UniqueId = UniqueId;
		
		ImageWebDTO replyDTO = null;
		
		try {
			String url = serverName + "/Service.asmx";

			SyncNotificationManager.ShowNotification(context);
			try {
				replyDTO =  SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "ProductThumbnailAndroid", ImageWebDTO.class, pDTO);
				Log.d("WTF", "ImagesDTO");
			} catch (Throwable t) {
				// The toast is raised from the calling thread, which holds only when this runs
				// where Toast.makeText can be used.
				Toast.makeText(context,
						"No reply from WEBSERVICE for 'ProductThumbnailAndroid'",
						Toast.LENGTH_LONG).show();
				t.toString();
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return replyDTO == null ? null : replyDTO.iDTO;
	}

	/**
	 * Parameterless ProductsThumbnails call; returns null when the call throws, after a toast.
	 */
	public static ImagesDTO GetAllABMProductsThumbnails(String serverName, Context context) {
		
		ImagesDTO replyDTO = null;
		
		try {
			String url = serverName + "/Service.asmx";

			SyncNotificationManager.ShowNotification(context);
			try {
				replyDTO =  SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "ProductsThumbnails", ImagesDTO.class);
				Log.d("WTF", "ImagesDTO");
				// Sync Complete!
			} catch (Throwable t) {
				Toast.makeText(context,
						"No reply from WEBSERVICE for 'ProductsThumbnails'",
						Toast.LENGTH_LONG).show();
				t.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return replyDTO;
	}

	/**
	 * Credentials sent with the company configuration request; UserName is text even for internal
	 * users.
	 */
	public class UserCredentialsDTO {
		public String UserName;
		public int UserType;
	}

	/**
	 * Builds credentials from the first asmusers row. For example, InternalUser 7 gives UserType 1
	 * and UserName "7"; InternalUser 0 switches to IDStaff with UserType 2. Any exception returns
	 * null, which GetCompanyConfigurationWrapperFromWeb still sends.
	 */
	public static UserCredentialsDTO GetUserCredentialsDTO() {
		Image image = new Image();
		UserCredentialsDTO uc = image.new UserCredentialsDTO();
		
		// Internal users: UserType 1, UserName = InternalUser number
		// External users: UserType 2, UserName = asmusers.IDStaff
		
		try {
			

			// SqlGetInt reads the InternalUser column of the first row; zero is the value that
			// selects the external branch.
			int InternalUserNo = DocketHistory.SqlGetInt("select InternalUser FROM asmusers LIMIT 1","InternalUser");
			if (InternalUserNo != 0) {
				// ----------------------------------------
				// InternalUser <> 0 THEN IS INTERNAL USER
				// ---------------------------------------
				uc.UserType = 1;
				uc.UserName = "" + InternalUserNo;
			}
			else {
				// ----------------------------------------
				// InternalUser = 0 THEN IS EXTERNAL USER
				// ---------------------------------------
				String ExternalUID = DocketHistory.SqlGetString("select IDStaff FROM asmusers LIMIT 1","IDStaff");
				
				// '#' is replaced with the quote-doubled IDStaff. A null IDStaff makes replace
				// throw, and the catch below then returns null.
				String StaffNo = DocketHistory.SqlGetString("SELECT StaffNo FROM STAFF WHERE ServerStaffUniqueId = '#' LIMIT 1".replace("#", ExternalUID.replace("'", "''")), "StaffNo");
				uc.UserType = 2;
				uc.UserName = ExternalUID.trim();												
				
				
			}

		} catch (Exception e) {
			String x = e.toString();
			x = x + x;
			uc = null;
		}
		return uc;
	}

	/**
	 * One entry of the picture diff. LastEditTime is an epoch value that is passed to
	 * InputBox.Epoc2Date, and only entries with HasPicture become ProductsPictures rows.
	 */
	public class ProductPictureDataDTO {
		public boolean HasPicture;
		public Long LastEditTime;
		public String ProductId;
	}

	/**
	 * Request body for GetProductsPicturesDiffDataAndroid: the epoch mark to compare against plus
	 * credentials, which the caller leaves null.
	 */
	public class ProductPictureLastTimeSync {
		public long SyncLastEditTime;
		public UserCredentialsDTO UserCredentials;
	}

	/**
	 * Reply holding the picture diff entries; a null ProductPictures array is counted as zero
	 * entries.
	 */
	public class ProductsPictureDiffDTO extends ErrorResultServer {
		public ProductPictureDataDTO[] ProductPictures;
	}
	
	//--------------
	// IMAGES SYNCH  =>>> THIS GOES TO THE 'ProductsPictures' SQL LITE TABLE
	//--------------
	public static InputBox.SqlRecordDTO[] GetProductsPictureDiffDTO(
			String serverName, Context context, Activity activity, Long SyncLastEditTime) {
		
		// Rebuilds ProductsPictures from the server diff and returns its ProductId rows for the
		// image fetch. The table always holds only the latest diff: it is emptied before the new
		// rows are inserted. The result is null when picture downloads are disabled.
		InputBox.SqlRecordDTO[] result = null;
		
		// With downloads disabled the table is cleared, so no stale rows survive for a later image
		// pass.
		if (!CanUse_DownloadProductsPictures()){
			Log.d("IMG_SYNC","GetProductsPictureDiffDTO : !CanUse_WebImages : DELETE FROM ProductsPictures");	
	    	InputBox.SqlRun("DELETE FROM ProductsPictures");
	    	result = null;
	    }
	    else {

		
	    // Zero means the caller gave no mark. The persisted SyncLastEditTime text, or its built-in
	    // default when absent or unreadable, is converted to epoch by InputBox.DateTime2Epoc.
	    if (SyncLastEditTime == (long)0) {
	    	String yyyy_mm_dd_hh_mm_ss = "1970-08-31 12:45:59";
			try {
				yyyy_mm_dd_hh_mm_ss = PersistantData.Get("SyncLastEditTime", "1970-08-31 12:45:59");
				Log.d("IMG_SYNC","GetProductsPictureDiffDTO : PersistantData.Get('SyncLastEditTime') = " + yyyy_mm_dd_hh_mm_ss);	
			} catch (Exception e) {	}
			SyncLastEditTime = InputBox.DateTime2Epoc(yyyy_mm_dd_hh_mm_ss);
	    }
	    
	    // S T A R T   W E B   C A L L 
	    
	    Log.d("IMG_SYNC","--------------------------------------------------------------------------------");
	    Log.d("IMG_SYNC", "S T A R T   W E B   C A L L");
		Log.d("IMG_SYNC", "GetProductsPictureDiffDTO : SyncLastEditTime = " + InputBox.Epoc2String(SyncLastEditTime));	    
		int NumNewImagesInTable = -1;
		int NumNewImagesFromWeb = -1;
		try {
			ProductsPictureDiffDTO iDTO;
			
			Log.d("IMG_SYNC", "-----------------------------------------------");
			// The DELETE below runs whether or not this call succeeded, so a failed call leaves an
			// empty table and an empty result.
			iDTO = GetProductsPictureDiffDTOFromWeb(serverName, context, SyncLastEditTime);
			
			InputBox.SqlRun("DELETE FROM ProductsPictures");
			Log.d("IMG_SYNC","GetProductsPictureDiffDTO : DELETE FROM ProductsPictures");	
			
			InputBox.SqlRecordDTO[] NewImagesInTable = InputBox.SqlSelect("SELECT ProductId FROM ProductsPictures");		
			try {
				NumNewImagesInTable = NewImagesInTable.length;
			} catch (Exception e) {
				NumNewImagesInTable = 0;
			}
					
			Log.d("IMG_SYNC","GetProductsPictureDiffDTO : " + "NumNewImages = " + NumNewImagesInTable + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
			Log.d("IMG_SYNC","--------------------------------------------------------------------------------");
			
			try {
				// A null reply or a null ProductPictures array makes length throw, which is
				// counted as 0 entries.
				NumNewImagesFromWeb = iDTO.ProductPictures.length;
			} catch (Exception e) {
				NumNewImagesFromWeb = 0;
			}
			
			Log.d("IMG_SYNC","GetProductsPictureDiffDTO : NumNewImages from WEB : " + NumNewImagesFromWeb);
			
			if (NumNewImagesFromWeb !=0) {
				for (int idx = 0; idx < NumNewImagesFromWeb; idx++) {
					
					String ProductId = iDTO.ProductPictures[idx].ProductId;
					boolean HasPicture = iDTO.ProductPictures[idx].HasPicture;					
					Long LastEditTime = iDTO.ProductPictures[idx].LastEditTime;
					
					// ----------------------------------------------------
					// 		SAVE DATA HEADER INFO INTO THE 'ProductsPictures
					// ----------------------------------------------------
					if (HasPicture) {
						// Date -> String
						Date d8 = InputBox.Epoc2Date(LastEditTime);
						// The epoch LastEditTime becomes a Date and then text through InputBox's
						// converters before insertion.
						String sLastEditTime = InputBox.Date2YYYY_MM_DD(d8);
						String sql = "INSERT INTO ProductsPictures (ProductId, HasPicture, LastEditTime, ThumbnailPictureLink, PictureLink) VALUES ('@ProductId', 1, '@LastEditTime', '', '')";
						// ProductId is quote-doubled; the date text is produced locally and
						// inserted without escaping. Link columns start empty.
						sql = sql.replace("@ProductId",ProductId.replace("'", "''"));
						sql = sql.replace("@LastEditTime", sLastEditTime);									
						Log.d("IMG_SYNC","GetProductsPictureDiffDTO : " + sql);
						InputBox.SqlRun( sql );
						Log.d("IMG_SYNC","GetProductsPictureDiffDTO : " + sql);
					}
				}
			}
			
			Log.d("IMG_SYNC",  "-----------------------------------------------");
		} catch (Exception e) {
			Log.d("IMG_SYNC",  "-----------------------------------------------");
		}
		
		
		// Read back into working memory all the 
		// new product image records from ProductsPictures table 
		result = InputBox.SqlSelect("SELECT ProductId FROM ProductsPictures");
		// result may be null or empty; the length is read inside a try so logging cannot end the
		// method.
		try {
			Log.d("IMG_SYNC","GetProductsPictureDiffDTO : NumNewImages after web read = " + result.length + "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		} catch (Throwable t) {
			Log.d("IMG_SYNC","GetProductsPictureDiffDTO : NumNewImages after web read = null<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		}
		
	    }

	
		
		return result;			
		
	} 

	/**
	 * Sends the epoch mark with null credentials and returns the server's picture diff, or null
	 * when the call throws.
	 */
	public static ProductsPictureDiffDTO GetProductsPictureDiffDTOFromWeb(
			String serverName, Context context, Long SyncLastEditTime) {
		Image image = new Image();
		
		ProductPictureLastTimeSync pDTO = image.new ProductPictureLastTimeSync();
		pDTO.SyncLastEditTime = SyncLastEditTime;
		
		pDTO.UserCredentials = null;
		
		ProductsPictureDiffDTO replyDTO = null;
		
		try {
			
			String url = serverName + "/Service.asmx";

			SyncNotificationManager.ShowNotification(context);
			try {
				replyDTO =  SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "GetProductsPicturesDiffDataAndroid", ProductsPictureDiffDTO.class, pDTO);
				// replyDTO is assigned before this log line. If ProductPictures is null the line
				// throws, the inner catch logs it, and the reply is still returned.
				Log.d("IMG_SYNC", "Images DIFF count = " + replyDTO.ProductPictures.length);
			} catch (Throwable t) {
				Log.d("IMG_SYNC", "Images DIFF err : " + t.toString());
				t.printStackTrace();
			}
			
		} catch (Exception e) {
			Log.d("IMG_SYNC", "Images DIFF err : " + e.toString());
        	Toast.makeText(context, "No reply from WEBSERVICE for 'GetProductsPicturesDiffData'", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
		return replyDTO;
	}
	
	/**
	 * Shared pattern of the flag methods: the value is true when no configuration is stored or it
	 * cannot be parsed, and otherwise the stored value. The primitive field boxes to a non-null
	 * Boolean, so the null test always passes once config exists. Each call re-reads and re-parses
	 * the Company row.
	 */
	public static boolean CanUse_ShowDashBoard() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.ShowDashBoard;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Clock on/off flag, following the pattern described at CanUse_ShowDashBoard.
	 */
	public static boolean CanUse_ClockOnOffEnabled() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.ClockOnOffEnabled;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Price loading flag, following the same pattern: true without a stored configuration,
	 * otherwise LoadPrices.
	 */
	public static boolean CanUse_LoadPrices() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.LoadPrices;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Timesheets flag; the stored TimesheetsEnabled value decides once a configuration parses.
	 */
	public static boolean CanUse_TimesheetsEnabled() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.TimesheetsEnabled;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Job loading flag, read from LoadJobs with the same fallback to true.
	 */
	public static boolean CanUse_LoadJobs() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.LoadJobs;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Version-two call loading flag, read from LoadCallsV2; true when no configuration is stored.
	 */
	public static boolean CanUse_LoadCallsV2() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.LoadCallsV2;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Call loading flag from LoadCalls, with the same true fallback.
	 */
	public static boolean CanUse_LoadCalls() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.LoadCalls;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Picture download flag. When false, GetProductsPictureDiffDTO clears ProductsPictures and
	 * returns null.
	 */
	public static boolean CanUse_DownloadProductsPictures() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.DownloadProductsPictures;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Customer balance flag from ShowCustomerBalance, true when no configuration is available.
	 */
	public static boolean CanUser_ShowCustomerBalance() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.ShowCustomerBalance;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Returns true without reading its arguments or the stored configuration.
	 */
	public static boolean CanUse_OffLineData(String serverName, final Context context) {
    	boolean canUse = true;
		return canUse;
	}
	
	/**
	 * Customer loading flag from LoadCustomers, following the shared flag pattern.
	 */
	public static boolean UserCan_LoadCustomers() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.LoadCustomers;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * Supplier loading flag from LoadSuppliers, true when the configuration is missing or
	 * unreadable.
	 */
	public static boolean UserCan_LoadSuppliers() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();	    		
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    						
    	if (config != null) {
    		Boolean setting = config.LoadSuppliers;
    		if (setting != null) {
    			if (setting == false) {
    				canUse = false;
    			}
    		}
    	}
    		
		return canUse;
	}
	
	/**
	 * Product loading flag from LoadProducts, following the same pattern.
	 */
	public static boolean UserCan_LoadProducts() {
    	boolean canUse = true;
    	
    	CompanyConfiguration config = null;
    	try {
    		config = Image.GetCompanyConfigurationWrapperFromSqlite();	
    		    		
    	} catch(Exception e) {
    		Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
    	}
    	if (config != null) {
	    	Boolean setting = config.LoadProducts;
	    	if (setting != null) {
	    		if (setting == false) {
	    			canUse = false;
	    		}
	    	}
    	}
    		
		return canUse;
	}
	
	/**
	 * With ForceRefreshFromWebService, the server copy is stored first. The returned value always
	 * comes from SQLite, so a failed refresh still yields the last stored configuration.
	 */
	public static CompanyConfiguration GetCompanyConfigurationWrapper(Context context, boolean ForceRefreshFromWebService) {
		
		CompanyConfiguration config = null;
		try {
			
			if (ForceRefreshFromWebService) {
				String serverName = DocketHistory.GetWebServerName();
				GetCompanyConfigurationWrapperFromWeb_ToSqlite(serverName, context);
			}
			config = GetCompanyConfigurationWrapperFromSqlite();
			
		} catch(Exception e) {
			Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
			config = null;
		}
		
		return config;
	}


	/**
	 * Gson fills these private fields by matching JSON keys to the exact field names. The flag
	 * methods of the outer class read the fields directly. A boolean key absent from the JSON
	 * leaves its field false, which turns that feature off.
	 */
	public class CompanyConfiguration {
		
		private boolean ShowDashBoard;
		private boolean LoadJobs;
		private boolean ShowCustomerBalance;
		private String[] ActionsSQLViews;
		private boolean LoadCalls;
		private boolean CanRunSupportScripts;
		private String[] TagsSQLViews;
		private String[] ProductsSQLViews;
		private boolean DownloadProductsPictures;
		private String[] DashBoardSQLViews;
		private String[] InternalUsersSQLViews;
		private String[] SuppliersSQLViews;
		private boolean ClockOnOffEnabled;
		private boolean LoadSuppliers;
		private String[] ExternalUsersSQLViews;
		private String[] CustomersSQLViews;
		private boolean LoadPrices;
		/**
		 * Nested JSON object mapped into ReceiptSlipConfiguration; it stays null when the key is
		 * absent.
		 */
		private ReceiptSlipConfiguration ReceiptSlipConfiguration;
		private boolean LoadProducts;
		private boolean TimesheetsEnabled;
		private boolean LoadCallsV2;
		private boolean CanSyncCustomersLocations;
		private boolean CanSyncElementsBookMarks;
		private String[] JobsSQLViews;
		private boolean DownloadOffLineData;
		private boolean LoadCustomers;
		
		
		public boolean getShowDashBoard() {
			return ShowDashBoard;
		}
		public void setShowDashBoard(boolean ShowDashBoard) {
			this.ShowDashBoard = ShowDashBoard;
		}
		public boolean getLoadJobs() {
			return LoadJobs;
		}
		public void setLoadJobs(boolean LoadJobs) {
			this.LoadJobs = LoadJobs;
		}
		public boolean getShowCustomerBalance() {
			return ShowCustomerBalance;
		}
		public void setShowCustomerBalance(boolean ShowCustomerBalance) {
			this.ShowCustomerBalance = ShowCustomerBalance;
		}
		public String[] getActionsSQLViews() {
			return ActionsSQLViews;
		}
		public void setActionsSQLViews(String[] ActionsSQLViews) {
			this.ActionsSQLViews = ActionsSQLViews;
		}
		public boolean getLoadCalls() {
			return LoadCalls;
		}
		public void setLoadCalls(boolean LoadCalls) {
			this.LoadCalls = LoadCalls;
		}
		public boolean getCanRunSupportScripts() {
			return CanRunSupportScripts;
		}
		public void setCanRunSupportScripts(boolean CanRunSupportScripts) {
			this.CanRunSupportScripts = CanRunSupportScripts;
		}
		public String[] getTagsSQLViews() {
			return TagsSQLViews;
		}
		public void setTagsSQLViews(String[] TagsSQLViews) {
			this.TagsSQLViews = TagsSQLViews;
		}
		public String[] getProductsSQLViews() {
			return ProductsSQLViews;
		}
		public void setProductsSQLViews(String[] ProductsSQLViews) {
			this.ProductsSQLViews = ProductsSQLViews;
		}
		public boolean getDownloadProductsPictures() {
			return DownloadProductsPictures;
		}
		public void setDownloadProductsPictures(boolean DownloadProductsPictures) {
			this.DownloadProductsPictures = DownloadProductsPictures;
		}
		public String[] getDashBoardSQLViews() {
			return DashBoardSQLViews;
		}
		public void setDashBoardSQLViews(String[] DashBoardSQLViews) {
			this.DashBoardSQLViews = DashBoardSQLViews;
		}
		public String[] getInternalUsersSQLViews() {
			return InternalUsersSQLViews;
		}
		public void setInternalUsersSQLViews(String[] InternalUsersSQLViews) {
			this.InternalUsersSQLViews = InternalUsersSQLViews;
		}
		public String[] getSuppliersSQLViews() {
			return SuppliersSQLViews;
		}
		public void setSuppliersSQLViews(String[] SuppliersSQLViews) {
			this.SuppliersSQLViews = SuppliersSQLViews;
		}
		public boolean getClockOnOffEnabled() {
			return ClockOnOffEnabled;
		}
		public void setClockOnOffEnabled(boolean ClockOnOffEnabled) {
			this.ClockOnOffEnabled = ClockOnOffEnabled;
		}
		public boolean getLoadSuppliers() {
			return LoadSuppliers;
		}
		public void setLoadSuppliers(boolean LoadSuppliers) {
			this.LoadSuppliers = LoadSuppliers;
		}
		public String[] getExternalUsersSQLViews() {
			return ExternalUsersSQLViews;
		}
		public void setExternalUsersSQLViews(String[] ExternalUsersSQLViews) {
			this.ExternalUsersSQLViews = ExternalUsersSQLViews;
		}
		public String[] getCustomersSQLViews() {
			return CustomersSQLViews;
		}
		public void setCustomersSQLViews(String[] CustomersSQLViews) {
			this.CustomersSQLViews = CustomersSQLViews;
		}
		public boolean getLoadPrices() {
			return LoadPrices;
		}
		public void setLoadPrices(boolean LoadPrices) {
			this.LoadPrices = LoadPrices;
		}
		public ReceiptSlipConfiguration getReceiptSlipConfiguration() {
			return ReceiptSlipConfiguration;
		}
		public void setReceiptSlipConfiguration(ReceiptSlipConfiguration ReceiptSlipConfiguration) {
			this.ReceiptSlipConfiguration = ReceiptSlipConfiguration;
		}
		public boolean getLoadProducts() {
			return LoadProducts;
		}
		public void setLoadProducts(boolean LoadProducts) {
			this.LoadProducts = LoadProducts;
		}
		public boolean getTimesheetsEnabled() {
			return TimesheetsEnabled;
		}
		public void setTimesheetsEnabled(boolean TimesheetsEnabled) {
			this.TimesheetsEnabled = TimesheetsEnabled;
		}
		public boolean getLoadCallsV2() {
			return LoadCallsV2;
		}
		public void setLoadCallsV2(boolean LoadCallsV2) {
			this.LoadCallsV2 = LoadCallsV2;
		}
		public boolean getCanSyncCustomersLocations() {
			return CanSyncCustomersLocations;
		}
		public void setCanSyncCustomersLocations(boolean CanSyncCustomersLocations) {
			this.CanSyncCustomersLocations = CanSyncCustomersLocations;
		}
		public boolean getCanSyncElementsBookMarks() {
			return CanSyncElementsBookMarks;
		}
		public void setCanSyncElementsBookMarks(boolean CanSyncElementsBookMarks) {
			this.CanSyncElementsBookMarks = CanSyncElementsBookMarks;
		}
		public String[] getJobsSQLViews() {
			return JobsSQLViews;
		}
		public void setJobsSQLViews(String[] JobsSQLViews) {
			this.JobsSQLViews = JobsSQLViews;
		}
		public boolean getDownloadOffLineData() {
			return DownloadOffLineData;
		}
		public void setDownloadOffLineData(boolean DownloadOffLineData) {
			this.DownloadOffLineData = DownloadOffLineData;
		}
		public boolean getLoadCustomers() {
			return LoadCustomers;
		}
		public void setLoadCustomers(boolean LoadCustomers) {
			this.LoadCustomers = LoadCustomers;
		}
		
		@Override
		public String toString()
		{
			return "ClassPojo [ShowDashBoard = "+ShowDashBoard+", LoadJobs = "+LoadJobs+", ShowCustomerBalance = "+ShowCustomerBalance+", ActionsSQLViews = "+ActionsSQLViews+", LoadCalls = "+LoadCalls+", CanRunSupportScripts = "+CanRunSupportScripts+", TagsSQLViews = "+TagsSQLViews+", ProductsSQLViews = "+ProductsSQLViews+", DownloadProductsPictures = "+DownloadProductsPictures+", DashBoardSQLViews = "+DashBoardSQLViews+", InternalUsersSQLViews = "+InternalUsersSQLViews+", SuppliersSQLViews = "+SuppliersSQLViews+", ClockOnOffEnabled = "+ClockOnOffEnabled+", LoadSuppliers = "+LoadSuppliers+", ExternalUsersSQLViews = "+ExternalUsersSQLViews+", CustomersSQLViews = "+CustomersSQLViews+", LoadPrices = "+LoadPrices+", ReceiptSlipConfiguration = "+ReceiptSlipConfiguration+", LoadProducts = "+LoadProducts+", TimesheetsEnabled = "+TimesheetsEnabled+", LoadCallsV2 = "+LoadCallsV2+", CanSyncCustomersLocations = "+CanSyncCustomersLocations+", CanSyncElementsBookMarks = "+CanSyncElementsBookMarks+", JobsSQLViews = "+JobsSQLViews+", DownloadOffLineData = "+DownloadOffLineData+", LoadCustomers = "+LoadCustomers+"]";
		}
	}


	/**
	 * Receipt slip settings nested inside CompanyConfiguration; Gson fills these public fields
	 * from the same JSON.
	 */
	public class ReceiptSlipConfiguration
	{
	    public boolean CallTypeVisible;
	    public String Header;
	    public boolean PrintCallNumber;
	    public boolean ReferenceVisible;
	}	 

	/**
	 * Carries the configuration as raw JSON text; that text is stored unparsed in
	 * Company.AbmMobileConfiguration.
	 */
	public class CompanyConfigurationWrapper extends ErrorResultServer {
		public String JsonConfiguration;
	}

	
	/**
	 * Stores the raw JSON: it inserts when Company has no rows, and otherwise runs an UPDATE with
	 * no WHERE, which touches every Company row. Quotes in the JSON are doubled. A null wrapper
	 * throws on c.JsonConfiguration and is logged.
	 */
	public static void PutCompanyConfigurationWrapperToSqlite(CompanyConfigurationWrapper c) {
		try {
			Gson gson = new Gson();
			String json = c.JsonConfiguration;
			
			InputBox.SqlRecordDTO[] r = InputBox.SqlSelect("SELECT AbmMobileConfiguration FROM Company");
			
			String s;
			if ((r==null) || (r.length==0)) {
			   s = "INSERT INTO Company (AbmMobileConfiguration) VALUES ('@AbmMobileConfiguration')" ;
			}
			else {
			   s = "UPDATE Company SET AbmMobileConfiguration = '@AbmMobileConfiguration' " ;
			}
			s = s.replace("@AbmMobileConfiguration", json.replace("'", "''"));
			InputBox.SqlRun(s);
	
		} catch(Exception e) {
			Log.d("WTF", "GetCompanyConfigurationWrapper err: " + e.toString());
		}
	}

	/**
	 * Parses the first Company row's AbmMobileConfiguration. An empty table (the [0] index
	 * throws), a null value or unparsable JSON each give null, which the flag methods treat as
	 * enabled.
	 */
	public static CompanyConfiguration GetCompanyConfigurationWrapperFromSqlite() {
		CompanyConfiguration config = null;
		try {
			
			
				InputBox.SqlRecordDTO[] r = InputBox.SqlSelect("SELECT AbmMobileConfiguration FROM Company");
				String json = r[0].Field[0].Value.toString();
													
				Gson gson = new Gson();
				config = gson.fromJson(json, CompanyConfiguration.class);
			
			
		} catch(Exception e) {
			Log.d("WTF", "GetCompanyConfigurationWrapperFromSqlite err: " + e.toString());
			config = null;
		}
		return config;
	}

	/**
	 * Fetches the configuration and stores it. A null reply reaches
	 * PutCompanyConfigurationWrapperToSqlite, which logs the resulting exception and leaves the
	 * stored row unchanged.
	 */
	public static void GetCompanyConfigurationWrapperFromWeb_ToSqlite(
			String serverName, Context context) {
		try {
			CompanyConfigurationWrapper c = GetCompanyConfigurationWrapperFromWeb(serverName, context);
			PutCompanyConfigurationWrapperToSqlite(c);
		} catch(Exception e) {
			Log.d("WTF", "GetCompanyConfigurationWrapperFromWeb_ToSqlite err: " + e.toString());
		}
	}

	/**
	 * Set after every web fetch, including to null when the fetch failed; the second field holds
	 * the last reply.
	 */
	public static Date GV_LastWebServiceVerCheck = null;   
	public static CompanyConfigurationWrapper GV_LastWebServiceVerCheckDTO = null;

	private static CompanyConfigurationWrapper GetCompanyConfigurationWrapperFromWeb(
			String serverName, Context context) {
		
		try {
			Date n = new Date();
			Long diff = n.getTime() - GV_LastWebServiceVerCheck.getTime();
			Long diffSeconds = diff / 1000 % 60;
			Long diffMinutes = diff / (60 * 1000) % 60;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Always fetch a fresh configuration from the web service
		boolean CheckAgain = true;
		
		CompanyConfigurationWrapper replyDTO = null;
		if ((!CheckAgain) && (GV_LastWebServiceVerCheckDTO != null)) {
			replyDTO = GV_LastWebServiceVerCheckDTO;
		}
		else {
			
		
			// May be null when the asmusers lookup fails; the request is still sent.
			UserCredentialsDTO pDTO = GetUserCredentialsDTO();
			try {
				String url = serverName + "/Service.asmx";

				SyncNotificationManager.ShowNotification(context);
				try {
					replyDTO =  SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "GetUserCompanyConfigurationAndroid", CompanyConfigurationWrapper.class, pDTO);
					Log.d("WTF", "ImagesDTO");
					// Sync Complete!
				} catch (Throwable t) {
					t.printStackTrace();
				}
				
			} catch (Exception e) {
				Toast.makeText(context, "No reply from WEBSERVICE for 'GetProductsPicturesDiffData'", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		
		}
			
		// Overwrites the last-reply cache even with null, together with the time of this attempt.
		GV_LastWebServiceVerCheckDTO = replyDTO;
		GV_LastWebServiceVerCheck = new Date();
		
		return replyDTO;

	}

	/**
	 * Static nested, so it can be built without an Image instance.
	 */
	public static class GpsStampDTO {

		public int nUniqueID;
		public String sUniqueID;
		public Double lat;
		public Double lng;
		public String time;
		public String verb;
		public int EngineerType;
		public int EngineerId;
		public int DeviceUnique;
		public String StampNote;
	
	}
	
	public class GpsStampsDTO extends ErrorResultServer {
		public GpsStampDTO[] g;
	}

	/**
	 * Posts the stamps to Put2ServerGpsStamps and reads the reply as
	 * Engineer4digitCodesRecievedDTO without using it. Errors from the call itself are logged and
	 * still yield true; only a failure in the outer block returns false.
	 */
	public static boolean SendGpsStampsToServer(String serverName, Context context, GpsStampDTO[] e) {

		try {
			String url = serverName + "/Service.asmx";

			SyncNotificationManager.ShowNotification(context);
			try {
				Engineer4digitCodesRecievedDTO replyDTO = SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url,"Put2ServerGpsStamps", Engineer4digitCodesRecievedDTO.class, e);
				Log.d("WTF", "Put2ServerGpsStamps");
				// Sync Complete!
			} catch (Throwable t) {
				Log.d("WTF", Log.getStackTraceString(t));
			}
		} catch (Exception e1) {
			Log.d("WTF", Log.getStackTraceString(e1));
			return false;
		}
		SyncNotificationManager.CancelNotification(context);

		return true;
	}	
	
	/**
	 * One PIN record exchanged with the server. bool_engineer_id_needs_setting_onsite carries the
	 * BoxPINset column in both directions.
	 */
	public static class Engineer4digitCodeDTO {
		public String customerid;
		public String FourDigitCode;
		public Boolean bool_engineer_id_needs_setting_onsite;
	}
	
	public class Engineer4digitCodesDTO extends ErrorResultServer {
		public Engineer4digitCodeDTO[] e;
	}

	public class Engineer4digitCodesRecievedDTO extends ErrorResultServer {
		public boolean OK;
	}
	
	/**
	 * Runs the steps in order: read pending rows, send them, fetch the server list, store it, then
	 * clear the pending flags. The fetch runs only after a successful send, and flags are cleared
	 * only when both the send and the store succeed.
	 */
	public static void Sync_Engineer4digitCodes(String WebServerName, Context c) {
		boolean SendOK;
		boolean RecieveOK;
		boolean bOK;
		Engineer4digitCodeDTO[] up;
		Engineer4digitCodeDTO[] down;
		
		// RUN EACH ONE, SECONDARY WONT RUN IF FIRST ONE FAILS
		up = GetFromSqLite_Pending_Set_Engineer4digitCodes();
		// A null result from the pending read skips the whole exchange, server fetch included.
		if (up!=null) {
			SendOK = Send2Server_Set_Engineer4digitCodes(WebServerName, c, up);
			RecieveOK = false;
			if (SendOK) {
				RecieveOK = false;
				down = GetFromServer_Engineer4digitCodes(WebServerName, c);
				RecieveOK = PutToSqLite_Engineer4digitCodes(down);
				
			}
			
			bOK = SendOK && RecieveOK;
			if (bOK) {
				// Clears every row still flagged SendToHQ=1 at this moment, not only the rows that
				// were sent.
				Flag_LocalSqLite_ForSendingEngineerCodes_AsSentOk();
			}
		}
	}

	/**
	 * Builds one DTO per row flagged SendToHQ=1. A null result from SqlSelect gives null.
	 */
	public static Engineer4digitCodeDTO[] GetFromSqLite_Pending_Set_Engineer4digitCodes() {
				
		String s = "SELECT CustomersUniqueId, BoxPIN, BoxPINset FROM AsmEngCodeAuto WHERE SendToHQ=1";
		
		InputBox.SqlRecordDTO[] r = InputBox.SqlSelect(s);
		Engineer4digitCodeDTO[] e;
		if (r == null) {
			e = null;
		}
		else {
			int n = r.length;
			e = new Engineer4digitCodeDTO[n];
			
			for (int i=0; i<n; i++) {
				try {
				Engineer4digitCodeDTO er = new Engineer4digitCodeDTO();
				er.customerid = r[i].Field[0].Value.toString();
				er.FourDigitCode = r[i].Field[1].Value.toString();
				// Only the text "1" maps to true; "0" or any other value gives false.
				er.bool_engineer_id_needs_setting_onsite = r[i].Field[2].Value.toString().contentEquals("1");
				e[i] = er;								
				}
				catch (Throwable t) {
					// A row that throws leaves its array slot null, and that null goes to the
					// server with the rest.
					Log.d("WTF", t.getStackTrace().toString());
				}
			}
			
			
		}
		
		return e;
	}

	public static boolean Send2Server_Set_Engineer4digitCodes(String serverName, Context context, Engineer4digitCodeDTO[] e) {
		boolean server_reply = SendEngineerCodesToServer(serverName, context, e);
		return server_reply;
	}
	
	/**
	 * Any error from GetEngineerCodesFromServer, including the null dereference after a failed
	 * call, becomes a null result here.
	 */
	public static Engineer4digitCodeDTO[] GetFromServer_Engineer4digitCodes(String serverName, Context c) {
		Engineer4digitCodeDTO[] dtos;
		try {
			dtos = GetEngineerCodesFromServer(serverName, c);
		}
		catch(Throwable t) {
			Log.d("WTF", t.getStackTrace().toString());
			dtos = null;
		}
		return dtos;
	}
	
	/**
	 * Writes each server record with ActionID 0 and SendToHQ false, so records that came from the
	 * server are not queued to be sent back. Returns true for any non-null array, including an
	 * empty one.
	 */
	public static boolean PutToSqLite_Engineer4digitCodes(Engineer4digitCodeDTO[] e) {
		boolean z = false;

		if (e!=null) {
		
		for (int i=0; i<e.length; i++) {
			SaveBoxPin2Sql(e[i].customerid, 0, e[i].FourDigitCode, e[i].bool_engineer_id_needs_setting_onsite, false);
		}
		
		z = true;
		}

		return z;
	}
	
	/**
	 * Clears the pending flag on every queued row.
	 */
	public static void Flag_LocalSqLite_ForSendingEngineerCodes_AsSentOk() {
		String s = "UPDATE AsmEngCodeAuto SET SendToHQ=0 WHERE SendToHQ=1";
		InputBox.SqlRun(s);
	}
	
	/**
	 * Clears the pending flag on one row by integer id; the id is numeric, so it needs no quoting.
	 */
	public static void Flag_AsmEngCodeAuto_by_SqLiteAsmEngcodeAuto_UniqueID_AsSentOk(int SqLiteAsmEngcodeAuto_UniqueID) {
		String s = "UPDATE AsmEngCodeAuto SET SendToHQ=0 WHERE UniqueID = @SqLiteAsmEngcodeAuto_UniqueID";
		s = s.replace("@SqLiteAsmEngcodeAuto_UniqueID", "" + SqLiteAsmEngcodeAuto_UniqueID);
		InputBox.SqlRun(s);
	}

	/**
	 * Only an exception counts as failure; the reply's OK field is not read. On a call failure the
	 * notification is cancelled before returning false.
	 */
	public static boolean SendEngineerCodesToServer(String serverName, Context context, Engineer4digitCodeDTO[] e) {

		try {
			String url = serverName + "/Service.asmx";

			SyncNotificationManager.ShowNotification(context);
			try {
				Engineer4digitCodesRecievedDTO replyDTO = SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "Put2ServerEngineerAutoCodes", Engineer4digitCodesRecievedDTO.class, e);
				Log.d("WTF", "GetEngineerAutoCodes");
				// Sync Complete!
			} catch (Throwable t) {
				Log.d("WTF", Log.getStackTraceString(t));
				SyncNotificationManager.CancelNotification(context);
				return false;
			}
		} catch (Exception e1) {
			Log.d("WTF", Log.getStackTraceString(e1));
			return false;
		}
		SyncNotificationManager.CancelNotification(context);

		return true;
	}

	/**
	 * When the call fails replyDTO stays null, so the final .e dereference throws.
	 * GetFromServer_Engineer4digitCodes turns that into null.
	 */
	public static Engineer4digitCodeDTO[] GetEngineerCodesFromServer(String serverName, Context context) {
		
		Engineer4digitCodesDTO replyDTO = null;
		
		try {
			String url = serverName + "/Service.asmx";

			SyncNotificationManager.ShowNotification(context);
			try {
				replyDTO =  SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "GetEngineerAutoCodes", Engineer4digitCodesDTO.class); 
				Log.d("WTF", "GetEngineerAutoCodes");
				// Sync Complete!
			} catch (Throwable t) {
				Log.d("WTF", Log.getStackTraceString(t));
			}
		} catch (Exception e) {
			Log.d("WTF", Log.getStackTraceString(e));
		}
		SyncNotificationManager.CancelNotification(context);

		return replyDTO.e;
	}
	
	/**
	 * Result of the PIN lookup: the customer ids, the current code and whether the box still needs
	 * setting.
	 */
	public static class Engineer4digitCode {
		public String FourDigitCode;
		public Boolean bool_Rnd4DigitCodeUsedByThisCompany;
		public Boolean bool_engineer_id_needs_setting_onsite;
		public String    c_customerid;
		public String    c_customercode;
		public int ActionID;
	}

	/**
	 * Resolves the customer by code, falling back to the action's customer when the code gives
	 * nothing. It then reads the stored PIN and its set state, and generates and saves a new PIN
	 * when the company setting is on and none is usable.
	 */
	public static Engineer4digitCode Rnd4DigitCodeUsedByThisCompany(String c_customercode, int ActionID) {

		String customerid = GetCustomerIdByCustomerCode(c_customercode);
		if ((customerid==null) || (customerid.isEmpty())) {
			customerid = GetCustomerIdByActionId(ActionID);
		}

		Engineer4digitCode e = new Engineer4digitCode();
		e.bool_Rnd4DigitCodeUsedByThisCompany = Rnd4DigitCodeUsedByThisCompany();
		e.FourDigitCode = "";
		
		try {
			e.FourDigitCode = ExistingRnd4DigitCodeWithoutZerosAndNines(customerid);
		}
		catch(Throwable t) {
			// need generate below
		}
		
		e.c_customercode = c_customercode;
		e.c_customerid = customerid;
		e.bool_engineer_id_needs_setting_onsite = FourDigitBoxPinNeedsSetting(customerid);
		
		if (e.bool_Rnd4DigitCodeUsedByThisCompany) {
			// A new code is made only when the stored PIN is empty or equals "XXXX".
			if ((e.FourDigitCode.isEmpty()) || (e.FourDigitCode.equals("XXXX"))) {
				e.FourDigitCode = Rnd4DigitCodeWithoutZerosAndNines();
				e.bool_engineer_id_needs_setting_onsite = true;
				e.ActionID = ActionID;
				
				// z is false here, so the row is saved with BoxPINset 0 and SendToHQ 1. The next
				// Sync_Engineer4digitCodes sends it.
				boolean z = !e.bool_engineer_id_needs_setting_onsite;
				SaveBoxPin2Sql(e.c_customerid, e.ActionID, e.FourDigitCode, z, true);
			}
		}
				
		return e;
	}
	
	/**
	 * Reads the Use_Engineer_Code_for_Customer preference, default false. Any error, such as a
	 * missing global context, also gives false.
	 */
	public static boolean Rnd4DigitCodeUsedByThisCompany() {
		
		boolean Use_Engineer_Code_for_Customer = false;
		
		try {
			Use_Engineer_Code_for_Customer = PreferenceManager.
			getDefaultSharedPreferences(_global.GetContext()).
			getBoolean("Use_Engineer_Code_for_Customer", Use_Engineer_Code_for_Customer);	
		}
		catch(Throwable t) {
			
		}
		
		return Use_Engineer_Code_for_Customer;
	}

	/**
	 * Returns the stored BoxPIN for the customer, comparing trimmed ids. A missing row makes [0]
	 * throw and leaves "". A null id is only logged, then throws inside the try and also gives "".
	 */
	public static String ExistingRnd4DigitCodeWithoutZerosAndNines(String c_customeruniqueid) {
		if (c_customeruniqueid == null || c_customeruniqueid.isEmpty()) {
			Log.d("WTF", "CUSTOMERID empty!!!");
		}		
		
		String BoxPIN = "";
		try {
			BoxPIN = InputBox.SqlSelect("SELECT BoxPIN FROM AsmEngCodeAuto WHERE TRIM(CustomersUniqueId) = '" + c_customeruniqueid.toString().trim().replace("'", "''") + "'")[0].Field[0].Value.toString();
		}
		catch(Throwable t) {
			Log.d("WTF", "UpdateProductsWithImageButNothumb() : " +  t.toString());
		}
		return BoxPIN;
	}
	
	/**
	 * bError becomes true only when the lookup finds a row. The method therefore returns true for
	 * an existing record, and false for no row, an error or an empty id.
	 */
	public static boolean ExistingLocalAsmEngCodeAutoCustomerRecord(String c_customeruniqueid) {
		boolean bError = false;
		
		if (c_customeruniqueid != null && !c_customeruniqueid.isEmpty()) {
		
		
			try {
				String RemoveEndSpaces = c_customeruniqueid.toString().trim();
				String BoxPIN = InputBox.SqlSelect("SELECT BoxPIN FROM AsmEngCodeAuto WHERE TRIM(CustomersUniqueId) = '" + RemoveEndSpaces.replace("'", "''") + "'")[0].Field[0].Value.toString();
				bError = true;
			}
			catch(Throwable t) {
				Log.d("WTF", "ExistingLocalAsmEngCodeAutoCustomerRecord() : " +  t.toString());
			}
		}
		else {
			Log.d("WTF", "CUSTOMERID empty!!!");
		}
		return bError;
	}
	
	/**
	 * Unlike the other lookups this matches by prefix (LIKE 'id%'), so the first row whose id
	 * starts with the value decides.
	 */
	public static boolean FourDigitBoxPinNeedsSetting(String c_customeruniqueid) {
		boolean b = false;
		if (c_customeruniqueid == null || c_customeruniqueid.isEmpty()) {
			Log.d("WTF", "CUSTOMERID empty!!!");
		}		

		boolean BoxPINset = false;
		
		try {
			String BoxPINsetstring  = InputBox.SqlSelect("SELECT BoxPINset FROM AsmEngCodeAuto WHERE CustomersUniqueId LIKE '" + String.valueOf(c_customeruniqueid).replace("'", "''") + "%'")[0].Field[0].Value.toString();
			if (BoxPINsetstring.equals("1")) {
				BoxPINset = true;
			}
		}
		catch(Throwable t) {
			Log.d("WTF", "UpdateProductsWithImageButNothumb() : " +  t.toString());
		}
		// True when no row matches, the read fails, or BoxPINset is anything but "1".
		if (!BoxPINset) {
			b = true;
		}
		else {
			b = false;
		}
		return b;
	}

	/**
	 * Each of the four digits comes from Rnd(1,8), so 0 and 9 never appear and there are 8^4 =
	 * 4096 possible codes.
	 */
	public static String Rnd4DigitCodeWithoutZerosAndNines() {
		String FourDigitCode = "";
		int n = 4;
		for (int i =0; i<n; i++) {
			int rnd = Rnd(1,8);   // no zeros and no nines!
			FourDigitCode = FourDigitCode + rnd;
		}

		return FourDigitCode;
	}
	
	/**
	 * Resets every row to unset and not pending.
	 */
	public static void SetAllBoxPinsNeedSetting2Sql() {
		try {
			String s = "UPDATE AsmEngCodeAuto SET BoxPINset = 0, SendToHQ = 0";
			InputBox.SqlRun(s);
		}
		catch(Throwable t) {
			Log.d("WTF", "UpdateProductsWithImageButNothumb() : " +  t.toString());
		}
	}
	
	/**
	 * Marks the customer's box as set and queues the row for sending, recording the action. An
	 * empty customer id is replaced by the action's customer.
	 */
	public static void SaveBoxPinHasBeenSet2Sql(String CustomerID, int ActionID) {
		
		if (CustomerID == null || CustomerID.isEmpty()) {
			CustomerID = GetCustomerIdByActionId(ActionID);
			Log.d("WTF", "CUSTOMERID empty!!!");
		}
		
		try {
			String EndTrimmed = CustomerID.toString().trim();
			String s = "UPDATE AsmEngCodeAuto SET BoxPINset = 1, SendToHQ = 1, ActionID=@ActionID WHERE TRIM(CustomersUniqueId) = '@CustomerID'";
			s = s.replace("@CustomerID", "" + EndTrimmed.replace("'", "''"));
			
			
			s = s.replace("@ActionID", "" + ActionID);
			InputBox.SqlRun(s);
		}
		catch(Throwable t) {
			Log.d("WTF", "SaveBoxPinHasBeenSet2Sql() : " +  t.toString());
		}
	}

	/**
	 * Upserts the customer's PIN row: an empty id is resolved from ActionID, an existing row
	 * (trimmed-id match) is updated, and otherwise a row is inserted. Nothing is written when no
	 * id can be found.
	 */
	public static void SaveBoxPin2Sql(String customerid, int ActionID, String BoxPIN, boolean engineer_id_needs_setting_onsite, boolean SendToHQ) {
		
		if (customerid == null || customerid.isEmpty()) {
			customerid = GetCustomerIdByActionId(ActionID);
		}
		
		if ((customerid != null) && (!customerid.isEmpty())) {
			
			boolean ExistingRecord = ExistingLocalAsmEngCodeAutoCustomerRecord(customerid);
			
			try {
			if (!ExistingRecord) {
				String s = "INSERT INTO AsmEngCodeAuto (CustomersUniqueId, BoxPIN, BoxPINset, SendToHQ, ActionID) VALUES ('@CustomerID', '@BoxPIN', @BoxPINset, @SendToHQ, @ActionID)"
						.replace("@CustomerID",customerid.replace("'", "''"));
				s = s.replace("@ActionID", "" + ActionID);   
				// @BoxPINset must be replaced before @BoxPIN, since @BoxPIN is a prefix of
				// @BoxPINset. The other order would turn the placeholder into the PIN followed by
				// "set".
				s = s.replace("@BoxPINset", InputBox.JavaBool2SqLite(engineer_id_needs_setting_onsite)).replace("@BoxPIN", BoxPIN.replace("'", "''"));
				s = s.replace("@SendToHQ", InputBox.JavaBool2SqLite(SendToHQ));
				InputBox.SqlRun(s);
			}
			else {
				String s = "UPDATE AsmEngCodeAuto SET BoxPIN='@BoxPIN', BoxPINset=@BoxPINset, SendToHQ=@SendToHQ, ActionID=@ActionID WHERE TRIM(CustomersUniqueId) = '@CustomerID'";
				s = s.replace("@CustomerID",customerid.toString().trim().replace("'", "''"));
				s = s.replace("@ActionID", "" + ActionID);
				// Same replacement order as the INSERT, for the same prefix reason.
				s = s.replace("@BoxPINset", InputBox.JavaBool2SqLite(engineer_id_needs_setting_onsite)).replace("@BoxPIN", BoxPIN.replace("'", "''"));
				s = s.replace("@SendToHQ", InputBox.JavaBool2SqLite(SendToHQ));
				InputBox.SqlRun(s);
			}
			}
			catch(Throwable t) {
				Log.d("WTF", "SaveBoxPin2Sql() : " +  t.toString());
			}
		}
		else {
			Log.d("WTF", "SaveBoxPin2Sql() : CustomerID is null or empty!");
		}
		
	}

	private static String GetCustomerIdByActionId(int actionId) {
		// %1$s with an int gives plain digits, for example 42 becomes UniqueID=42.
		String sqlCommand = String.format("select CustomerID from asmactions where UniqueID=%1$s", actionId);
		return DB.Read(sqlCommand, new DBReaderGen<String>() {
            @Override
            public String Read(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndex("CustomerID"));
            }
        });
	}
	
	/**
	 * Returns "" when no customer matches the trimmed code, and shows a short toast through the
	 * global context.
	 */
	private static String GetCustomerIdByCustomerCode(String customercode) {
		String CustomerId = "";
		try {
			CustomerId = InputBox.SqlSelect("select CustomerUniqueId from Customers where TRIM(CustomerCode) = '" + customercode.toString().trim().replace("'", "''") + "'")[0].Field[0].Value.toString();
		}
		catch (Throwable t) {
			Log.d("WTF", "GetCustomerIdByCustomerCode() : " +  t.toString());
			Toast.makeText(_global.GetContext(), "YOU NEED TO SYNC CUSTOMERS!", Toast.LENGTH_SHORT).show();
		}		
		return CustomerId;
	}
	
	/**
	 * nextDouble is in [0,1), so the result covers iFrom..iTo inclusive. For Rnd(1,8), 0.5 * 8 =
	 * 4.0 gives 4 + 1 = 5, and 0.999 * 8 gives 7 + 1 = 8.
	 */
	public static int Rnd(int iFrom, int iTo) {
		int iRnd = (int) (RANDOM.nextDouble() * (iTo - iFrom + 1)) + iFrom;
		return iRnd;
	}	
	
	/**
	 * For rows with an empty Thumbnail whose image file exists, writes a thumbnail beside it and
	 * stores that path. Any error ends the whole pass.
	 */
	public static void UpdateProductsWithImageButNothumb() {
		try {
			InputBox.SqlRecordDTO[] s = InputBox.SqlSelect("SELECT UniqueId, FullSizeImage FROM Products WHERE (Thumbnail IS NULL OR Thumbnail = '') AND (FullSizeImage IS NOT NULL OR FullSizeImage <> '')");
			for (int i = 0; i < s.length; i++) {
				String UniqueId = s[i].Field[0].Value.toString();
				String SourceFileName = s[i].Field[1].Value.toString();
				if (ImageFileExists(SourceFileName)) {
					String ThumbFileName = ThumbFromImageFile(SourceFileName);
					UpdateSqLiteProductThumbnail(UniqueId, ThumbFileName);
				}		
			}
		}
		catch(Throwable t) {
			Log.d("WTF", "UpdateProductsWithImageButNothumb() : " +  t.toString());
		}
	}

	/**
	 * A null name makes new File throw, which is caught and reported as false.
	 */
	public static boolean ImageFileExists(String SourceFileName) {
		boolean exists = false;
		try {
			File file = new File(SourceFileName);
			exists = file.exists();
		}
		catch (Throwable t) {
			Log.d("WTF", t.toString());
			exists = false;
		}
		return exists;
	}

	/**
	 * String overload used by the thumbnail generator; trims and quote-doubles both values.
	 */
	public static void UpdateSqLiteProductThumbnail(String UniqueId, String ThumbFileName) {
		String sql = "";
		sql = sql + " UPDATE Products SET";
		sql = sql + " Thumbnail = '" + ThumbFileName.toString().trim().replace("'", "''") + "'";
		sql = sql + " WHERE UniqueID = '"
				+ UniqueId.toString().trim().replace("'", "''") + "'";
		InputBox.SqlRun(sql);
	}

	/**
	 * Splits on dots and inserts thumb before the last part. A name without a dot becomes thumb.
	 * plus the whole name, and a trailing dot is dropped by split, so FILE. gives thumb.FILE.
	 */
	public static String ThumbFileNameFromImageFile(String SourceFileName) {    // e.g. /path/FILE.jpg
		String s = "";
		String ext = "";
		String splitter = "\\.";
		String[] f = SourceFileName.split(splitter);
		ext = f[f.length-1];
		ext = "thumb.".concat(ext);
		f[f.length-1] = ext;
		for (int i=0; i<f.length; i++) {
			s = (i == 0) ? f[i] : s + "." + f[i];
		}
		return s;    // e.g. /path/FILE.thumb.jpg

	}
	
	/**
	 * ThumbFromFile handles its own errors, so the path is returned and stored whether or not the
	 * file was written.
	 */
	public static String ThumbFromImageFile(String SourceFileName) {
		String DestThumbFileName = ThumbFileNameFromImageFile(SourceFileName);
		ThumbFromFile(SourceFileName, DestThumbFileName);
		return DestThumbFileName;
	}
	
	/**
	 * Scales to exactly 64x64 without keeping the aspect ratio and writes JPEG bytes at quality
	 * 100, whatever extension DestThumbFileName has. A file that does not decode makes
	 * createScaledBitmap throw, and that is only logged.
	 */
	public static void ThumbFromFile(String SourceFileName, String DestThumbFileName) {
		try {
			FileInputStream f = new FileInputStream(SourceFileName);
			Bitmap b = BitmapFactory.decodeStream(f);
			Bitmap b2 = Bitmap.createScaledBitmap(b, 64, 64, false);
			
			ByteArrayOutputStream b3 = new ByteArrayOutputStream();
			b2.compress(Bitmap.CompressFormat.JPEG, 100, b3);
			
			File f2 = new File(DestThumbFileName);
			f2.createNewFile();
			FileOutputStream fo = new FileOutputStream(f2);
			fo.write(b3.toByteArray());
			fo.close();
		}
		catch(Throwable t) {
			Log.d("WTF", t.toString());
		}
	}
	
	public static String GV_DebugMode = "";
	/**
	 * Caches "TRUE" or "FALSE" in GV_DebugMode on the first call, comparing the server name
	 * case-insensitively with a fixed URL. Later calls reuse the cached answer.
	 */
	public static boolean DebugMode() {
		if (GV_DebugMode == "") {
			if (DocketHistory.GetWebServerName().equalsIgnoreCase("http://203.0.113.10:988/ws") ) {
				GV_DebugMode = "TRUE";
			}
			else {
				GV_DebugMode = "FALSE";
			}
		}
		
		return (GV_DebugMode == "TRUE");
	}

	/**
	 * Returns the action's FollowUpDate text, or null when it is null, blank or the query fails.
	 */
	public static String GetASMActionFollowUpDate(int ASMActionUniqueID) {
		try {
			String ASMActionUniqueIDstr = "" + ASMActionUniqueID;
			String FollowUpDate = InputBox.SqlSelect("SELECT FollowUpDate FROM ASMActions WHERE UniqueID = " + ASMActionUniqueIDstr.toString().trim(), 
					"FollowUpDate");
			if (FollowUpDate != null) {
				if (FollowUpDate.trim().length() != 0) {
					return FollowUpDate;
				}
			}
		}
		catch(Throwable t) {
			Log.d("WTF", t.toString());
		}
		return null;
	}

	 /**
	  * Reads the Use_Customer_Sync_2 preference, default false; any error also gives false.
	  */
	 public static boolean Use_Customer_Sync_2() {
		 
		 boolean Use_Customer_Sync_2 = false;
		 
		 try {
			 Use_Customer_Sync_2 = PreferenceManager.getDefaultSharedPreferences(_global.GetContext()).getBoolean("Use_Customer_Sync_2", Use_Customer_Sync_2);
		 } catch (Throwable t) {
			 
		 }
		 
		 return Use_Customer_Sync_2;
	 }
	 
	 /**
	  * Shares the Use_Customer_Sync_2 preference, so customers and products switch together.
	  */
	 public static boolean Use_Product_Sync_2() {
		 return Use_Customer_Sync_2();		 
	 }
	 
	 /**
	  * Reads the TakeFullSizePhotos preference, default false.
	  */
	 public static boolean TakeFullSizePhotos() {
		 boolean Use_TakeFullSizePhotos = false;
		 
		 try {
			 Use_TakeFullSizePhotos = PreferenceManager.getDefaultSharedPreferences(_global.GetContext()).getBoolean("TakeFullSizePhotos", Use_TakeFullSizePhotos);
		 } catch (Throwable t) {
			 
		 }
		 
		 return Use_TakeFullSizePhotos;
	 }
	 
	/**
	 * First swaps the bounds so the longer bound matches the longer side. For example, 3000x4000
	 * with 800x600 becomes bounds 600x800, then ratio 4000/800 = 5 gives 600x800. A landscape
	 * 4000x3000 gives ratio 5 and 800x600.
	 */
	public static Bitmap scaleBitmapKeepAspectRatio(Bitmap bm, int maxWidth, int maxHeight) {

	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    int temp = 0;
	    
	    if (width < height) {
	        if (maxWidth > maxHeight) {
	            temp = maxWidth;
	            maxWidth = maxHeight;
	            maxHeight = temp;
	        }
	    } else {
	        if (maxWidth < maxHeight) {
	            temp = maxWidth;
	            maxWidth = maxHeight;
	            maxHeight = temp;
	        }
	    }

	    Log.v("Pictures", "Width and height are " + width + "--" + height);

	    if (width > height) {
	        // landscape
	            int OriginalNumberOfPixels = width * height;
	            int ScaledNumberOfPixels = maxWidth * maxHeight;
	            
	            // Only total pixel counts are compared. A 1000x100 image (100000 pixels) against
	            // 800x600 (480000) is returned unscaled although it is wider than 800.
	            if (OriginalNumberOfPixels > ScaledNumberOfPixels) {
	                float ratio = (float)width / maxWidth;
	                width = maxWidth;
	                height = (int)(height / ratio);
	                Log.v("Pictures", "after scaling Width and height are " + width + "--" + height);
	                bm = Bitmap.createScaledBitmap(bm, width, height, true);
	            }
	    } else if (height > width) {
	        // portrait
	            int OriginalNumberOfPixels = width * height;
	            int ScaledNumberOfPixels = maxWidth * maxHeight;
	            if (OriginalNumberOfPixels > ScaledNumberOfPixels) {
	                float ratio = (float)height / maxHeight;
	                height = maxHeight;
	                width = (int)(width / ratio);
	                Log.v("Pictures", "after scaling Width and height are " + width + "--" + height);
	                bm = Bitmap.createScaledBitmap(bm, width, height, true);
	            }
	    } else {
	        // square
	            int OriginalNumberOfPixels = width * height;
	            int ScaledNumberOfPixels = maxWidth * maxHeight;
	            if (OriginalNumberOfPixels > ScaledNumberOfPixels) {
	                // A square image above the pixel limit is scaled to exactly maxWidth by
	                // maxHeight; for example, 1000x1000 with 800x600 gives 800x600.
	                height = maxHeight;
	                width = maxWidth;
	                Log.v("Pictures", "after scaling Width and height are " + width + "--" + height);
	                bm = Bitmap.createScaledBitmap(bm, width, height, true);
	            }
	    }
	    return bm;
	 }
	 
	 /**
	  * Deletes through the ContentResolver first. If that throws, it deletes the Uri's path as a
	  * plain file, and a second failure is only logged.
	  */
	 public static void killFile(Context context, Uri deleteUri) {
		try {			
			context.getContentResolver().delete(deleteUri, null, null);
		} catch (Exception e) {
			Log.d("WTF", e.getMessage());
			try {
				File f = new File(deleteUri.getPath());
				f.delete();
			}
			catch (Exception e2) {
				Log.d("WTF", e2.getMessage());
			}
		}		
	 }

}
