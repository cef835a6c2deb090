/*
 * Shows one photo from a shared photo list and lets the user retake or delete it, then returns to
 * the OtherDetails screen. onCreate takes the list type, type id and photo index from the intent
 * extras and saves them to the loginPrefences file, or reads them back from that file when started
 * without extras. The list is shared through PhotoListClass.mPhotoList, and each path back writes
 * it there before starting OtherDetails. Retake and delete also record the index and the new
 * bytes, or null, in OtherDetailsClassVariables. A retake starts the camera with the photo index
 * as request code, and onActivityResult stores the result as PNG bytes.
 */
package com.ie.dpsystems.OtherDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.dockets.Image;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
* This class is used to show the Image preview screen.
* 
*/

public class ImagePreview extends Activity {

  // Intents
  private Bundle mBundleImagePreview;
  // UI variables
  private ImageView mIPBack;
  private ImageView mIPTakePhoto;
  private LinearLayout mImageView;
  // Bundles
  private String listvalue_imagepreview;
  private int listtype_imagepreview;
  // Photo variables
  private Uri UserTakenPhotoFileUri;
  /**
   * Bytes of the photo on screen, taken from photoList at index mPhotoTag.
   */
  private byte[] mGetImageView;
  /**
   * Index of the previewed photo in photoList, and also the camera request code, so
   * onActivityResult only accepts results carrying this value.
   */
  private int mPhotoTag;
  /**
   * Once onCreate assigns PhotoListClass.mPhotoList here, this field and the static refer to one
   * list object, so set calls here change the shared list as well.
   */
  public ArrayList<byte[]> photoList = new ArrayList<byte[]>();
  // Preference initiation Constants
  private static final String PREFENCES_FILE = "loginPrefences";
  // TAG for class
  private String TAG = "ImagePreview";

  // onCreate
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.imagepreview);

    // initializing various values

    // UI
    mImageView = (LinearLayout) findViewById(R.id.ip_imageview);
    mIPBack = (ImageView) findViewById(R.id.ip_back);
    mIPTakePhoto = (ImageView) findViewById(R.id.ip_takephoto);
    // A null bundle means the screen was started without extras, and the values saved by an
    // earlier start are used instead.
    mBundleImagePreview = getIntent().getExtras();
    // if intent is not null
    if (mBundleImagePreview != null) {
      listvalue_imagepreview = mBundleImagePreview.getString("listvalues");
      listtype_imagepreview = mBundleImagePreview.getInt("listtypeID");
      mPhotoTag = mBundleImagePreview.getInt("photoTag");
      photoList = PhotoListClass.mPhotoList;
      // saving the current values to shared preference.
      SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE,
          MODE_PRIVATE);
      SharedPreferences.Editor editor = loginPrefrences.edit();
      // Saving these lets a later start without extras restore the same list type, type id and
      // photo index.
      editor.putString("classname", TAG);
      editor.putString("typename", listvalue_imagepreview);
      editor.putInt("typeid", listtype_imagepreview);
      editor.putInt("mPhotoTag", mPhotoTag);
      editor.commit();
    } else {
      SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE,
          MODE_PRIVATE);
      getpreferences.getString("classname", "");
      listvalue_imagepreview = getpreferences.getString("typename", "");
      listtype_imagepreview = getpreferences.getInt("typeid", 0);
      // Without extras the shared list is taken up again, so going back does not empty it.
      mGetImageView = null;
      mPhotoTag = getpreferences.getInt("mPhotoTag", 0);
      // A null shared list leaves photoList as the empty list created with the field, so nothing
      // is drawn.
      if (PhotoListClass.mPhotoList != null) {
        photoList = PhotoListClass.mPhotoList;
      }
    }

    try {
      // Only the entry whose index equals mPhotoTag is drawn; with three photos and mPhotoTag 1
      // the second is decoded and set as background. A tag out of range draws nothing, and a null
      // entry makes the decode throw, which the catch below logs.
      for (int i = 0; i < photoList.size(); i++) {
        // condition for getting the respective photo which clicked.
        if (mPhotoTag == i) {
          mGetImageView = photoList.get(i);
          // converting the byte array to bitmap.
          final Bitmap mIPBitmap = BitmapFactory.decodeByteArray(
              mGetImageView, 0, mGetImageView.length);
          // BitmapDrawable object
          final BitmapDrawable background = new BitmapDrawable(mIPBitmap);
          // and passing into the Image view for showing the required
          // image.
          mImageView.setBackgroundDrawable(background);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Image preview back action
    mIPBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Button animation
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
            R.anim.image_click));
        // back action of image preview and going to
        // other details.
        PhotoListClass.mPhotoList = photoList;
        Intent mIPIntentBack = new Intent(ImagePreview.this,
            OtherDetails.class);
        mIPIntentBack.putExtra("listvalues", listvalue_imagepreview);
        mIPIntentBack.putExtra("listtypeID", listtype_imagepreview);
        mIPIntentBack.putExtra("ClassName", "ImagePreview");
        startActivity(mIPIntentBack);
      }
    });

    // Take photo
    mIPTakePhoto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Button animation
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
            R.anim.image_click));
        // Take photo intent to take photo.
        final Intent mTakePhoto = new Intent(
            MediaStore.ACTION_IMAGE_CAPTURE);
        // Take full size photo class
        if (Image.TakeFullSizePhotos()) {
          UserTakenPhotoFileUri = Image.getOutputMediaFileUri();
          if (UserTakenPhotoFileUri != null) {
            mTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT,
                UserTakenPhotoFileUri);
          }
        }
        // the photo tag doubles as the request code
        startActivityForResult(mTakePhoto, mPhotoTag);
      }
    });

  }

  // onStart
  @Override
  public void onStart() {
    super.onStart();
  }

  // onResume
  @Override
  public void onResume() {
    super.onResume();
  }

  // onRestart
  @Override
  public void onRestart() {
    super.onRestart();
  }

  // onPause
  @Override
  public void onPause() {
    super.onPause();
  }

  // onStop
  @Override
  public void onStop() {
    super.onStop();
  }

  // onDestroy
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  // onSaveInstanceState
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps the output URI if the activity is recreated while the camera is in front, so
    // onActivityResult still has it.
    outState.putParcelable("UserTakenPhotoFileUri", UserTakenPhotoFileUri);
  }

  // onRestoreInstanceState
  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    UserTakenPhotoFileUri = savedInstanceState.getParcelable("UserTakenPhotoFileUri");
  }

  // onActivityResult
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // a cancelled result is ignored
    if (resultCode != RESULT_CANCELED) {
      // Results for other request codes are ignored, since mPhotoTag is the code the camera was
      // started with.
      if (requestCode == mPhotoTag) {

        Bitmap image = null;

        try {
          // If data or its extras are null, or the value is not a Bitmap, this throws and the
          // catch loads the image from UserTakenPhotoFileUri instead; a missing "data" key just
          // leaves image null.
          image = (Bitmap) data.getExtras().get("data");
        } catch (Throwable e) {
          try {
            getContentResolver().notifyChange(UserTakenPhotoFileUri, null);
            ContentResolver cr = getContentResolver();

            image = MediaStore.Images.Media.getBitmap(cr,
                UserTakenPhotoFileUri);

            // The loaded bitmap goes through Image.scaleBitmapKeepAspectRatio with 800 and 480
            // before the URI is passed to Image.killFile; any failure leaves image null and the
            // method returns below.
            image = Image.scaleBitmapKeepAspectRatio(
                image, 800, 480);

            Image.killFile(getApplicationContext(),
                UserTakenPhotoFileUri);
          } catch (Exception e1) {
            Log.d("WTF", "Failed to load photo!");
          }
        }
        if (image == null) {
          return;
        }
        // take byte array of the photo and store it in the photo list
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, /* ignored for PNG */
            0, stream);
        byte[] mPhotoImage = stream.toByteArray();
        // The index and new bytes are recorded for OtherDetails in every case, but the list slot
        // is replaced only when in range; a tag of 5 with three photos leaves the list unchanged.
        OtherDetailsClassVariables.mPhotoListTag = mPhotoTag;
        OtherDetailsClassVariables.mReplacePhotoValue = mPhotoImage;
        if (mPhotoTag < photoList.size()) {
          photoList.set(mPhotoTag, mPhotoImage);
        }
        PhotoListClass.mPhotoList = photoList;
        final Intent mIPIntentPhotoTaken = new Intent(ImagePreview.this,
            OtherDetails.class);
        mIPIntentPhotoTaken.putExtra("listvalues", listvalue_imagepreview);
        mIPIntentPhotoTaken.putExtra("listtypeID", listtype_imagepreview);
        mIPIntentPhotoTaken.putExtra("ClassName", "ImagePreview");
        startActivity(mIPIntentPhotoTaken);
      }
    }
  }

  // Create menu
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu, menu);
    return true;
  }

  // on selecting the menu
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // delete photo
    if (item.getItemId() == R.id.Delete) {
      // removePhotoAlert's OK handler reads the field mPhotoTag, the same value passed here, so
      // deletion targets the previewed photo.
      removePhotoAlert(mPhotoTag);
    }
    // Returns true for every menu item, marking each selection as handled.
    return true;
  }

  // Alert for confirmation before deleting photo.
  protected void removePhotoAlert(int photoTag) {
    AlertDialog.Builder deletephoto_alert = new AlertDialog.Builder(
        ImagePreview.this);
    deletephoto_alert.setTitle("Information");
    deletephoto_alert.setMessage("Delete Photo?");
    deletephoto_alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        // The slot is set to null rather than removed, so later photos keep their indexes, and
        // mReplacePhotoValue is null in place of new bytes.
        OtherDetailsClassVariables.mPhotoListTag = mPhotoTag;
        OtherDetailsClassVariables.mReplacePhotoValue = null;
        if (mPhotoTag < photoList.size()) {
          photoList.set(mPhotoTag, null);
        }
        PhotoListClass.mPhotoList = photoList;
        Intent mIPIntentPhotoRemove = new Intent(ImagePreview.this,
            OtherDetails.class);
        mIPIntentPhotoRemove.putExtra("listvalues", listvalue_imagepreview);
        mIPIntentPhotoRemove.putExtra("listtypeID", listtype_imagepreview);
        mIPIntentPhotoRemove.putExtra("ClassName", "ImagePreview");
        dialog.dismiss();
        startActivity(mIPIntentPhotoRemove);

      }
    });
    deletephoto_alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {

        // Cancel only closes the dialog, leaving the list and the shared values untouched.
        dialog.dismiss();

      }
    });
    deletephoto_alert.show();
  }
}
