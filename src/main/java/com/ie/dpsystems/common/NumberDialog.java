package com.ie.dpsystems.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.widget.EditText;

/**
 * Whole-number entry dialog. OK hands the number to the listener: null for an empty box, and 0
 * for text that is not a number (as Tools.parseInt does); Cancel does nothing.
 */
public class NumberDialog extends DialogFragment
{
    private ResultListener _listener;
    private Integer _value;

    public static abstract class ResultListener
    {
        public abstract void OnValueEntered(Integer value);
    }

    /**
     * Public and without arguments, as the FragmentManager re-creates fragments by reflection.
     * A re-created dialog has no listener, so its OK does nothing.
     */
    public NumberDialog()
    {
    }

    public static void ShowDialog(FragmentManager fragmentManager, Integer value, ResultListener listener)
    {
        NumberDialog dialog = new NumberDialog();
        dialog._value = value;
        dialog._listener = listener;
        dialog.show(fragmentManager, "NumberDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final EditText editText = new EditText(getActivity());
        // No signed or decimal flag, so only digits can be typed: no negatives, no fractions.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A null value opens the box empty.
        editText.setText(_value == null ? "" : Integer.toString(_value));

        return new AlertDialog.Builder(getActivity())
                .setTitle("Enter a number")
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String text = editText.getText().toString().trim();
                        // The text is trimmed first, so a box holding only spaces gives null.
                        Integer value = Tools.IsNullOrEmpty(text) ? null : Tools.parseInt(text, 0);
                        if (_listener != null)
                            _listener.OnValueEntered(value);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
