/*
 * Phone and contact helpers: dialing with a fallback dialog, picking a contact after the contacts
 * permission is granted, and reading a picked contact's name and all its numbers. The contact read
 * takes two content queries, one on the returned URI for name and ID and then one on phone rows
 * for that ID. Regex checks validate number formats, and Build fields drive an emulator guess.
 * Call state comes from one shared listener, which isInCall registers on the first call made once
 * READ_PHONE_STATE is granted.
 */
package app.common.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.dialog.callback2.BaseDialogHelper
import app.common.permission.PermissionUtil.Companion.PermissionListener
import app.util3.AppContextHolder as Container
import app.common.toggle.PermissionSyncDialog
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.ContactInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import java.util.regex.Pattern

class PhoneHelper {

    interface ContactPickListener {
        fun onSuccess(info: ContactInfo)
        fun onFailed()
    }

    companion object PhoneActions {

        /**
         * Resolved once when the companion initializes; when null, registration does nothing but
         * listening is still set.
         */
        private val telephonyManager = DadaApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        private val callStateListener = CallStateListener()
        private var listening = false

        @JvmStatic
        fun dialPhone(context: Context?, number: String?) {
            try {
                // '#' is percent-encoded because in a URI it would start a fragment and cut off
                // the rest of the number.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${number?.replace("#", "%23")}"))
                context?.startActivity(intent)
            } catch (e: Exception) {
                DDToast.showToast("无法拨打电话！")
                showPhoneDialog(context, number)
            }
        }

        @JvmStatic
        fun pickContact(activity: Activity, requestCode: Int) {
            PermissionUtil.requestPermission(
                activity,
                Manifest.permission.READ_CONTACTS,
                Container.context.getString(R.string.permission_contact_dialog_title),
                Container.context.getString(R.string.permission_contact_dialog_desc),
                "key_refuse_contact_permission",
                object : PermissionListener {
                    override fun onGranted() {
                        try {
                            // The picker's result comes back to the activity with this
                            // requestCode, and its Intent is what readContact takes.
                            activity.startActivityForResult(
                                Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                                requestCode
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onDenied(dialog: PermissionSyncDialog?) {}
                },
                true
            )
        }

        @JvmStatic
        fun readContact(activity: Context, intent: Intent, callback: ContactPickListener) {
            // An Intent without a data URI fails at once, before any query.
            val uri = intent.data ?: run {
                callback.onFailed()
                return
            }
            var cursor: Cursor? = null
            try {
                cursor = activity.contentResolver.query(uri, null, null, null, null)
            } catch (e: SecurityException) {
                callback.onFailed()
                e.printStackTrace()
                return
            }
            // The name and ID come from the first row of the picked URI, and that cursor is closed
            // before the phone query starts.
            if (cursor != null && cursor.moveToFirst()) {
                val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val contactInfo = ContactInfo(name)
                val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                closeCursor(cursor)
                // Selects every phone row whose CONTACT_ID equals the picked ID and appends each
                // NUMBER in row order. A contact with no numbers still reaches onSuccess with an
                // empty list.
                val phones = activity.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
                    arrayOf(contactId.orEmpty()),
                    null
                )
                if (phones == null) {
                    callback.onFailed()
                    return
                }
                while (phones.moveToNext()) {
                    contactInfo.addPhone(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
                }
                closeCursor(phones)
                callback.onSuccess(contactInfo)
            } else {
                closeCursor(cursor)
                callback.onFailed()
            }
        }

        /**
         * Null or already-closed cursors are left alone.
         */
        fun closeCursor(cursor: Cursor?) {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        /**
         * A null context shows nothing; the single button's click handler does nothing.
         */
        fun showPhoneDialog(context: Context?, number: String?) {
            context ?: return
            val listener = object : BaseDialogHelper() {
                override fun onDialogItemClick(o: Any, position: Int) {}
            }
            val items = arrayOf(context.getString(R.string.i_know))
            MultiDialogView(
                "createDialogShowPhone",
                context.getString(R.string.phone),
                "电话：$number",
                null,
                null,
                items,
                context,
                MultiDialogView.Style.Alert,
                1,
                listener
            ).setTouchOutsideCancel(true).show()
        }

        /**
         * 检测是否是模拟器
         */
        @JvmStatic
        fun isEmulatorDevice(): Boolean {
            // The first matching heuristic returns true; a device matching none counts as real
            // hardware.
            if (Build.MODEL == "sdk") return true
            if (Build.FINGERPRINT.startsWith("generic")) return true
            if (Build.FINGERPRINT.lowercase().contains("vbox")) return true
            if (Build.FINGERPRINT.lowercase().contains("test-keys")) return true
            if (Build.MODEL.contains("google_sdk")) return true
            if (Build.MODEL.contains("Emulator")) return true
            if (Build.MODEL.contains("Android SDK built for x86")) return true
            if (Build.MANUFACTURER.contains("Genymotion")) return true
            // Brand and device must both start with "generic"; either one alone does not count.
            if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) return true
            if ("google_sdk" == Build.PRODUCT) return true
            return false
        }

        @JvmStatic
        fun isPhoneNumberLoose(str: String): Boolean {
            // The anchors make find() act as a full match: '1' followed by exactly ten digits, so
            // "12345678901" passes and "1234567890" fails.
            return Pattern.compile("^[1][0-9]{10}$").matcher(str).find()
        }

        @JvmStatic
        fun isChinaMobileNumber(number: String): Boolean {
            // Narrower than isMobileNumber: the second digit must be 3, 4, 5, 7 or 8, so
            // "16000000000" fails here but passes isMobileNumber.
            return Pattern.compile("^1(3|4|5|7|8)\\d{9}$").matcher(number).matches()
        }

        @JvmStatic
        fun isMobileNumber(number: String): Boolean {
            return Pattern.compile("^1\\d{10}$").matcher(number).matches()
        }

        @JvmStatic
        fun isInCall(): Boolean {
            // The top activity serves only as the context for the permission check; with no
            // activity on top, registration waits for a later call.
            val tracker = DadaApplication.getInstance().activityLifecycleTracker
            val top = tracker.topActivity
            // Start listening to call state once, as soon as the permission is available
            if (!listening && top != null && ContextCompat.checkSelfPermission(top, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager?.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                listening = true
            }
            // Returns false until the listener is registered and has received its first state
            // callback.
            return callStateListener.isInCall()
        }
    }

    class CallStateListener : PhoneStateListener() {
        private var inCall = false
        fun isInCall(): Boolean = inCall

        override fun onCallStateChanged(state: Int, number: String?) {
            try {
                super.onCallStateChanged(state, number)
                // Ringing and off-hook both count as in a call; idle, or any exception, resets the
                // flag to false.
                inCall = state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK
            } catch (ignored: Exception) {
                inCall = false
            }
        }
    }
}
