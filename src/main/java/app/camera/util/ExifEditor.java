/*
 * Copies a fixed set of nineteen EXIF tags from one image file to another. loadExifReader then
 * readAttributes store the tag values in public string fields, and loadExifWriter then
 * writeAttributes put the non-null values on the target and save it. Callers can change the fields
 * between the two steps, through setModel or directly. readAttributes needs loadExifReader to have
 * run first, while writeAttributes returns quietly when no writer was loaded.
 */
package app.camera.util;

import android.media.ExifInterface;

import java.io.IOException;

import static android.media.ExifInterface.*;

public class ExifEditor {
    /**
     * Each field holds the tag's string value as ExifInterface gives it; null means it was not
     * read yet or the source lacks that tag.
     */
    public String fNumber = null;
    public String dateTime = null;
    public String exposureTime = null;
    public String flash = null;
    public String focalLength = null;
    public String gpsAltitude = null;
    public String gpsAltitudeRef = null;
    public String gpsDateStamp = null;
    /**
     * GPS values are copied as the raw strings ExifInterface returns, together with their Ref
     * companions, and are not parsed.
     */
    public String gpsLatitude = null;
    public String gpsLatitudeRef = null;
    public String gpsLongitude = null;
    public String gpsLongitudeRef = null;
    public String gpsProcessingMethod = null;
    public String gpsTimeStamp = null;
    public String isoSpeedRatings = null;
    public String make = null;
    public String model = null;
    /**
     * Orientation is copied as it is, so the target gets the source's rotation flag; set this
     * field to null to leave the target's own value.
     */
    public String orientation = null;
    public String whiteBalance = null;

    /**
     * The reader and writer are kept apart so the source and target can be different files, or the
     * same path.
     */
    public ExifInterface exifReader = null;
    public ExifInterface exifWriter = null;

    /**
     * If the file cannot be read, the constructor throws IOException before the assignment, so any
     * earlier reader stays in place.
     */
    public void loadExifReader(String filePath) throws IOException {
        this.exifReader = new ExifInterface(filePath);
    }

    /**
     * Fails the same way as the reader; setAttribute changes made through this writer stay in
     * memory until saveAttributes.
     */
    public void loadExifWriter(String filePath) throws IOException {
        this.exifWriter = new ExifInterface(filePath);
    }

    public String getModel() {
        return model;
    }

    /**
     * Needs loadExifReader first, or exifReader is null and the first getAttribute throws
     * NullPointerException. Every field is overwritten, with null for any tag the source lacks.
     */
    public void readAttributes() {
        this.fNumber = exifReader.getAttribute(TAG_F_NUMBER);
        this.dateTime = exifReader.getAttribute(TAG_DATETIME);
        this.exposureTime = exifReader.getAttribute(TAG_EXPOSURE_TIME);
        this.flash = exifReader.getAttribute(TAG_FLASH);
        this.focalLength = exifReader.getAttribute(TAG_FOCAL_LENGTH);
        this.gpsAltitude = exifReader.getAttribute(TAG_GPS_ALTITUDE);
        this.gpsAltitudeRef = exifReader.getAttribute(TAG_GPS_ALTITUDE_REF);
        this.gpsDateStamp = exifReader.getAttribute(TAG_GPS_DATESTAMP);
        this.gpsLatitude = exifReader.getAttribute(TAG_GPS_LATITUDE);
        this.gpsLatitudeRef = exifReader.getAttribute(TAG_GPS_LATITUDE_REF);
        this.gpsLongitude = exifReader.getAttribute(TAG_GPS_LONGITUDE);
        this.gpsLongitudeRef = exifReader.getAttribute(TAG_GPS_LONGITUDE_REF);
        this.gpsProcessingMethod = exifReader.getAttribute(TAG_GPS_PROCESSING_METHOD);
        this.gpsTimeStamp = exifReader.getAttribute(TAG_GPS_TIMESTAMP);
        this.isoSpeedRatings = exifReader.getAttribute(TAG_ISO_SPEED_RATINGS);
        this.make = exifReader.getAttribute(TAG_MAKE);
        this.model = exifReader.getAttribute(TAG_MODEL);
        this.orientation = exifReader.getAttribute(TAG_ORIENTATION);
        this.whiteBalance = exifReader.getAttribute(TAG_WHITE_BALANCE);
    }

    /**
     * Lets a caller replace the camera model between readAttributes and writeAttributes.
     */
    public void setModel(String model) {
        this.model = model;
    }

    public void writeAttributes() throws IOException {
        // With no writer loaded there is nothing to write, so it returns without an error.
        if(exifWriter == null) return;
        // Null fields are skipped, so a tag missing from the source never clears the target's
        // existing value.
        if(this.fNumber != null) exifWriter.setAttribute(TAG_F_NUMBER, this.fNumber);
        if(this.dateTime != null) exifWriter.setAttribute(TAG_DATETIME, this.dateTime);
        if(this.exposureTime != null) exifWriter.setAttribute(TAG_EXPOSURE_TIME, this.exposureTime);
        if(this.flash != null) exifWriter.setAttribute(TAG_FLASH, this.flash);
        if(this.focalLength != null) exifWriter.setAttribute(TAG_FOCAL_LENGTH, this.focalLength);
        if(this.gpsAltitude != null) exifWriter.setAttribute(TAG_GPS_ALTITUDE, this.gpsAltitude);
        if(this.gpsAltitudeRef != null) exifWriter.setAttribute(TAG_GPS_ALTITUDE_REF, this.gpsAltitudeRef);
        if(this.gpsDateStamp != null) exifWriter.setAttribute(TAG_GPS_DATESTAMP, this.gpsDateStamp);
        if(this.gpsLatitude != null) exifWriter.setAttribute(TAG_GPS_LATITUDE, this.gpsLatitude);
        if(this.gpsLatitudeRef != null) exifWriter.setAttribute(TAG_GPS_LATITUDE_REF, this.gpsLatitudeRef);
        if(this.gpsLongitude != null) exifWriter.setAttribute(TAG_GPS_LONGITUDE, this.gpsLongitude);
        if(this.gpsLongitudeRef != null) exifWriter.setAttribute(TAG_GPS_LONGITUDE_REF, this.gpsLongitudeRef);
        if(this.gpsProcessingMethod != null) exifWriter.setAttribute(TAG_GPS_PROCESSING_METHOD, this.gpsProcessingMethod);
        if(this.gpsTimeStamp != null) exifWriter.setAttribute(TAG_GPS_TIMESTAMP, this.gpsTimeStamp);
        if(this.isoSpeedRatings != null) exifWriter.setAttribute(TAG_ISO_SPEED_RATINGS, this.isoSpeedRatings);
        if(this.make != null) exifWriter.setAttribute(TAG_MAKE, this.make);
        if(this.model != null) exifWriter.setAttribute(TAG_MODEL, this.model);
        if(this.orientation != null) exifWriter.setAttribute(TAG_ORIENTATION, this.orientation);
        if(this.whiteBalance != null) exifWriter.setAttribute(TAG_WHITE_BALANCE, this.whiteBalance);

        // Only this call rewrites the target file, and I/O errors surface here as IOException.
        exifWriter.saveAttributes();
    }
}
