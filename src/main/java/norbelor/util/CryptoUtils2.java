package norbelor.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CryptoUtils2 {
   public static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /**
    * Returns lowercase hex, two chars per byte, or null for null or empty input; {0x0a, 0xff}
    * gives "0aff".
    */
   public static String bytesToHex(byte[] bytes) {
      StringBuilder stringBuilder = new StringBuilder("");
      if (bytes != null && bytes.length > 0) {
         byte[] source = bytes;
         int count = bytes.length;

         for(int index = 0; index < count; ++index) {
            byte aByte = source[index];
            // Masking to 0..255 stops negative bytes turning into "ffffff.." strings; (byte)-1
            // becomes 255, giving "ff".
            int v = aByte & 255;
            String hv = Integer.toHexString(v);
            // toHexString drops the leading zero, so 0x0a would be "a" without this pad.
            if (hv.length() < 2) {
               stringBuilder.append(0);
            }

            stringBuilder.append(hv);
         }

         return stringBuilder.toString();
      } else {
         return null;
      }
   }

   public static byte[] sha256File(String filePath) throws IOException, NoSuchAlgorithmException {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

      try (FileInputStream is = new FileInputStream(filePath);
           FileChannel channel = is.getChannel();
           DigestInputStream dis = new DigestInputStream(is, messageDigest)) {
         ByteBuffer buffer = ByteBuffer.allocate(8192);

         // Hashing goes through the channel and the digest directly; the DigestInputStream is
         // never read from, so it adds nothing to the hash.
         while(channel.read(buffer) != -1) {
            ((Buffer) buffer).flip();
            messageDigest.update(buffer);
            ((Buffer) buffer).clear();
         }

         return messageDigest.digest();
      }
   }

   /**
    * Gives null on any failure, including a missing file, instead of throwing.
    */
   public static String sha256FileHex(String filePath) {
      String result = null;

      try {
         byte[] data = sha256File(filePath);
         result = bytesToHex(data);
      } catch (Throwable e) {
         JdgLog.logException(e);
      }

      return result;
   }

   public static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (IOException ignored) {
         }
      }

   }

   /**
    * Compares dotted numeric versions part by part, missing parts counting as 0, so "1.2" equals
    * "1.2.0" and "1.10" beats "1.9". A non-numeric part throws NumberFormatException.
    */
   public static int compareVersions(String v1, String v2) {
      String[] parts1 = v1.split("\\.");
      String[] parts2 = v2.split("\\.");
      int length = Math.max(parts1.length, parts2.length);

      for(int i = 0; i < length; ++i) {
         int p1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
         int p2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
         if (p1 > p2) {
            return 1;
         }

         if (p1 < p2) {
            return -1;
         }
      }

      return 0;
   }

   /**
    * Returns null for null or empty input rather than an empty gzip stream.
    */
   public static byte[] gzip(byte[] data) throws IOException {
      if (data != null && data.length != 0) {
         GZIPOutputStream gzipOutputStream = null;
         ByteArrayOutputStream byteArrayOutputStream;

         try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data);
            // finish writes the gzip trailer; without it the output would not decompress.
            gzipOutputStream.finish();
            gzipOutputStream.flush();
         } finally {
            closeQuietly(gzipOutputStream);
         }

         return byteArrayOutputStream.toByteArray();
      } else {
         return null;
      }
   }

   /**
    * Throws NullPointerException on null value.
    */
   public static String md5Utf8(String value) {
      try {
         return md5Hex(value.getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         JdgLog.logException(e);
         return null;
      }
   }

   // MD5 hex of value, or defValue when value or its hash is empty
   public static String valueOrDefault(String value, String defValue) {
      // md5Utf8 can give null, which the second check also maps to defValue.
      String encode = TextUtils.isEmpty(value) ? defValue : md5Utf8(value);
      return TextUtils.isEmpty(encode) ? defValue : encode;
   }

   /**
    * Returns 32 lowercase hex chars, or null if MD5 is unavailable.
    */
   public static String md5Hex(byte[] bytes) {
      try {
         MessageDigest messageDigest = MessageDigest.getInstance("MD5");
         messageDigest.update(bytes);
         byte[] digest = messageDigest.digest();
         return hexEncode(digest);
      } catch (NoSuchAlgorithmException e) {
         JdgLog.logException(e);
         return null;
      }
   }

   // returns null on empty input or any decompression failure
   public static byte[] gunzip(byte[] data) throws IOException {
      if (data != null && data.length != 0) {
         byte[] buffer = new byte[1024];

         try (GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
              ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            while(true) {
               int len;
               // A read of 0 or -1 both end the loop and return what was collected so far.
               if ((len = gzipInputStream.read(buffer)) <= 0) {
                  return byteArrayOutputStream.toByteArray();
               }

               byteArrayOutputStream.write(buffer, 0, len);
            }
         } catch (Throwable ignored) {
         }
      }

      return null;
   }

   /**
    * Unlike bytesToHex, always returns a string, empty for empty input, and throws on null.
    */
   public static String hexEncode(byte[] input) {
      StringBuilder sb = new StringBuilder(input.length * 2);

      for(int i = 0; i < input.length; ++i) {
         // High nibble first; 0xa5 gives 'a' then '5'.
         sb.append(hexDigits[(input[i] & 240) >>> 4]);
         sb.append(hexDigits[input[i] & 15]);
      }

      return sb.toString();
   }

   /**
    * Any char Character.isDigit accepts passes, including non-ASCII digits; signs and dots fail.
    */
   public static boolean isNumeric(String str) {
      if (str != null && !TextUtils.isEmpty(str)) {
         for(int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public static boolean isUuid(String perhapsUuid) {
      try {
         UUID.fromString(perhapsUuid);
         return true;
      } catch (IllegalArgumentException e) {
         return false;
      }
   }

   /**
    * Returns null on null file or any read failure, never a partial result.
    */
   public static byte[] readFileBytes(File file) {
      if (file == null) {
         return null;
      } else {
         byte[] buffer = new byte[1024];

         try (FileInputStream is = new FileInputStream(file);
              ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            while(true) {
               int len;
               if ((len = is.read(buffer)) <= 0) {
                  return baos.toByteArray();
               }

               baos.write(buffer, 0, len);
            }
         } catch (Throwable e) {
            return null;
         }
      }
   }
}
