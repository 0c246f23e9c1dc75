/*
 * Shows a web page in a WebView and answers the page's file-input requests with images from a
 * camera app or a picker. onCreate installs a chrome client that forwards progress and title and
 * doubles database quota requests. On a file request, the client stores the page's callback and
 * calls openImageChooser, which prepares a camera output uri and starts a chooser with request
 * code 1. onActivityResult then routes the result to handleArrayResult, which answers the stored
 * callback once and clears it. The static helpers turn content, document and file uris into
 * filesystem paths by querying the _data column.
 */
package com.velvafen.mobile.android.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.utils.WebViewHelper;
import com.pelbeza.commons.tools.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityOnlineGmWebView extends ActivityWebView {
    /**
     * Single-uri upload callback. When it is set and uploadMessageArray is not, onActivityResult
     * answers it with one uri and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser. A non-null value means a request is pending, and handleArrayResult
     * sets it back to null after answering.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Output location given to every camera intent. It is recreated on each openImageChooser call
     * and sent back when an OK result arrives without data.
     */
    private Uri cameraImageUri;

    /**
     * onCreate reads the url extra, falling back to an empty string when it is absent.
     */
    public static Intent createIntent(Context context, String url) {
        return new Intent(context, ActivityOnlineGmWebView.class).putExtra("url", url);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                ActivityOnlineGmWebView.this.onProgressUpdate(newProgress);
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                ActivityOnlineGmWebView.this.setTitle(title);
            }

            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size; for example, an estimate of 5,000,000 bytes
                // yields a quota of 10,000,000.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                ActivityOnlineGmWebView.this.uploadMessageArray = filePathCallback;
                ActivityOnlineGmWebView.this.openImageChooser();

                // Returning true tells the WebView that the app will answer the callback, which
                // happens later in onActivityResult.
                return true;
            }
        });
        String url = this.getExtras().getString("url", "");
        this.webView.loadUrl(url);
        WebViewHelper.init(this.webView, this);
    }

    // Offers the camera apps alongside a gallery picker; camera output goes to cameraImageUri
    private void openImageChooser() {
        // Camera shots go into a MyApp folder under the public Pictures directory, which is
        // created if it does not exist yet.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory("Pictures"), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        // The current millisecond count makes each name distinct per call, in the form IMG_
        // followed by that number and .jpg.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        this.cameraImageUri = FileUtils.getUriForFile(this.getActivity(), file);
        List<Intent> intentList = new ArrayList();
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // One explicit copy of the capture intent is built per installed camera activity. Each
        // copy is pinned to its package and component and carries the prepared output uri.
        List<ResolveInfo> listCam = this.getPackageManager().queryIntentActivities(captureIntent, 0);
        Iterator iterator = listCam.iterator();

        while(iterator.hasNext()) {
            ResolveInfo res = (ResolveInfo)iterator.next();
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra("output", this.cameraImageUri);
            intentList.add(intent);
        }

        Intent galleryIntent = new Intent();
        galleryIntent.setAction("android.intent.action.GET_CONTENT");
        galleryIntent.addCategory("android.intent.category.OPENABLE");
        galleryIntent.setType("image/*");
        // The gallery picker is the chooser's main target and the camera intents are added as
        // extra initial entries. With no camera app the list is empty and only pickers are
        // offered.
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentList.toArray(new Parcelable[0]));
        // Request code 1 is the only code that onActivityResult and handleArrayResult act on.
        this.startActivityForResult(chooserIntent, 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            // With no callback pending, the result does not belong to a file request and is
            // ignored.
            if (this.uploadMessage == null && this.uploadMessageArray == null) {
                return;
            }

            // Cancelled or data-less results give null here.
            Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
            // The array callback takes precedence. handleArrayResult reads the intent again itself
            // and does not use result.
            if (this.uploadMessageArray != null) {
                this.handleArrayResult(requestCode, resultCode, intent);
            } else if (this.uploadMessage != null) {
                if (result != null) {
                    // The picked content uri is turned into a filesystem path and then back into a
                    // file uri before being handed to the page.
                    String path = getFilePath2(this.getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    this.uploadMessage.onReceiveValue(uri);
                } else {
                    // With no picked uri, the camera output uri is sent only for an OK result; a
                    // cancel sends null.
                    this.uploadMessage.onReceiveValue(resultCode == RESULT_OK ? this.cameraImageUri : null);
                }

                this.uploadMessage = null;
            }
        }
    }

    @TargetApi(1)
    private void handleArrayResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (this.uploadMessageArray == null) {
                return;
            }

            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (intent == null) {
                    results = new Uri[]{this.cameraImageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];

                        for(int i = 0; i < clipData.getItemCount(); ++i) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // The data string overrides clip data; for example, three clip items plus a
                    // data string produce a one-element array.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            if (results != null) {
                this.uploadMessageArray.onReceiveValue(results);
                this.uploadMessageArray = null;
            } else {
                // A cancel also ends up here, so the page always receives an answer and the
                // callback is cleared in both branches. An OK result whose intent carries no data
                // comes from a camera app that wrote to the prepared camera uri.
                this.uploadMessageArray.onReceiveValue(resultCode == RESULT_OK ? new Uri[]{this.cameraImageUri} : null);
                this.uploadMessageArray = null;
            }
        }

    }

    @SuppressLint({"NewApi"})
    @TargetApi(19)
    public static String getFilePath2(Context context, Uri uri) {
        boolean above19 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (above19 && DocumentsContract.isDocumentUri(context, uri)) {
            Uri contentUri;
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form type:path. For example, primary:DCIM/a.jpg splits
                // into "primary" and "DCIM/a.jpg", which gives the storage root followed by
                // /DCIM/a.jpg.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, (String)null, (String[])null);
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = null;
                }

                // The part after the colon is the row id, so image:17 queries the images table for
                // _id 17.
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, (String)null, (String[])null);
            }

            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }

    /**
     * Queries only the _data column and returns the first row's value. It returns null when the
     * query yields no cursor or no rows, and the finally block closes the cursor on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};

        String result;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, (String)null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            // getColumnIndexOrThrow throws when the provider has no _data column, and that
            // exception propagates after the cursor has been closed.
            int column_index = cursor.getColumnIndexOrThrow("_data");
            result = cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return result;
    }

    /**
     * Each authority check is an exact, case-sensitive comparison with uri.getAuthority(), so a
     * null authority gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
