/*
 * Subclasses FileProvider unchanged, giving a separate provider class for sharing file URIs.
 */
package com.jph.takephoto.uitl;

import android.annotation.SuppressLint;
import android.support.v4.content.FileProvider;

@SuppressLint("Registered")
public class TakePhotoProvider extends FileProvider {

}
