/*
 * Keeps the ImageDetails given at construction, which is null when no signature is stored, and
 * uses it to choose the view's starting mode and later to free its bitmaps.
 */
package com.ie.dpsystems.dynamicfields.signature;

import com.ie.dpsystems.common.BaseController;
import com.ie.dpsystems.dynamicfieds.models.ImageDetails;

public class SignatureController extends BaseController<ISignatureView> {

    private ImageDetails _imageDetails;

    public SignatureController(ISignatureView view, ImageDetails imageDetails) {
        super(view);

        _imageDetails = imageDetails;
    }

    public void LoadSignature() {
        if (_imageDetails != null) {
            GetControllerView().DisplaySignature(_imageDetails.Details, _imageDetails.Image);
        } else {
            GetControllerView().DisplayNewSignature();
        }
    }

    /**
     * Recycles both bitmaps of the held details; the activity calls this after finish(), when they
     * are no longer drawn.
     */
    public void DisposeImage() {
        if (_imageDetails != null) {
            _imageDetails.thumbnail.recycle();
            _imageDetails.Image.recycle();
        }
    }
}
