/*
 * Holds a decoded image bitmap, a thumbnail of it and a details text.
 */
package com.ie.dpsystems.dynamicfieds.models;

import android.graphics.Bitmap;

public class ImageDetails {

    public Bitmap Image;
    public Bitmap thumbnail;
    public String Details;

}
