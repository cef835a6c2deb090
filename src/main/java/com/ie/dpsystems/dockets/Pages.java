/*
 * Builds a plain-text docket in memory as a list of fixed-width lines and formats product rows
 * into aligned columns. Print places text at a 1-based row and column in the shared Paper list,
 * growing it with empty lines first and logging each call to GV_DocketPrintLog. Print2String and
 * Print2File then join the lines in order. Column widths come from the page width W and are fixed
 * when the class loads. The Cols2Line methods cut or pad each field with LeftJustify and
 * RightJustify. All state is static, so every caller shares one page buffer and one log.
 */
package com.ie.dpsystems.dockets;

import com.ie.dpsystems.products.addedit.ProductEntryLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Pages {

	/**
	 * Shared page buffer where index 0 holds row 1; Print overwrites lines in place and the output
	 * methods read them in order.
	 */
	static public List<String> Paper = new ArrayList<String>();

	static public boolean GV_print_stock_code = false;
	static public boolean GV_dont_print_CallIdNumber = false;
	static public boolean GV_use_Product_Batch_Numbers = false;

	static public String GV_DocketPrintLog = "";

	/**
	 * The column widths below are computed from this once, at class load, so changing W later
	 * affects the clamping in the justify and Center methods but not those widths.
	 */
	static public int W = 66;

	/**
	 * Picks the wide value when the page is at least 50 characters; with the default 66 it always
	 * returns BigW.
	 */
	public static int ColWidth(int SmallW, int BigW) {
		return W >= 50 ? BigW : SmallW;
	}

	static private String ref_txt = "";
	static private int ref_tW = 0;

	static private int col_qty = ColWidth(6, 8);
	static private int col_prc = ColWidth(7, 9);
	static private int col_grs = ColWidth(7, 9);
	static private int col_net = ColWidth(7, 9);

	/**
	 * The text column gets what the four number columns and five spare characters leave: with W at
	 * 66 that is 66 - (8+9+9+9+5) = 26.
	 */
	static private int col_txt = W - (col_qty + col_prc + col_grs + col_net + 5);

	public static int NumberOfLinesPrinted() {

		int yCount = Paper.size();
		return yCount;

	}

	/**
	 * Every line gets a trailing newline, so a three-line page yields three newline characters.
	 */
	public static void Print2File(String filename) {

		String newPaper = "";
		int yCount = NumberOfLinesPrinted();
		for (int y = 0; y < yCount; y++) {
			newPaper += Paper.get(y).toString() + "\n";
		}
		DocketMast.fileput(filename, newPaper);

	}

	public static String Print2String() {

		String newPaper = "";
		int yCount = NumberOfLinesPrinted();
		for (int y = 0; y < yCount; y++) {
			newPaper += Paper.get(y) + "\n";
		}
		return newPaper;

	}

	public static String AsString(String txt1, String txt2) {

		if (txt2 != null) {
			try {
				txt1 += txt2;
			} catch (Exception e) {
				String ee = "";
				ee += e.toString();
			}
		}
		return txt1;

	}

	public static void PrintLog(int y, int x, String txt) {
		GV_DocketPrintLog += "y:" + y + "   x:" + x + "   txt:'" + txt + "'" + "\r\n";
	}

	/**
	 * Empties the log after writing, so each file holds only the calls made since the previous
	 * write.
	 */
	public static void PrintLogToFile() {
		String fn = "DocketLog.txt";
		DocketMast.fileput(fn, GV_DocketPrintLog);
		GV_DocketPrintLog = "";
	}

	public static void Print(int y, int x, String txt) {

		PrintLog(y, x, txt);

		// Prefixing a non-blank character shields leading spaces from trim, so only trailing
		// blanks go: "  ab  " becomes "  ab".
		String s = ("!" + txt).trim().substring(1);

		System.out.println(s);

		try {
			// Adds empty lines until row y exists, so writing at row 5 on an empty page first
			// creates five lines.
			EnsureEnoughBlueToothPrintBuffer(y);
		} catch (Exception e) {
			String ee = "";
			ee += e.toString();
		}

		int i = y - 1;

		try {

			String temp = Paper.get(i);

			String OriginalLeftBit = "";
			String OriginalRightBit = "";

			// An empty line is widened to 60 spaces so the part before column x can be cut from
			// it; if the line is shorter than x - 1, substring throws, the left part stays empty
			// and the text starts at column 1.
			try {
				if (temp == "") {
					temp = "                                                            ";
				}
				OriginalLeftBit = temp.substring(0, (x - 1));
			} catch (Exception e) {
			}

			// The right part is never filled, so everything from column x onward is replaced by s.
			temp = OriginalLeftBit + s + OriginalRightBit;

			Paper.set(i, temp);

		} catch (Exception e) {
			String ee = "";
			ee += e.toString();
		}

	}

	private static void ClipTxt2PageWidth(int x, String txt, int tW) {
		int i = (tW + x - 1);

		try {
			if (i > W) {

				if (txt.length() > W) {
					txt = txt.substring(0, (W - x));
				}

				tW = W - (txt.length() + x - 1 - W);
				txt = txt.substring(0, tW);

			}
			ref_txt = txt;
			ref_tW = tW;
		} catch (Exception e) {
			String ee = "";
			ee += e.toString();
		}
	}

	private static void EnsureEnoughBlueToothPrintBuffer(int NumLinesRequired) {
		{

			int yCount = NumberOfLinesPrinted();
			for (int i = yCount; i < NumLinesRequired; i++) {
				Paper.add("");
			}
		}
	}

	public static String Spaces(int w) {
		String p = "";
		for (int i = 0; i < w; i++) {
			try {
				p += " ";
			} catch (Exception e) {
				String ee = "";
				ee += e.toString();
				break;
			}
		}
		return p;
	}

	public static String Chars(char c, int w) {
		String p = "";
		for (int i = 0; i < w; i++) {
			try {
				p += c;
			} catch (Exception e) {
				break;
			}
		}
		return p;
	}

	/**
	 * Pads on the left and keeps the last w characters, with w capped at W - 2: "12.50" in width 9
	 * gives four spaces then 12.50, and longer text loses its start.
	 */
	public static String RightJustify(String t, int w) {
		if (w > (W - 2))
			w = (W - 2);
		String l = "";
		try {
			l = Spaces(w) + t;
			l = l.substring(l.length() - w);
		} catch (Exception e) {
			String ee = "";
			ee += e.toString();
		}
		return l;
	}

	/**
	 * Pads on the right and keeps the first w characters, so a long name is cut at the column
	 * edge.
	 */
	public static String LeftJustify(String t, int w) {
		if (w > (W - 2))
			w = (W - 2);
		String l = "";
		try {
			l = t + Spaces(w);
			l = l.substring(0, w);
		} catch (Exception e) {
			String ee = "";
			ee += e.toString();
		}
		return l;
	}

	/**
	 * The quantity is parsed only as a check: if it is not a number, the exception is caught and
	 * an empty string is returned.
	 */
	static public String Cols2Line(ProductEntryLine p) {
		String l = "";
		try {
			Double qn = 1.0;
			qn = Double.parseDouble(p.getQtyText());
			if (GV_print_stock_code) {
				l = Cols2Line(p.get_code().toString().trim() + ", " + p.get_name(), p.getQtyText(), p.getPriceText(),
						p.getGrossPriceText(), p.getNETPriceText());
			} else {
				l = Cols2Line(p.get_name(), p.getQtyText(), p.getPriceText(), p.getGrossPriceText(), p.getNETPriceText());
			}
		} catch (Exception e) {
			String ee = "";
			ee += e.toString();
		}
		return l;

	}

	public static String Cols2Line(String name, String qty, String price, String grossprice, String netprice) {
		String l = "";
		// a non-empty name made only of dashes and blanks is a separator line
		boolean separator = ((name.length() != 0) && ((name.replace('-', ' ')).trim().length() == 0));
		// A separator narrows the name and last three columns by one and adds a space after each,
		// so the dashes show gaps while the width stays the same: 26+8+9+9+9 and
		// 25+1+8+1+8+1+8+1+8 both give 61.
		try {
			if (!separator) {
				l += LeftJustify(name, col_txt);
				l += RightJustify(qty, col_qty);
				l += RightJustify(price, col_prc);
				l += RightJustify(grossprice, col_grs);
				l += RightJustify(netprice, col_net);
			} else {
				l += LeftJustify(name, (col_txt - 1)) + " ";
				l += RightJustify(qty, col_qty) + " ";
				l += RightJustify(price, (col_prc - 1)) + " ";
				l += RightJustify(grossprice, (col_grs - 1)) + " ";
				l += RightJustify(netprice, (col_net - 1));
			}
		} catch (Exception e) {
			String ee = "";
			ee += e.toString();
		}
		return l;
	}

	public static String Cols2Line() {
		String c = Chars('-', W);
		return Cols2Line(c, c, c, c, c);
	}

	public static String Cols2Line2() {
		String c = Chars('-', W);
		return Cols2Line2(c, c);
	}

	/**
	 * The name spans the text and quantity columns, 34 characters at W 66, and the price takes one
	 * column.
	 */
	public static String Cols2Line2(String name, String price) {
		String l = "";
		boolean separator = ((name.length() != 0) && ((name.replace('-', ' ')).trim().length() == 0));
		try {
			if (!separator) {
				l += LeftJustify(name, col_txt + col_qty);
				l += RightJustify(price, col_prc);
			} else {
				l += LeftJustify(name, col_txt + col_qty) + " ";
				l += RightJustify(price, col_prc - 1) + " ";
			}
		} catch (Exception e) {
			String ee = "";
			ee += e.toString();
		}
		return l;
	}

	public static String getPriceText(double price) {

		// Locale.US keeps a dot as the decimal mark whatever the device locale; 3.456 gives
		// "3.46".
		String priceStr2 = String.format(Locale.US, "%.2f", price);
		return priceStr2;

	}

	/**
	 * Null or unparsable text yields 0.0.
	 */
	public static double getPriceVal(String price) {
		double d = 0.0;
		try {
			d = Double.parseDouble(price);
		} catch (Exception e) {
		}

		return d;
	}

	/**
	 * When the counter reaches w, a newline goes before the current character and the count resets
	 * to 0 without counting it: "abcdefg" with w 4 becomes "abc", newline, "defg".
	 */
	public static String WrapText(String txt, int w) {
		int c = 0;
		String NewTxtBuffer = "";
		try {
			String ThisChar = "";

			for (int i = 0; i < txt.length(); i++) {
				ThisChar = txt.substring(i, i + 1);

				{
					if ("\n".equals(ThisChar)) {
						c = 0;
					}
					c++;
					if (c == w) {
						NewTxtBuffer += "\n";
						c = 0;
					}
				}

				NewTxtBuffer += ThisChar;
			}
		} catch (Exception e) {
			int xxx = 0;
			int i = xxx + 1;
		}

		return NewTxtBuffer;
	}

	public static String Graphic() {
		String g = "";
		char CLEAR = 27;
		char GS = 'K';
		char BELL = 7;
		g += Character.toString(CLEAR) + Character.toString(GS) + Character.toString(BELL);
		return g;
	}

	/**
	 * Left-pads with half the spare width, after a two-column margin: with W 66 a 5-character
	 * title gets (66-2-5)/2 = 29 spaces, and text of 64 or more characters comes back unchanged.
	 */
	public static String Center(String t) {
		String l = t;
		int w = W - 2 - t.length();
		if (w >= 1) {
			try {
				w = (w / 2);
				l = Spaces(w) + t;
			} catch (Exception e) {
				String ee = "";
				ee += e.toString();
			}
		}
		return l;
	}

}
