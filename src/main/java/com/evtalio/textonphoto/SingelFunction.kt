/*
 * Gathers the non-empty .png files directly inside the TextOnPhoto folder on external storage, and
 * returns an empty list if the folder is absent; it also holds some mutable fields.
 */
package com.evtalio.textonphoto

import android.os.Environment
import org.json.JSONArray
import java.io.File

class SingelFunction {
    fun downloadedImages(): ArrayList<File> {
        val sdpath = Environment.getExternalStorageDirectory().toString()
        val root = File(sdpath + "/TextOnPhoto/")
        val files: Array<File>?
        val pngfile = ArrayList<File>()

        if (root.exists()) {
            files = root.listFiles()
            // listFiles returns null for a non-directory or on an I/O error.
            if (files != null) {
                for (file: File in files) {
                    if (file.length() > 0) {
                        // The comparison is case-sensitive, so ".PNG" files are not included.
                        if (file.extension == "png")
                            pngfile.add(file)
                    }
                }
            }
        }

        return pngfile
    }

    internal var m_id: Long? = null
    var set1 = 0
    var mainJson: JSONArray? = null

}
