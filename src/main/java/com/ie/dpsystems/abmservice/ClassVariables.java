/*
 * Process-wide mutable state shared between screens through static fields. AddNewCallDetails reads
 * and writes the call detail, type and status here. AddProductSearchWithoutQty sets the search
 * text from shared preferences. Values live only as long as the class is loaded in the app process
 * and are not persisted by this class. Nothing here synchronises access, so the last writer wins.
 */
package com.ie.dpsystems.abmservice;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ClassVariables {
    public static String errorMessage = "";
    /**
     * The id fields default to the string "0", while the matching name fields default to "".
     */
    public static String addnewcallCallStatusId = "0";
    public static String addnewcallCallTypeId = "0";
    public static String addnewcallCallType = "";
    public static String addnewcallCallStatus = "";

    /**
     * Starts as the non-empty literal "xxx", so an empty-string test on it fails until a screen
     * overwrites it.
     */
    public static String addnewcallComment = "xxx";
    public static String addnewcallDetail = "";
    /**
     * Also starts non-empty, as the literal "<Account #>" rather than "".
     */
    public static String addnewcallAccountNumber = "<Account #>";

    public static String addProductCode = "";
    public static int asmCallsProductsUniqueID = 0;
    public static String addProductsProductCode = "";

    public static String addProductsUniqueID = "";
    public static String addProductsQuantity = "";
    public static String addProductSearchUniqueID = "";
    public static String addProductSearchProductCode = "";
    public static String addProductSearchProductName = "";
    public static String addnewcallContact ="";
    public static String addnewcallPonumber ="";
    public static String addnewcallCusRef ="";
    public static String addnewcallEmailId ="";
    public static String addnewcall_mailingAddress="";
    public static String addnewcall_postCode="";
    public static String addnewcall_companyPhone="";
    public static String addnewcall_customerTitle="";
    public static String addnewcall_mailingState="";
    public static String addnewcall_mailingCountry="";
    public static String addnewcall_customerCode ="";
    public static String addnewcall_customerID="";
    public static String addnewcall_dueDateTime="";
    
    public static String existingQuantity = "";             //CHECKING WHETHER THE PRODUCT EXIST OR NOT
    public static boolean  isProductQty           = true;
    public static boolean  isEdit                 = false;  //CHECKING WHETHER THE PRODUCT IS IN EDITING
    
    public static String selectedProductID            = ""; //HOLDING SELECTED PRODUCT ID
    public static String selectedProductQuanttity     = ""; //HOLDING SELECTED PRODUCT QTY

    public static String selectedProductName     = ""; //HOLDING SELECTED PRODUCT NAME
    public static String selectedProductCode     = ""; //HOLDING SELECTED PRODUCT CODE
   public static String selectedProductPrice = "";
    public static int     selectedSortOption      = 0; //HOLDING SELECTED SORT OPTION
    public static boolean isEditable                = false;
    /**
     * The field is public as well as having accessors, so callers can change it either way.
     */
    public static boolean isStopTapped = false;
    public static int addEditProductsCount =0;
    /**
     * Reads mIsNewCallAdded, which is declared below; a method may refer to a static field
     * declared later, so the order is harmless.
     */
    public static boolean ismIsNewCallAdded() {
		return mIsNewCallAdded;
	}

	public static void setmIsNewCallAdded(boolean mIsNewCallAdded) {
		ClassVariables.mIsNewCallAdded = mIsNewCallAdded;
	}

	/**
	 * Starts at 0.
	 */
	public static int mCallListCount = 0;

	public static boolean isStopTapped() {
		return isStopTapped;
	}

	public static void setStopTapped(boolean isStopTapped) {
		ClassVariables.isStopTapped = isStopTapped;
	}

	public static boolean mIsNewCallAdded = false;
	/**
	 * bitmap holder list
	 */
	private static ArrayList<Bitmap> mListBitmapHolder;

	public static ArrayList<Bitmap> getmListBitmapHolder() {
		return mListBitmapHolder;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list are seen
	 * by every reader.
	 */
	public static void setmListBitmapHolder(ArrayList<Bitmap> mListBitmapHolder) {
		ClassVariables.mListBitmapHolder = mListBitmapHolder;
	}

	/**
	 * Starts at 0.
	 */
	public static int mBackFlag =0;
}
