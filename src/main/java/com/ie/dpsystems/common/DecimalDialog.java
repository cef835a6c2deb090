package com.ie.dpsystems.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.widget.EditText;

import java.util.Locale;

/**
 * Decimal entry dialog, with a dot as the decimal separator. OK hands the value to the
 * listener: null for an empty box, and 0 for text that is not a number (as Tools.ParseDouble
 * does); Cancel does nothing.
 */
public class DecimalDialog extends DialogFragment
{
    private ResultListener _listener;
    private Double _value;

    public static abstract class ResultListener
    {
        public abstract void OnValueEntered(Double value);
    }

    /**
     * Public and without arguments, as the FragmentManager re-creates fragments by reflection.
     * A re-created dialog has no listener, so its OK does nothing.
     */
    public DecimalDialog()
    {
    }

    public static void ShowDialog(FragmentManager fragmentManager, Double value, ResultListener listener)
    {
        DecimalDialog dialog = new DecimalDialog();
        dialog._value = value;
        dialog._listener = listener;
        dialog.show(fragmentManager, "DecimalDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final EditText editText = new EditText(getActivity());
        // Number input with the decimal flag but not the signed one, so a minus sign cannot be
        // typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Two decimals with a dot whatever the device locale, so 3.456 shows as 3.46 and parses
        // back.
        editText.setText(_value == null ? "" : String.format(Locale.US, "%.2f", _value));

        return new AlertDialog.Builder(getActivity())
                .setTitle("Enter an amount")
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String text = editText.getText().toString().trim();
                        // The text is trimmed first, so a box holding only spaces counts as empty
                        // and gives null.
                        Double value = Tools.IsNullOrEmpty(text) ? null : Tools.ParseDouble(text, 0);
                        if (_listener != null)
                            _listener.OnValueEntered(value);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
