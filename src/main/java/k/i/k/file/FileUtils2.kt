/*
 * File helpers for hex encoding, emptying directory trees, creating a folder under the app's
 * internal files directory, rounded kilobyte sizes, extension parsing and content sniffing.
 * getFileType hex-encodes the given bytes with bytesToHex and compares that text with the
 * fileTypeSignatures table, which the init block fills once when the object is first used. The
 * three extension checks compare against fixed, case-sensitive lists. The size, extension and type
 * helpers catch their own exceptions and return "0" or "", printing a stack trace only when
 * LibConfig.isDebug() is true.
 */
package k.i.k.file

import android.content.Context
import android.text.TextUtils
import upload.lib.core.config.LibConfig
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.DecimalFormat

object FileUtils2 {

    @JvmField
    val instance = this
    /**
     * Returns lowercase hex with two digits per byte, or null for a null or empty array; e.g.
     * bytes -1 and 10 give "ff0a", because masking with 0xFF turns -1 into 255 and a single digit
     * gets a leading 0.
     */
    fun bytesToHex(src: ByteArray?): String? {
        if (src == null || src.isEmpty()) return null
        val stringBuilder = StringBuilder()
        for (aSrc in src) {
            val v = aSrc.toInt() and 0xFF
            val hv = Integer.toHexString(v)
            if (hv.length < 2) stringBuilder.append(0)
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }

    /**
     * Recursively deletes every regular file under path, but keeps each directory, path included,
     * so the tree is left empty; does nothing when path is missing or not a directory.
     */
    fun deleteDirectory(path: String) {
        val files = File(path)
        if (!files.exists() || !files.isDirectory) return
        val fileList = files.listFiles()
        if (fileList != null) {
            var file: File?
            for (oneFile in fileList) {
                file = oneFile
                if (file.isDirectory) {
                    deleteDirectory(file.absolutePath)
                } else {
                    file.delete()
                }
            }
        }
    }

    fun getFileCachePath(context: Context, paths: String?): String {
        // With null or empty paths this is filesDir + "/", otherwise filesDir + "/" + paths + "/";
        // the trailing separator lets callers append a file name directly.
        val str = context.filesDir.absolutePath + (if (TextUtils.isEmpty(paths)) File.separator else File.separator + paths + File.separator)
        val directory = File(str)
        // mkdir creates one level only, so a nested paths value needs its parent to exist; the
        // path string is returned either way.
        if (!directory.exists()) directory.mkdir()
        LogUtil.logLong("UploadLib", "getFileCachePath cachePath=$str")
        return str
    }

    /**
     * get file size
     */
    fun getFileSizeKb(file: File): String {
        var inputStream: FileInputStream? = null
        var size: Long = 0
        val df = DecimalFormat("#")
        try {
            if (!file.exists()) {
                size = 0
            } else {
                inputStream = FileInputStream(file)
                // available() on a freshly opened stream serves as the byte count.
                size = inputStream.available().toLong()
            }
            // DecimalFormat("#") rounds half-even to a whole number: 1536 bytes is 1.5 KB and
            // gives "2", while 512 bytes gives "0".
            return if (size == 0L) "0" else df.format(size.toDouble() / 1024)
        } catch (e: Exception) {
            if (LibConfig.isDebug() == true) {
                e.printStackTrace()
            }
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached only after an exception was caught above.
        return "0"
    }

    /**
     * get byte array size
     */
    fun getByteArraySizeKb(byteArr: ByteArray): String {
        var size = "0"
        try {
            // Same rounding as getFileSizeKb, e.g. 2048 bytes gives "2".
            size = DecimalFormat("#").format(byteArr.size.toDouble() / 1024)
        } catch (e: Exception) {
            if (LibConfig.isDebug() == true) {
                e.printStackTrace()
            }
        }
        return size
    }

    /**
     * Takes the text after the last "/" (the whole string when there is none) and returns what
     * follows its last dot, e.g. ".../photo.tar.gz" gives "gz"; a name without a dot gives "".
     */
    fun getFileExtension(fullUrl: String): String {
        return try {
            val fileName = fullUrl.substring(fullUrl.lastIndexOf("/") + 1)
            if (!TextUtils.isEmpty(fileName)) {
                if (fileName.contains(".")) {
                    val splitFileName = fileName.split("\\.".toRegex()).toTypedArray()
                    return if (splitFileName.isNullOrEmpty()) {
                        ""
                    } else splitFileName[splitFileName.size - 1]
                }
            }
            ""
        } catch (e: Exception) {
            if (LibConfig.isDebug() == true) {
                e.printStackTrace()
            }
            ""
        }
    }

    /**
     * Matching ignores case because bytesToHex emits lowercase while the keys are uppercase. Every
     * matching key overwrites the result, so when several match, the one visited last in HashMap
     * order wins. The longest key needs 10 bytes and the RIFF check needs 12, so the leading 12
     * bytes are enough for every key.
     */
    fun getFileType(bs: ByteArray): String {
        var fileType = ""
        return try {
            val fileHead = bytesToHex(bs)
            val keySet = fileTypeSignatures.keys
            for (key in keySet) {
                // Null is returned by bytesToHex for an empty array, leaving the result "".
                // RIFF containers carry the WAV and AVI markers at byte offset 8.
                val riffMatch = fileHead != null && (key == "57415645" || key == "41564920") &&
                    fileHead.startsWith("52494646", true) && fileHead.startsWith(key, 16, true)
                if (fileHead != null && (fileHead.startsWith(key, true) || riffMatch)) {
                    fileType = fileTypeSignatures[key] ?: ""
                }
            }
            LogUtil.logLong("UploadLib", "getFileType fileType=$fileType,hexStr=$fileHead")
            fileType
        } catch (e: Exception) {
            if (LibConfig.isDebug() == true) {
                e.printStackTrace()
            }
            ""
        }
    }

    /**
     * Exact, case-sensitive lookup, so "JPG" gives false; null gives false.
     */
    fun isImageExtension(extension: String?): Boolean {
        return extension != null && imageExtensions.contains(extension)
    }

    /**
     * Exact, case-sensitive lookup; null gives false.
     */
    fun isAudioExtension(extension: String?): Boolean {
        return extension != null && audioExtensions.contains(extension)
    }

    /**
     * Case-sensitive, which is why the list spells some entries in both lower and upper case.
     */
    fun isVideoExtension(extension: String?): Boolean {
        return extension != null && videoExtensions.contains(extension)
    }

    /**
     * Maps an uppercase hex prefix to a type name; filled once by init and read only by
     * getFileType.
     */
    private val fileTypeSignatures = HashMap<String, String>()
    private val imageExtensions: List<String> = listOf("png", "jpg", "jpeg", "webp", "gif")
    private val audioExtensions: List<String> = listOf("mp3", "ogg", "m4r", "m4a", "wav", "amr")
    private val videoExtensions: List<String> = listOf("mp4", "3gp", "mov", "webm", "MP4", "AVI", "NAVI", "DV-AVI", "DIVX", "MOV", "ASF", "WMV", "RM", "RMVB")

    /**
     * Kotlin runs property initializers and init blocks in textual order, so fileTypeSignatures
     * above already exists when this runs.
     */
    init {
        fileTypeSignatures["FFD8FF"] = "jpg";
        fileTypeSignatures["89504E47"] = "png";
        fileTypeSignatures["47494638"] = "gif";
        fileTypeSignatures["49492A00"] = "tif";
        fileTypeSignatures["424D"] = "bmp";
        fileTypeSignatures["41433130"] = "dwg"; // CAD
        fileTypeSignatures["38425053"] = "psd";
        fileTypeSignatures["7B5C727466"] = "rtf";
        fileTypeSignatures["3C3F786D6C"] = "xml";
        fileTypeSignatures["68746D6C3E"] = "html";
        fileTypeSignatures["D0CF11E0"] = "doc";
        fileTypeSignatures["5374616E64617264204A"] = "mdb";
        fileTypeSignatures["FF575043"] = "wpd"; // WordPerfect
        fileTypeSignatures["255044462D312E"] = "pdf";
        fileTypeSignatures["AC9EBD8F"] = "qdf"; // Quicken
        fileTypeSignatures["E3828596"] = "pwl"; // Windows Password
        fileTypeSignatures["504B0304"] = "zip";
        fileTypeSignatures["52617221"] = "rar";
        fileTypeSignatures["57415645"] = "wav";
        fileTypeSignatures["41564920"] = "avi";
        fileTypeSignatures["2E7261FD"] = "ram";
        fileTypeSignatures["2E524D46"] = "rm";
        fileTypeSignatures["000001BA"] = "mpg";
        fileTypeSignatures["000001B3"] = "mpg";
        fileTypeSignatures["6D6F6F76"] = "mov";
        fileTypeSignatures["3026B2758E66CF11"] = "asf";
        fileTypeSignatures["4D546864"] = "mid";
        fileTypeSignatures["1F8B08"] = "gz";
        fileTypeSignatures[""] = ""
    }
}
