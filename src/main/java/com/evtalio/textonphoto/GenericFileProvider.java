/*
 * Adds nothing to FileProvider; all behaviour is inherited from it.
 */
package com.evtalio.textonphoto;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
