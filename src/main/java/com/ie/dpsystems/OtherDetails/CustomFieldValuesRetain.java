package com.ie.dpsystems.OtherDetails;

import java.util.ArrayList;
import java.util.List;

/** This class is used to store value of custom fields. */

public class CustomFieldValuesRetain {

  // custom field value
  public static List<Object> list_RetainCustomFieldValues = new ArrayList<Object>();
  // Retain
  public String mRetainValueOfField_ = "";

}
