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
 * Text entry dialog: a multi-line box filled with the current text; OK hands the typed text to
 * the listener, Cancel does nothing.
 */
public class MemoDialog extends DialogFragment
{
    private MemoResultListener _listener;
    private String _text;

    public static abstract class MemoResultListener
    {
        public abstract void OnMemoTextEntered(String memoText);
    }

    /**
     * Public and without arguments, as the FragmentManager re-creates fragments by reflection.
     * A re-created dialog has no listener, so its OK does nothing.
     */
    public MemoDialog()
    {
    }

    public static void ShowDialog(FragmentManager fragmentManager, String text, MemoResultListener listener)
    {
        MemoDialog dialog = new MemoDialog();
        dialog._text = text;
        dialog._listener = listener;
        // The tag passed to show is the name the FragmentManager keeps this dialog under.
        dialog.show(fragmentManager, "MemoDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final EditText editText = new EditText(getActivity());
        // With the multi-line flag, Enter adds a new line instead of confirming.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // A null text leaves the box empty.
        editText.setText(_text);

        return new AlertDialog.Builder(getActivity())
                .setTitle("Enter the text")
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (_listener != null)
                            _listener.OnMemoTextEntered(editText.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
