package li.vin.my.apikit.network

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * The bitmap as Base64 PNG text, for an iconImage part; no bitmap gives an empty text.
 */
fun Bitmap?.getImageString(): String {
    if (this == null) return ""
    val stream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, stream)
    return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
}
