/*
 * Static helpers for calling screens: modal dialogs for entering a time, a date or text and for
 * showing a message, SQL execute and select helpers over DB, date and epoch conversions, number
 * and text formatting, and progress dialog control. Dialog results come back through the shared
 * static GV_Text, which each OK handler sets just before running the caller's Runnable, so the
 * callback should read GV_Text at that moment. The select helpers also return through static
 * fields that are reset at the start of each call. The progress helpers keep a shared counter and
 * maximum so ProgressIncrementAndAutoClose can dismiss the dialog once the count reaches the
 * maximum.
 */
package com.ie.dpsystems.dockets;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.text.InputType;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;

@SuppressWarnings("all")
public class InputBox {

    /**
     * One column of a selected row: its name and its value as text, with null for SQL NULL.
     */
    public static class SqlFieldDTO {
        public String FieldName;
        public String Value;
    }


    public static class SqlRecordDTO {
        /**
         * Holds one entry per column, in the cursor's column order.
         */
        public SqlFieldDTO[] Field;
    }


    /**
     * Static and shared by every caller, so overlapping selects or dialogs overwrite each other's
     * results.
     */
    public static String GV_returnValue = "";
    public static String GV_Text = "";
    /**
     * Reset to null at the start of each SqlSelect(String), and stays null if no cursor is handed
     * to the reader.
     */
    public static SqlRecordDTO[] GV_returnRecords;

    // Determines a column's storage type at the cursor's current row
    public static class DbCompat {
        protected static final int FIELD_TYPE_NULL = 0;
        protected static final int FIELD_TYPE_INTEGER = 1;
        protected static final int FIELD_TYPE_FLOAT = 2;
        protected static final int FIELD_TYPE_STRING = 3;
        protected static final int FIELD_TYPE_BLOB = 4;
        /**
         * Returns -1 when none of the checks match. The cast works only for SQLite cursors, and
         * the checks read the window at the cursor's current position, so the cursor must be on a
         * row.
         */
        static int getType(Cursor cursor, int col) throws Exception {
            int result = -1;
            SQLiteCursor sqLiteCursor = (SQLiteCursor) cursor;
            CursorWindow cursorWindow = sqLiteCursor.getWindow();
            int pos = cursor.getPosition();
            if (cursorWindow.isNull(pos, col)) {
                result = FIELD_TYPE_NULL;
            } else if (cursorWindow.isLong(pos, col)) {
                result = FIELD_TYPE_INTEGER;
            } else if (cursorWindow.isFloat(pos, col)) {
                result = FIELD_TYPE_FLOAT;
            } else if (cursorWindow.isString(pos, col)) {
                result = FIELD_TYPE_STRING;
            } else if (cursorWindow.isBlob(pos, col)) {
                result = FIELD_TYPE_BLOB;
            }
            return result;
        }
    }

    /**
     * StartingValue must hold a time as HH:mm after its first space, such as a date followed by
     * 09:30; otherwise the split or integer parsing throws before the dialog is shown.
     */
    public static void TimeBox(Context CallingFormsContext, String title2Use, String StartingValue, final Runnable func) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CallingFormsContext);
        builder.setTitle(title2Use);
        final TimePicker input = new TimePicker(CallingFormsContext);
        StartingValue = (StartingValue + " ");
        String YxT[] = StartingValue.split(" ");
        // GV_Text starts as the incoming time, so after Cancel it still holds that value.
        GV_Text = YxT[1];
        String hm_duedate[] = GV_Text.split(":");

        int hour = Integer.parseInt(hm_duedate[0]);
        int min = Integer.parseInt(hm_duedate[1]);


        input.setCurrentHour(hour);
        input.setCurrentMinute(min);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Zero-padded, so hour 9 and minute 5 become 09:05 before the callback runs.
                GV_Text = (Int2Digits(input.getCurrentHour()) + ":" + Int2Digits(input.getCurrentMinute()));
                func.run();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * StartingValue must begin with a date as yyyy-MM-dd before any space; a time after the space
     * is ignored.
     */
    public static void DateBox(Context CallingFormsContext, String title2Use, String StartingValue, final Runnable func) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CallingFormsContext);
        builder.setTitle(title2Use);
        final DatePicker input = new DatePicker(CallingFormsContext);
        StartingValue = (StartingValue + " ");
        String YxT[] = StartingValue.split(" ");
        GV_Text = YxT[0];
        String dmy_duedate[] = GV_Text.split("-");

        int year = Integer.parseInt(dmy_duedate[0]);
        int month = Integer.parseInt(dmy_duedate[1]);
        int date = Integer.parseInt(dmy_duedate[2]);


        // DatePicker months are zero-based
        input.updateDate(year, month - 1, date);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getMonth is zero-based, hence the +1; the result has the same yyyy-MM-dd shape
                // as the input.
                GV_Text = (Int4Digits(input.getYear()) + "-" + Int2Digits(input.getMonth() + 1) + "-" + Int2Digits(input.getDayOfMonth()));
                func.run();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The later setPositiveButton call replaces the first, so the single button reads Ok and
     * closes the dialog. Any exception while building or showing the dialog is only logged.
     */
    public static void MsgBox(final Context CallingFormsContext, String title2Use, String msgTxt) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(CallingFormsContext);

            builder.setMessage(msgTxt);
            builder.setTitle(title2Use);

            builder.setPositiveButton("OK", null);

            builder.setCancelable(true);

            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Log.d("WTF", e.toString());
            e.printStackTrace();
        }
        ;
    }

    /**
     * GV_Text starts as StartingValue, so it keeps that value if the user cancels; StartingValue
     * must not be null.
     */
    public static void TextBox(Context CallingFormsContext, String title2Use, String StartingValue, final Runnable func) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CallingFormsContext);
        builder.setTitle(title2Use);
        final EditText input = new EditText(CallingFormsContext);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(StartingValue.toString());
        GV_Text = StartingValue.toString();
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GV_Text = input.getText().toString();
                func.run();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    /**
     * Parses and reformats a yyyy-MM-dd string; lenient parsing rolls values over, so month 13
     * moves into the next year. Returns null if parsing fails.
     */
    public static String SqlDate(String d) {
        String s = null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            s = f.format(f.parse(d));
        } catch (Exception e) {

        }
        return s;
    }


    /**
     * SQLite has no boolean type, so true becomes "1" and false becomes "0".
     */
    public static String JavaBool2SqLite(boolean Bool2Convert){
        int boolResult = 0;
        if(Bool2Convert) {boolResult=1;}
        return (boolResult+"");
    }



    /**
     * Every error is logged and swallowed, so callers cannot tell whether the statement ran.
     */
    public static void SqlRun(String sqlCommand) {
        Log.d("SqlRun", sqlCommand);
        try {
            DB.Exec(sqlCommand);
        } catch (Throwable e) {
            Log.d("IMG_SYNC",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the named column from the row DB.Read hands over, or "" when no row is read.
     */
    public static String SqlSelect(String SqlCmd, final String FieldToGet) {
        GV_returnValue = "";
        DB.Read(SqlCmd,new DBReader() {
            @Override
            public void Read(Cursor cursor) {
                // getColumnIndex gives -1 for a name not in the result, and reading that index
                // fails.
                GV_returnValue = cursor.getString(cursor.getColumnIndex(FieldToGet));
            }
        });
        return GV_returnValue;
    }

    /**
     * Turns the whole result into records whose values are all text, or returns null when the
     * reader gets no cursor.
     */
    public static SqlRecordDTO[] SqlSelect( String SqlCmd) {
        GV_returnRecords=null;

        DB.Read(SqlCmd,new DBReader() {
            @Override
            public void Read(Cursor cursor) {
                if (cursor == null) {
                } else {
                    //need to proget field names
                    ArrayList<String> col_names = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));

                    // Rewinds the cursor and walks getCount rows itself, whatever position it was
                    // handed at.
                    cursor.moveToFirst();
                    SqlRecordDTO[] recs = new SqlRecordDTO[cursor.getCount()];
                    for (int i = 0; i < cursor.getCount(); i += 1) {

                        SqlFieldDTO[] flds = new SqlFieldDTO[cursor.getColumnNames().length];
                        for (int j = 0; j < cursor.getColumnNames().length; j += 1) {
                            SqlFieldDTO f = new SqlFieldDTO();
                            try{
                                f.FieldName = col_names.get(j).toString();
                            }catch (Exception e) {
                                Log.d("WTF", e.toString());
                            }
                            String fVal = "";
                            try {
                                // The type is checked for each cell, because SQLite can store a
                                // different type in the same column from one row to the next.
                                if (DbCompat.getType(cursor, j) == DbCompat.FIELD_TYPE_NULL) {
                                    fVal = null;
                                } else if (DbCompat.getType(cursor, j) == DbCompat.FIELD_TYPE_FLOAT) {
                                    float z = cursor.getFloat(j);
                                    // Read as a single-precision float and written with eight
                                    // decimals in the default locale, so 2.5 becomes 2.50000000.
                                    fVal = String.format("%.8f", z);
                                } else if (DbCompat.getType(cursor, j) == DbCompat.FIELD_TYPE_INTEGER) {
                                    // getLong keeps integers beyond the int range.
                                    long z = cursor.getLong(j);
                                    fVal = (z + "");
                                } else if (DbCompat.getType(cursor, j) == DbCompat.FIELD_TYPE_STRING) {
                                    fVal = cursor.getString(j);
                                } else if (DbCompat.getType(cursor, j) == DbCompat.FIELD_TYPE_BLOB) {
                                    // Blob contents are not copied; the placeholder text marks
                                    // that a value exists.
                                    fVal = "<blob>";
                                }
                            }catch (Exception e) {
                                Log.d("WTF", e.toString());
                            }
                            // If reading the cell threw, the value stays "", which keeps it apart
                            // from null for SQL NULL.
                            f.Value = fVal;
                            flds[j] = f;
                        }
                        // Advances before the record is stored, so the next loop pass reads the
                        // following row.
                        cursor.moveToNext();
                        SqlRecordDTO r = new SqlRecordDTO();
                        SqlFieldDTO[] fs = flds;
                        try{
                        r.Field = fs;
                        }catch (Exception e) {
                            Log.d("WTF", e.toString());
                        }
                        try {
                            recs[i] = r;
                        }catch (Exception e) {
                            Log.d("WTF", e.toString());
                        }
                    }

                    try {
                        GV_returnRecords = recs;
                    }catch (java.lang.Exception e) {
                        Log.d("WTF", e.toString());
                    }
                }
            }
        });
        return GV_returnRecords;
    }

    /**
     * Pads to at least two digits: 7 gives 07, 123 stays 123.
     */
    public static String Int2Digits(int n) {
        DecimalFormat formatter = new DecimalFormat("00");
        String aFormatted = formatter.format(n);
        return aFormatted;
    }

    /**
     * Pads to at least four digits: 987 gives 0987.
     */
    public static String Int4Digits(int n) {
        DecimalFormat formatter = new DecimalFormat("0000");
        String aFormatted = formatter.format(n);
        return aFormatted;
    }

    /**
     * Drops one leading z or Z, puts a space after each capitalised word, trims the result and
     * removes underscores; for example, zCustomerName gives Customer Name. Appending a space first
     * keeps substring from failing on an empty string.
     */
    public static String CamelCase2CamelSpaceCase(String txt2convert) {
        String s = (txt2convert + " ").substring(0, 1).equals("z") || (txt2convert + " ").substring(0, 1).equals("Z") ? (txt2convert + " ").substring(1) : txt2convert;
        return s.replaceAll("([A-Z][a-z]+)", "$1 ").trim().replace("_", "");
    }

    /**
     * Formats in the default time zone and returns null if formatting throws.
     */
    public static String Date2YYYY_MM_DD(Date d) {
        String s = null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            s = f.format(d);
        } catch (Exception e) {

        }
        return s;
    }


    public static String Date2YYYY_MM_DD_hh_mm_ss(Date d) {
        String s = null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            s = f.format(d);
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" with seconds fixed at zero; if the time part is missing or cannot
     * be parsed, it falls back to midnight of the same date. An invalid date part throws from the
     * fallback itself.
     */
    public static Long DateTime2Epoc(String YYYY_MM_DD_HH_MM) {
        String splitduedate[] = YYYY_MM_DD_HH_MM.split(" ");
        String dmy_duedate[] = splitduedate[0].split("-");
        Long l;
        try {
            String hm_duedate[] = splitduedate[1].split(":");


            int YYYY = Integer.parseInt(dmy_duedate[0]);
            int MM = Integer.parseInt(dmy_duedate[1]);
            int DD = Integer.parseInt(dmy_duedate[2]);
            int HH = Integer.parseInt(hm_duedate[0]);
            int mm = Integer.parseInt(hm_duedate[1]);
            int ss = Integer.parseInt(0 + "");
            l = DateTime2Epoc(YYYY, MM, DD, HH, mm, ss);
        } catch (Throwable e) {
            int YYYY = Integer.parseInt(dmy_duedate[0]);
            int MM = Integer.parseInt(dmy_duedate[1]);
            int DD = Integer.parseInt(dmy_duedate[2]);
            int HH = Integer.parseInt(0 + "");
            int mm = Integer.parseInt(0 + "");
            int ss = Integer.parseInt(0 + "");
            l = DateTime2Epoc(YYYY, MM, DD, HH, mm, ss);
        }


        return l;
    }


    /**
     * Rebuilds a zero-padded date-time string and parses it in the default time zone to get
     * milliseconds since the epoch. A parse failure is only printed, and date.getTime then throws
     * NullPointerException.
     */
    public static Long DateTime2Epoc(int YYYY, int MM, int DD, int HH, int mm, int ss) {

        String DateInSimpleFormat = (Int4Digits(YYYY) + "-" + Int2Digits(MM) + "-" + Int2Digits(DD) + " " + Int2Digits(HH) + ":" + Int2Digits(mm) + ":" + Int2Digits(ss));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=null;
        try {
            date = (Date) sdf.parse(DateInSimpleFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        long EpocAsLongPrimitive = date.getTime();
        return EpocAsLongPrimitive;
    }


    /**
     * Takes epoch milliseconds and returns only the yyyy-MM-dd date, in the default time zone.
     */
    public static String Epoc2String(Long epoc) {
        Date d = Epoc2Date(epoc);
        return Date2YYYY_MM_DD(d);
    }

    /**
     * A null epoch fails while unboxing; the exception is caught and null is returned.
     */
    public static Date Epoc2Date(Long epoc) {
        Date date = null;
        try {

            date = new Date(epoc);

        } catch (Exception e) {

        }

        return date;
    }


    /**
     * Returns line x, counting from 1, after turning CR into LF; the tokenizer also skips empty
     * lines. For x=2 and "a\r\nb" the text becomes "a\nb", so the result is b. If there are fewer
     * than x lines, the last line read is returned, and x of 0 or less gives "".
     */
    public static String LineSub(int x, String s) {
        String r = "";
        try {
            s = s.replace("\r", "\n").replace("\n\n", "\n");
            StringTokenizer t = new StringTokenizer(s, "\n");
            for (int l = 0; l < x; l += 1) {
                r = t.nextToken();
                ;
            }
        } catch (Throwable e) {

        }
        return r;
    }


    /**
     * Shared by every progress dialog, so only one counted progress run can be tracked at a time.
     */
    private static int progress_Val = 0;
    private static int progress_Max = 0;

    /**
     * The dialog cannot be dismissed by the user; the maximum is set before the starting value so
     * the progress value is applied against the new maximum.
     */
    public static void ProgressBarStart(final ProgressDialog p, String title, int MaxVal, int StartVal) {
        try {
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.setMessage(title);
            p.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            p.setIndeterminate(false);
            ProgressBarSetMax(p, MaxVal);
            ProgressUpdate(p, StartVal);
            p.show();
        } catch (Throwable e) {

        }
    }

    public static void ProgressBarSetMax(final ProgressDialog p, int MaxVal) {
        try {
            p.setMax(MaxVal);
            progress_Max = MaxVal;

        } catch (Throwable e) {

        }
    }

    public static void ProgressUpdate(final ProgressDialog p, int value) {
        try {
            p.setProgress(value);
            progress_Val = value;
        } catch (Throwable e) {

        }
    }

    /**
     * With a maximum of 3 and a count of 2, this call reaches 3, resets both counters and
     * dismisses the dialog. A maximum of 0 never closes it automatically.
     */
    public static void ProgressIncrementAndAutoClose(final ProgressDialog p) {
        progress_Val += 1;
        if (progress_Val >= progress_Max && progress_Max != 0) {
            progress_Val = 0;
            progress_Max = 0;
            ProgressBarStop(p);
        } else {
            ProgressUpdate(p, progress_Val);
        }
    }

    /**
     * Resets the bar before dismissing it; any exception is swallowed.
     */
    public static void ProgressBarStop(final ProgressDialog p) {
        try {
            p.setMax(0);
            p.setProgress(0);
            p.dismiss();

        } catch (Throwable e) {

        }
    }





    /**
     * Shows an indeterminate spinner and leaves the shared progress counters untouched; close it
     * with ProgressBarStop.
     */
    public static void ProcessingSpinnerStart(final ProgressDialog p, String title, int MaxVal, int StartVal) {
        try {
            p.setCancelable(false);
            p.setCanceledOnTouchOutside(false);
            p.setMessage(title);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setIndeterminate(true);
            p.show();
        } catch (Throwable e) {
            Log.d("WTF", e.getMessage());
        }
    }


}
