/*
 * Screen where the user draws or reviews a signature with a name and saves it as an ImageDetails.
 * Both the input and the output travel through the static ViewSignatureField.HackVar.
 * GetNewController takes and clears it, and the save handler writes the new details there before
 * finishing with RESULT_OK. The controller picks the starting mode by calling DisplaySignature or
 * DisplayNewSignature. The change button and DisplayNewSignature switch to the drawing pad, and
 * DisplaySignature switches to the read-only image.
 */
package com.ie.dpsystems.dynamicfields.signature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.common.GenericActivity;
import com.ie.dpsystems.dynamicfieds.models.ImageDetails;
import com.ie.dpsystems.dynamicfields.views.ViewSignatureField;

import java.io.ByteArrayOutputStream;

public class SignatureActivity extends GenericActivity<SignatureController> implements ISignatureView {

    private LinearLayout llview;
    private FrameLayout frameview;
    /**
     * frameview and mSignatureButtons make up drawing mode, and mSignatureView and
     * mSignatureViewButton make up review mode; each handler shows one pair and hides the other.
     */
    private LinearLayout mSignatureView, mSignatureButtons, mSignatureViewButton;
    private Button clear_btn, save_btn, mChange;
    private ImageView back_btn;
    private EditText edt_name;


    @Override
    public SignatureController GetNewController(Bundle savedInstanceState, Bundle extras) {
        // Reads the static hand-off slot and nulls it at once, so details passed for one launch
        // are not seen again by a later read; null here means there is no stored signature.
        ImageDetails details = ViewSignatureField.HackVar;
        ViewSignatureField.HackVar = null;
        return new SignatureController(this, details);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherdetails_signature);

        llview = findViewById(R.id.OtherDetailsSignature_lnr_Signature);
        frameview = findViewById(R.id.OtherDetailsSignature_Frame_View);
        mSignatureView = findViewById(R.id.OtherDetailsSignature_Linear_View);
        mSignatureButtons = findViewById(R.id.OtherDetailsSignature_signature_buttons);
        mSignatureViewButton = findViewById(R.id.OtherDetailsSignature_signatureview_button);
        clear_btn = findViewById(R.id.OtherDetailsSignature_Btn_Clear);
        save_btn = findViewById(R.id.OtherDetailsSignature_Btn_Save);
        mChange = findViewById(R.id.OtherDetailsSignature_Btn_Change);
        back_btn = findViewById(R.id.OtherDetailsSignature_Back);
        edt_name = findViewById(R.id.OtherDetailsSignature_Edt_Name);

        // The pad is placed in frameview even when a stored signature will be shown, because
        // DisplaySignature only hides the frame.
        frameview.addView(new SignatureView(this));

        mChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches from review to drawing mode; apart from the click animation this
                // matches DisplayNewSignature.
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                edt_name.setText("");
                mSignatureView.setVisibility(View.GONE);
                mSignatureViewButton.setVisibility(View.GONE);
                frameview.setVisibility(View.VISIBLE);
                mSignatureButtons.setVisibility(View.VISIBLE);
            }
        });

        clear_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edt_name.setText("");
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                // Resets the pad by putting a new SignatureView instance in place of the old one,
                // and empties the name as well.
                frameview.removeAllViews();
                frameview.addView(new SignatureView(SignatureActivity.this));
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));

                // Captures the second child of llview rather than frameview directly, so
                // reordering that layout's children changes what gets saved.
                View view = llview.getChildAt(1);
                view.setDrawingCacheEnabled(true);

                //From signature to image
                Bitmap bmp_signature = view.getDrawingCache(true);
                //Same signature as a byte array
                ByteArrayOutputStream out_es = new ByteArrayOutputStream();
                // Encodes the captured bitmap to PNG, which is then decoded into a new Bitmap, so
                // the result does not share the drawing cache's bitmap; PNG is lossless, so the
                // quality value of 100 has no effect.
                bmp_signature.compress(Bitmap.CompressFormat.PNG, 100, out_es);
                byte[] byte_signature_otherdetails = out_es.toByteArray();

                ImageDetails imageDetailsValue = new ImageDetails();

                Bitmap bmp = BitmapFactory.decodeByteArray(byte_signature_otherdetails, 0, byte_signature_otherdetails.length);

                imageDetailsValue.Image = bmp;
                // extractThumbnail scales and centre-crops to exactly 256 by 128. For example, a
                // 1024 by 300 capture is scaled to about 437 by 128 and then cut to its middle 256
                // pixels.
                imageDetailsValue.thumbnail = ThumbnailUtils.extractThumbnail(bmp, 256, 128);
                imageDetailsValue.Details = edt_name.getText().toString();

                // The result is returned through the static slot, not through the Intent, which is
                // sent empty.
                ViewSignatureField.HackVar = imageDetailsValue;

                Intent i = new Intent();

                setResult(RESULT_OK, i);
                finish();
                // Recycles the bitmaps of the details this screen was opened with; the new details
                // hold the freshly decoded bitmap, so they are not affected.
                GetController().DisposeImage();
            }
        });
        // Runs last so that every view field above is assigned before the controller calls back
        // into DisplaySignature or DisplayNewSignature.
        GetController().LoadSignature();
    }

    @Override
    public void DisplaySignature(String name, Bitmap signature) {
        frameview.setVisibility(View.GONE);
        mSignatureButtons.setVisibility(View.GONE);

        mSignatureView.setVisibility(View.VISIBLE);
        mSignatureViewButton.setVisibility(View.VISIBLE);
        edt_name.setText(name);
        BitmapDrawable background = new BitmapDrawable(getResources(), signature);

        // The stored bitmap becomes the background of mSignatureView, so it is stretched to that
        // view's size rather than drawn onto the pad.
        mSignatureView.setBackgroundDrawable(background);
    }

    @Override
    public void DisplayNewSignature() {
        edt_name.setText("");
        frameview.setVisibility(View.VISIBLE);
        mSignatureButtons.setVisibility(View.VISIBLE);
        mSignatureView.setVisibility(View.GONE);
        mSignatureViewButton.setVisibility(View.GONE);
    }


}
