/*
 * Supplies the five receipt header lines printed at the top of a docket. GetDocketMast splits the
 * print_header preference into those lines. GetDocketMast_ver1 reads them from a Receipt table; if
 * that read throws, it creates the table through MakeMastTable. MakeMastTable loads the table from
 * abms.txt in the public Downloads folder, or falls back to placeholder lines. fileget and fileput
 * read and overwrite such text files.
 */
package com.ie.dpsystems.dockets;

import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

public class DocketMast {
	public String ReceiptLine1;
	public String ReceiptLine2;
	public String ReceiptLine3;
	public String ReceiptLine4;
	public String ReceiptLine5;

	public static DocketMast GetDocketMast() {

		String MastfileLines[] ;
		String MastFile = "";
		DocketMast object = new DocketMast(); 
		
		try {
			// The preference default is a single space. If reading it throws, MastFile stays empty
			// and all five lines become a single space.
			MastFile = PreferenceManager.getDefaultSharedPreferences(_global.GetContext()).getString("print_header", " ");
		}
		catch (Exception e) {
		}

		try {
			// Each pad piece is a space rather than an empty string, so the default split, which
			// drops only trailing empty strings, always leaves at least five elements. Example:
			// "A\nB" gives ["A","B "," "," "," "," "], so the lines are "A", "B " and three single
			// spaces. Elements past the fifth are ignored.
			MastfileLines = (MastFile + " \n \n \n \n \n").split("\n");
			object.ReceiptLine1 = MastfileLines[0];
			object.ReceiptLine2 = MastfileLines[1];
			object.ReceiptLine3 = MastfileLines[2];
			object.ReceiptLine4 = MastfileLines[3];
			object.ReceiptLine5 = MastfileLines[4];			
		}
		catch (Exception e) {
			e.printStackTrace();
		}        

		return object;

	}
	
	public static DocketMast GetDocketMast_ver1() {

		DocketMast object = new DocketMast () ;

		try {
		
			String sqlCommand = "SELECT ReceiptLine1, ReceiptLine2, ReceiptLine3, ReceiptLine4, ReceiptLine5 FROM Receipt LIMIT 1";
			
			DB.Read(sqlCommand, new DBReader () {
		
					@Override
					public void Read(Cursor c) {
						object.ReceiptLine1 = c.getString(c.getColumnIndex("ReceiptLine1"));  
						object.ReceiptLine2 = c.getString(c.getColumnIndex("ReceiptLine2"));  
						object.ReceiptLine3 = c.getString(c.getColumnIndex("ReceiptLine3"));  
						object.ReceiptLine4 = c.getString(c.getColumnIndex("ReceiptLine4"));  
						object.ReceiptLine5 = c.getString(c.getColumnIndex("ReceiptLine5"));  
					}
			
				}) ;
		}
		catch (Exception e) {
			// The table is created and filled for later calls, but this call returns the built-in
			// placeholder lines, not what MakeMastTable stored.
			MakeMastTable();
			object.ReceiptLine1 = "A C M E    L T D";
			object.ReceiptLine2 = "UNIT 1 SAMPLE PARK";
			object.ReceiptLine3 = "TEL: (01)5550100";
			object.ReceiptLine4 = "";
			object.ReceiptLine5 = "Tax#: 0000000";  
		}
		return object;
	}

	
	public static String fileget(String filename) {
		// Paths are relative to the public Downloads directory. Each line read gets a trailing
		// newline, so a file holding "a" returns "a\n". A missing file returns an empty string,
		// and a read error returns whatever was read before it.
		File fldr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File f = new File(fldr, filename);
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(f));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
			br.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
	
	public static void fileput(String filename, String txt2put) {
	     try {
	         File fldr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	         File f = new File(fldr, filename);

	         // Without append mode the stream replaces any existing file. The text is written in
	         // the platform default charset.
	         FileOutputStream fos = new FileOutputStream(f);
	         OutputStreamWriter osw = new OutputStreamWriter(fos);
	         osw.write(txt2put);
	         osw.close();
	     }
	     catch (Exception e) {
	         e.printStackTrace();

	     }
	}	
	
	public static void MakeMastTable() {
		String sql;
		String MastfileLines[] ;
		String MastFile;
		// IF NOT EXISTS leaves an existing Receipt table and its rows untouched.
		sql = "CREATE TABLE IF NOT EXISTS Receipt (" +
		        " UniqueID integer primary key autoincrement, " +	                
		        " ReceiptLine1 char(60) null, " +
		        " ReceiptLine2 char(60) null, " +
		        " ReceiptLine3 char(60) null, " +
		        " ReceiptLine4 char(60) null, " +
		        " ReceiptLine5 char(60) null " +
		      ");" ;
		try {		
			DB.Exec(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// fileget already ends each line with a newline, so the pads follow an existing one.
			// trim() also strips a carriage return left by CRLF line endings.
			MastFile = fileget("abms.txt");
			// The five "\n" pads guarantee at least five elements, because split with a negative
			// limit keeps trailing empties. For example, "a\nb" gives ["a","b","","","","",""].
			// An empty or missing file splits to nothing and gets the placeholder insert below.
			MastfileLines = (MastFile + "\n\n\n\n\n").split("\n", MastFile.equals("") ? 0 : -1);
			// single quotes in the file lines are doubled for the SQL literals
			sql = "INSERT OR REPLACE INTO Receipt (" +
		        " ReceiptLine1, " +
		        " ReceiptLine2, " +
		        " ReceiptLine3, " +
		        " ReceiptLine4, " +
		        " ReceiptLine5)" +
		  	    "VALUES ( '" +
		    	MastfileLines[0].trim().replace("'", "''")+"', " +
                " '" +
                MastfileLines[1].trim().replace("'", "''")+"', " +
                " '" +
                MastfileLines[2].trim().replace("'", "''")+"', " +
                " '" +
                MastfileLines[3].trim().replace("'", "''")+"', " +
                " '" +
                MastfileLines[4].trim().replace("'", "''")+"'" +
                ");" ;
			DB.Exec(sql);
		}
		catch (Exception e) {
			// Reached when the file is empty or missing, or when the insert above fails. The
			// placeholder row is inserted instead, and a failure of that insert is only logged.
			try {
				DB.Exec("INSERT OR REPLACE INTO Receipt (" +
						        " ReceiptLine1, " +
						        " ReceiptLine2, " +
						        " ReceiptLine3, " +
						        " ReceiptLine4, " +
						        " ReceiptLine5)" +
						  	    "VALUES ( " +
						    	"'A C M E    L T D', " +
				                " 'UNIT 1 SAMPLE PARK', " +
				                " 'TEL: (01)5550100', " +
				                " '', " +
				                " 'Tax#: 0000000');");
			}
			catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
	}

}
