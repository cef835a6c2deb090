/*
 * Shows a fixed list of five section titles. Selecting one only logs the title's text under the
 * "group_list.java" tag; no screen is opened.
 */
package com.ie.dpsystems.group_list;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class group_list extends ListActivity {
	
	   @Override
	    public void onCreate(Bundle savedInstanceState) 
	   {
		   try
		   {
			   Log.d("group_list.java", "onCreate_start");

			   super.onCreate(savedInstanceState);

			   
			   String[] values = new String[] 
			   { 
				   "Call History",
				   "Contracts",
				   "Customer Details",
				   "Customer Transactions",
				   "Service History"
			   };
			   
			   ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			        android.R.layout.simple_list_item_1, values);
			   
			   setListAdapter(adapter);
			   

		        ListView lv = getListView();
		         
		        // listview on item click listener: logs the selected entry
		        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {    
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            	
		            	Log.d("group_list.java",
		            	parent.getItemAtPosition(position).toString()	
		            	);
		         }
		        });
		         
			   
		   }
		   catch(Exception ex)
		   {
			   // Any exception thrown while building the list is swallowed after logging this
			   // fixed message, so the activity stays open with whatever was set up.
			   Log.d("group_list.java", "start");
		   }
	   }
}
