/*
 * Contract a signature controller drives: show a stored signature with its name, or a blank pad.
 */
package com.ie.dpsystems.dynamicfields.signature;

import android.graphics.Bitmap;

import com.ie.dpsystems.common.ICommonView;

public interface ISignatureView extends ICommonView {

    void DisplaySignature(String name, Bitmap signature);

    void DisplayNewSignature();
}
