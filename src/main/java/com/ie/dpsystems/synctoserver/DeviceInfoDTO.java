/*
 * Gathers a snapshot of the app's version code and name and the phone's model, manufacturer, SDK
 * level and telephony device id. GetDeviceInfo builds it from the Context it is given.
 */
package com.ie.dpsystems.synctoserver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfoDTO {
	public static DeviceInfoDTO GetDeviceInfo(Context context) {
		DeviceInfoDTO deviceInfoDTO = new DeviceInfoDTO();
		
		try {
			// If the package lookup throws NameNotFoundException, the later assignments never run
			// and the exception is only printed. The returned DTO then has every field null.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			deviceInfoDTO.VersionCode = pInfo.versionCode;
			deviceInfoDTO.VersionName = pInfo.versionName;
			deviceInfoDTO.PhoneModel = Build.MODEL;
			deviceInfoDTO.Manufacturer = Build.MANUFACTURER;
			deviceInfoDTO.AndroidVersion = Build.VERSION.SDK_INT;
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceInfoDTO.UniqueId = tm.getDeviceId();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return deviceInfoDTO;
	}

    public Integer VersionCode;
	public String VersionName;
	public String PhoneModel;
	public String Manufacturer;
	public Integer AndroidVersion;
	public String UniqueId;
	/**
	 * GetDeviceInfo never sets AdditionalData, so it stays null on the returned object.
	 */
	public String AdditionalData;
}
