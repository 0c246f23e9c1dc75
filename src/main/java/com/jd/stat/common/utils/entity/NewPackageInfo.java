/*
 * Rebuilds a parcelled package record but keeps only the package name and the signatures. It reads
 * every field in the writer's order and discards everything else. On SDK levels above Q, strings
 * and string arrays are read through Parcel methods found by reflection with HiddenApiHelper; on
 * older levels the public readString and createStringArray are used. A Parcel carries no field
 * tags, so one missing or extra read shifts every later field. Any exception is logged, and
 * whatever was assigned before it stays.
 */
package com.jd.stat.common.utils.entity;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.hiddenapi.HiddenApiHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 从 Parcel 中按 PackageInfo 的序列化顺序读取，只保留包名和签名。
 */
public class NewPackageInfo implements Parcelable {
    public String packageName;
    public Signature[] signatures;


    public NewPackageInfo(Parcel source) {
        try {
            Method readString8 = null;
            Method createString8Array = null;
            // The reflective methods are looked up only above Q. If a lookup yields null, the read
            // helpers throw NoSuchMethodException, which the catch below turns into a log entry.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                readString8 = HiddenApiHelper.findDeclaredMethod(Parcel.class, "readString8", new Class[0]);
                createString8Array = HiddenApiHelper.findDeclaredMethod(Parcel.class, "createString8Array", new Class[0]);
            }
            // The first string field is the package name, and it is the only string that is kept.
            this.packageName = this.readStringCompat(source, readString8);
            this.readAndDiscardStringArray(source, createString8Array);
            source.readInt();
            // This extra int is present only above O_MR1; reading it on older levels would
            // misalign every field after it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                source.readInt();
            }
            this.readStringCompat(source, readString8);
            source.readInt();
            source.createIntArray();
            this.readStringCompat(source, readString8);
            source.readInt();
            // A nonzero int flag means an ApplicationInfo follows; it is read only to move past
            // it.
            if (source.readInt() != 0) {
                ApplicationInfo.CREATOR.createFromParcel(source);
            }
            source.readLong();
            source.readLong();
            source.createIntArray();
            // These typed arrays are created and dropped purely to advance the parcel position to
            // the signatures.
            source.createTypedArray(ActivityInfo.CREATOR);
            source.createTypedArray(ActivityInfo.CREATOR);
            source.createTypedArray(ServiceInfo.CREATOR);
            source.createTypedArray(ProviderInfo.CREATOR);
            source.createTypedArray(InstrumentationInfo.CREATOR);
            source.createTypedArray(PermissionInfo.CREATOR);
            this.readAndDiscardStringArray(source, createString8Array);
            source.createIntArray();
            // Signatures come right after the preceding int array; fields after them are never
            // read.
            this.signatures = source.createTypedArray(Signature.CREATOR);
        } catch (Exception e) {
            // If the failure happens before the signature read, signatures stays null even when
            // packageName was already set.
            JLog.logInfo2("NewPackageInfo", "NewPackageInfo Exception : " + e.getMessage());
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Consumes one string array and discards it. Above Q the reflected method is required, and a
     * null method raises NoSuchMethodException.
     */
    public void readAndDiscardStringArray(Parcel parcel, Method createString8Array) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (createString8Array == null) {
                throw new NoSuchMethodException();
            } else {
                createString8Array.setAccessible(true);
                createString8Array.invoke(parcel);
            }
        } else {
            parcel.createStringArray();
        }

    }

    /**
     * Reads a single string with the same version split as the array helper, returning the decoded
     * value.
     */
    public String readStringCompat(Parcel parcel, Method readString8) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (readString8 == null) {
                throw new NoSuchMethodException();
            } else {
                readString8.setAccessible(true);
                return (String) readString8.invoke(parcel);
            }
        } else {
            return parcel.readString();
        }
    }

    public static final Creator<NewPackageInfo> CREATOR = new Creator<NewPackageInfo>() {
        public NewPackageInfo createFromParcel(Parcel source) {
            return new NewPackageInfo(source);
        }

        public NewPackageInfo[] newArray(int size) {
            return new NewPackageInfo[size];
        }
    };
}
