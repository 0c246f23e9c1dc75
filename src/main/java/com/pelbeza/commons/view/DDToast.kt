/*
 * Shows short and long app-wide toasts with custom layouts, built from the application context
 * held by AppContextHolder. Several entry points (showToast, showShortToast, showCustomToast) move
 * to the main looper when called from another thread. The builders cut the message to 30 or 50
 * characters where they do, inflate a layout into a new Toast and show it. Below Android 8.0 each
 * toast's internal handler is wrapped through reflection, using fields looked up once in the
 * companion's init block. From Android 11 on, rescheduleToast re-shows a toast that has not
 * reported onToastShown within 100 ms. Layouts and icons are mutable companion fields read at each
 * call, and cancel() sets a flag that nothing here clears.
 */
package com.pelbeza.commons.view

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import app.image.target.ImageRequestBuilder
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import com.velvafen.mobile.common.R
import common.lib.base.widget.ToastHandlerProxy
import kotlin.jvm.JvmStatic
import java.lang.reflect.Field

/**
 *
 * A Toast helper class with workarounds for toasts below Android 8.0 and from Android 11 on.
 *
 * This class provides functions to display toast messages.
 *
 */
class DDToast {
    /**
     * All members live in the companion, so the flags, handles and resource fields below are
     * process-wide and shared by every toast this class shows.
     */
    companion object {
        /**
         * Set only by cancel() and read by the rescheduleToast retry; once true, every later retry
         * that carries a factory cancels the old toast and shows a freshly built one instead of
         * re-showing it.
         */
        private var cancelRequested = false
        /**
         * Main-looper handler for the 100 ms retry posts; each post carries its own token, so it
         * can be removed without touching other retries.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Public and mutable: assigning another layout changes every later toast that inflates it.
         * The code looks up message_tv in each layout, and icon_iv in the dialog layout, so a
         * replacement without those ids makes the show call throw, and its catch only prints the
         * stack trace.
         */
        @LayoutRes
        var dialogToastLayout = R.layout.view_dialog_toast
        @LayoutRes
        var toastLayout = R.layout.dada_toast_message
        @LayoutRes
        var whiteToastLayout = R.layout.dada_white_toast_message
        /**
         * Read at each call by the warning, success and error toasts (and the long warning toast),
         * so a reassignment applies from the next toast on.
         */
        @DrawableRes
        var warningIcon = R.drawable.icon_toast_warning
        @DrawableRes
        var successIcon = R.drawable.icon_toast_success
        @DrawableRes
        var errorIcon = R.drawable.icon_toast_error

        /**
         * Only on Android 11 and later, arms one retry 100 ms after show(). The callback marks the
         * toast as shown. If the delayed runnable finds the flag still false, it shows the same
         * toast again or, when a factory was passed and cancel() has been called, cancels it and
         * shows a new toast from the factory. Below Android 11 it does nothing.
         */
        fun rescheduleToast(toast: Toast?, function: (() -> Toast?)? = null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // toastShown is a single companion flag, not one per toast; each call starts it at
                // false and any onToastShown sets it true.
                toastShown = false
                val retryToken = Any()
                toast?.addCallback(object : Toast.Callback() {
                    override fun onToastHidden() {
                        super.onToastHidden()
                    }

                    override fun onToastShown() {
                        // Only this toast's pending retry is removed from mainHandler.
                        mainHandler.removeCallbacksAndMessages(retryToken)
                        toastShown = true
                        super.onToastShown()
                    }
                })
                // Example: show() runs at t=0 and this runnable at t=100 ms; if onToastShown
                // arrived in between, the runnable was removed by its token and never runs.
                mainHandler.postDelayed({
                    if (!toastShown) {
                        // The factory path needs both a factory and cancelRequested; showTopToast
                        // and showImageToast pass no factory, so for them the retry always
                        // re-shows the same Toast object.
                        if (function != null && cancelRequested) {
                            toast?.cancel()
                            function()?.show()
                        } else {
                            toast?.show()
                        }
                    }
                }, retryToken, 100L)
            }
        }

        /**
         * Wraps Toast.mTN.mHandler in ToastHandlerProxy so the toast's messages pass through the
         * proxy; every caller here invokes it after setting the view and before show().
         */
        private fun patchToastHandler(toast: Toast) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The handler is only wrapped below Android 8.0
                return
            }
            try {
                // If the init block found no fields, these gets yield null, the cast to Handler
                // throws, and the catch leaves the toast unpatched; the same happens when only
                // mHandler was missing.
                val mtTN = toastTNField?.get(toast)
                val mHandler = (toastHandlerField?.get(mtTN) as Handler)
                toastHandlerField?.set(mtTN, ToastHandlerProxy(mHandler))
            } catch (e: Exception) {
                // ingore
            }
        }

        /**
         * Only raises the flag and does not hide a toast already on screen; it matters only to
         * retries that carry a factory.
         */
        @JvmStatic
        fun cancel() {
            cancelRequested = true
        }

        /**
         * Reflective handles to Toast.mTN and its mHandler, filled only below Android 8.0 by the
         * init block and null otherwise or when the lookup fails.
         */
        private var toastTNField: Field? = null
        private var toastHandlerField: Field? = null
        /**
         * Written by rescheduleToast and its onToastShown callback, read by the delayed retry.
         */
        private var toastShown = false

        /**
         * Runs once when the companion is first loaded and makes both private fields accessible;
         * if either lookup throws, the rest is skipped and the missing handle stays null.
         */
        init {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    toastTNField = Toast::class.java.getDeclaredField("mTN")
                    toastTNField?.isAccessible = true
                    toastHandlerField = toastTNField?.type?.getDeclaredField("mHandler")
                    toastHandlerField?.isAccessible = true
                } catch (e: Exception) {
                    // ingore
                }
            }
        }

        /**
         * Both callers run this on the main thread. It puts the message, cut to 30 characters,
         * into whiteToastLayout as a short toast with one plain retry.
         */
        private fun showTopToast(context: Context, message: String?) {
            try {
                var message = message
                // isEmpty is false only for non-null text, so the !! holds; a null or empty
                // message reaches the TextView unchanged, and a 45-character one keeps its first
                // 30 characters.
                if (!TextUtils.isEmpty(message)) {
                    //限制长度
                    if (message!!.length > 30) {
                        message = message.substring(0, 30)
                    }
                }
                val toast = Toast(context)
                // The y offset is measured from the top, so the toast sits 152 dp above the bottom
                // edge: a 2400 px screen at density 3 gives 2400 − 456 = 1944 px.
                toast.setGravity(
                    Gravity.CENTER_HORIZONTAL or Gravity.TOP,
                    0,
                    DisplayUtils.getScreenHeightCached(context) - DisplayUtils.dpToPx(context, 152f)
                )
                toast.view = View.inflate(context, whiteToastLayout, null)
                toast.duration = Toast.LENGTH_SHORT
                val view = toast.view
                // If no view is present the toast is neither shown nor retried.
                if (view != null) {
                    val messageTv = view.findViewById<TextView>(R.id.message_tv)
                    messageTv.text = message
                    patchToastHandler(toast)
                    toast.show()
                    // Called after show() with no factory, so a missed show is retried by
                    // re-showing this same toast.
                    rescheduleToast(toast)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Runs at once when the caller is on the main looper; otherwise it posts to
         * AppContextHolder.mainHandler, and the toast appears only when the main thread reaches
         * that post.
         */
        @JvmStatic
        fun showToast(message: String?) {
            if(Looper.getMainLooper() == Looper.myLooper())
                showTopToast(AppContextHolder.requireContext(), message)
            else {
                AppContextHolder.mainHandler.post {
                    showTopToast(AppContextHolder.requireContext(), message)
                }
            }
        }

        @JvmStatic
        fun showToast(@StringRes stringRes: Int) {
            // Ids of 0 or below are ignored, so a 0 passed as "no string" shows nothing and
            // resolves no resource.
            if (stringRes > 0) {
                showToast(AppContextHolder.requireContext().getString(stringRes))
            }
        }

        // The names callers use for the same toasts.
        @JvmStatic fun showMessage(message: String?) = showToast(message)
        @JvmStatic fun showMessage(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun show(message: String?) = showToast(message)
        @JvmStatic fun show(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun showText(message: String?) = showToast(message)
        @JvmStatic fun showTip(message: String?) = showToast(message)
        @JvmStatic fun showTip(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun showLong(message: String?) { makeLongToast(message) }
        @JvmStatic fun showShort(message: String?) = showShortToast(message)
        @JvmStatic fun showShort(@StringRes stringRes: Int) = showShortToast(stringRes)
        @JvmStatic fun showSuccess(message: String?) = showSuccessToast(message)
        @JvmStatic fun showError(message: String?) = showErrorToast(message)
        @JvmStatic fun showError(@StringRes stringRes: Int) = showErrorToast(AppContextHolder.requireContext().getString(stringRes))
        @JvmStatic fun showWarning(message: String?) = showWarningToast(message)
        @JvmStatic fun showMessageRes(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun showTextRes(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun showToastRes(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun showRes(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun showResource(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun showToastOverAllActivity(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun showMessageWithImage(message: String?, imgUrl: String?) { showImageToast(message, imgUrl) }
        @JvmStatic fun makeText(message: String?) = showToast(message)
        @JvmStatic fun toast(message: String?) = showToast(message)
        @JvmStatic fun showHint(message: String?) = showToast(message)
        @JvmStatic fun showNotice(message: String?) = showToast(message)
        @JvmStatic fun showLongMessage(message: String?) { makeLongToast(message) }
        @JvmStatic fun showFailed(message: String?) = showErrorToast(message)
        @JvmStatic fun showFailure(message: String?) = showErrorToast(message)
        // Short names some Java callers use
        @JvmStatic fun s(message: String?) = showToast(message)
        @JvmStatic fun p(message: String?) = showToast(message)
        @JvmStatic fun r(@StringRes stringRes: Int) = showToast(stringRes)
        @JvmStatic fun t(message: String?) = showErrorToast(message)
        @JvmStatic fun v(message: String?) = showSuccessToast(message)
        @JvmStatic fun w(message: String?) = showWarningToast(message)
        @JvmStatic fun uWarm(message: String?) = showWarningToast(message)
        @JvmStatic fun u(message: String?, @DrawableRes iconRes: Int) = showCustomToast(message, iconRes)

        /** Loading the class runs the companion's init block; the Application calls this early. */
        @JvmStatic fun init() {}

        /**
         * Builds and shows a centered long toast with toastLayout and a 50-character cap, then
         * arms the retry with the local factory. Once cancel() has been called, a missed show is
         * therefore replaced by a newly built toast. No thread switch happens here, so it runs on
         * the calling thread. Returns null if building or showing threw.
         */
        fun makeLongToast(context: Context, message: String?): Toast? {
            try {
                var message = message
                if (!TextUtils.isEmpty(message)) {
                    //限制长度
                    if (message!!.length > 50) {
                        message = message.substring(0, 50)
                    }
                }

                // Captures the already shortened message and the context; each call inflates a
                // fresh view and patches the new toast, which is what lets the retry build a
                // replacement.
                fun makeToast(): Toast {
                    val toast = Toast(context)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = View.inflate(context, toastLayout, null)
                    toast.duration = Toast.LENGTH_LONG
                    val view = toast.view
                    if (view != null) {
                        val messageTv = view.findViewById<TextView>(R.id.message_tv)
                        messageTv.text = message
                        patchToastHandler(toast)
                    }
                    return toast
                }

                val toast = makeToast()
                toast.show()
                rescheduleToast(toast) {
                    makeToast()
                }

                // This is the first toast; a replacement shown later by the retry is not returned
                // to the caller.
                return toast
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun makeLongToast(stringRes: Int): Toast? {
            return if (stringRes > 0) {
                makeLongToast(AppContextHolder.requireContext().getString(stringRes))
            } else null
        }

        @JvmStatic
        fun makeLongToast(message: String?): Toast? {
            return makeLongToast(AppContextHolder.requireContext(), message)
        }

        /**
         * Short centered variant with the 50-character cap and no retry. It shows only when the
         * view exists but returns the toast either way, and returns null only after an exception.
         */
        private fun makeToast(context: Context, message: String?): Toast? {
            try {
                var message = message
                if (!TextUtils.isEmpty(message)) {
                    //限制长度
                    if (message!!.length > 50) {
                        message = message.substring(0, 50)
                    }
                }
                val toast = Toast(context)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = View.inflate(context, toastLayout, null)
                toast.duration = Toast.LENGTH_SHORT
                var view = toast.view
                if (view != null) {
                    var messageTv = view.findViewById<TextView>(R.id.message_tv)
                    messageTv.text = message
                    patchToastHandler(toast)
                    toast.show()
                }
                return toast
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }


        /**
         * Public entry for the private builder above; ids of 0 or below return null before any
         * resource lookup.
         */
        @JvmStatic
        fun makeToast(@StringRes stringRes: Int): Toast? {
            return if (stringRes > 0) {
                makeToast(
                    AppContextHolder.requireContext(),
                    AppContextHolder.requireContext().getString(stringRes)
                )
            } else null
        }

        /**
         * Short centered toast with a 30-character cap. Here the local factory returns null when
         * no view is present, and the ?: return then skips both show and retry.
         */
        private fun showShortToast(context: Context, message: String?) {
            try {
                var message = message
                if (!TextUtils.isEmpty(message)) {
                    //限制长度
                    if (message!!.length > 30) {
                        message = message.substring(0, 30)
                    }
                }

                fun makeToast(): Toast? {
                    val toast = Toast(context)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = View.inflate(context, toastLayout, null)
                    toast.duration = Toast.LENGTH_SHORT
                    val view = toast.view
                    if (view != null) {
                        val messageTv = view.findViewById<TextView>(R.id.message_tv)
                        messageTv.text = message
                        patchToastHandler(toast)
                        return toast
                    }
                    return null
                }

                val toast = makeToast() ?: return
                toast.show()
                // If the factory returns null in the retry, function()?.show() shows nothing after
                // the original has been cancelled.
                rescheduleToast(toast) {
                    makeToast()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same main-thread dispatch as showToast(String), only with the centered layout and a
         * retry that can rebuild the toast.
         */
        @JvmStatic
        fun showShortToast(message: String?) {
            if(Looper.getMainLooper() == Looper.myLooper())
                showShortToast(AppContextHolder.requireContext(), message)
            else {
                AppContextHolder.mainHandler.post {
                    showShortToast(AppContextHolder.requireContext(), message)
                }
            }
        }

        @JvmStatic
        fun showShortToast(@StringRes stringRes: Int) {
            if (stringRes > 0) {
                showShortToast(AppContextHolder.requireContext().getString(stringRes))
            }
        }

        /**
         * The three status toasts differ only in the icon field they pass; showCustomToast handles
         * thread dispatch for them.
         */
        @JvmStatic
        fun showErrorToast(message: String?) {
            showCustomToast(
                AppContextHolder.requireContext(),
                message,
                errorIcon
            )
        }

        @JvmStatic
        fun showSuccessToast(message: String?) {
            showCustomToast(
                AppContextHolder.requireContext(),
                message,
                successIcon
            )
        }

        @JvmStatic
        fun showWarningToast(message: String?) {
            showCustomToast(
                AppContextHolder.requireContext(),
                message,
                warningIcon
            )
        }

        /**
         * Shows a short centered toast from dada_toast_message2 with text capped at 50 characters
         * and one plain retry. When imgUrl is non-empty, the image request targets iv_message and
         * that view is made visible. A null or empty message returns null before anything is
         * built, and no thread switch happens here.
         */
        @JvmStatic
        fun showImageToast(message: String?, imgUrl: String?): Toast? {
            try {
                if (message.isNullOrEmpty()) return null
                var message = message
                if (!TextUtils.isEmpty(message)) {
                    //限制长度
                    if (message!!.length > 50) {
                        message = message.substring(0, 50)
                    }
                }
                val toast = Toast(AppContextHolder.requireContext())
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = View.inflate(
                    AppContextHolder.requireContext(),
                    R.layout.dada_toast_message2,
                    null
                )
                toast.duration = Toast.LENGTH_SHORT
                val view = toast.view
                if (view != null) {
                    val messageTv = view.findViewById<TextView>(R.id.message_tv)
                    messageTv.text = message
                    // With no URL, the ImageView keeps whatever visibility the layout gives it.
                    if (!imgUrl.isNullOrEmpty()) {
                        val iv = view.findViewById<ImageView>(R.id.iv_message)
                        ImageRequestBuilder()
                            .context(AppContextHolder.requireContext())
                            .url(imgUrl)
                            .into(iv)
                        iv.visibility = View.VISIBLE
                    }
                    patchToastHandler(toast)
                    toast.show()
                    rescheduleToast(toast) 
                }
                return toast
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Builds the icon-and-text toast through CustomToast and shows it once, with no retry and
         * no length cap. Called off the main thread, it re-posts itself to the main handler and
         * returns, so the re-entered call passes the looper check and does the work.
         */
        @JvmStatic
        fun showCustomToast(
            context: Context,
            message: String?,
            @DrawableRes iconRes: Int
        ) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                AppContextHolder.mainHandler.post {
                    showCustomToast(context, message, iconRes)
                }
                return
            }
            try {
                // The view and the toast come from separate calls; the view is attached here,
                // before patching and showing.
                val customToast = CustomToast(context, message, iconRes, Toast.LENGTH_SHORT)
                val view = customToast.createView()
                val toast = customToast.createToast()
                toast.view = view
                patchToastHandler(toast)
                toast.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun showCustomToast(message: String?, @DrawableRes iconRes: Int) {
            showCustomToast(AppContextHolder.requireContext(), message, iconRes)
        }

        /**
         * Long-duration twin of showCustomToast with the same self-reposting thread check. It is
         * reached only through the public overload below, which always passes warningIcon.
         */
        private fun showWarningLongToast(context: Context, message: String?, @DrawableRes iconRes: Int) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                AppContextHolder.mainHandler.post {
                    showWarningLongToast(context, message, iconRes)
                }
                return
            }
            try {
                val customToast = CustomToast(context, message, iconRes, Toast.LENGTH_LONG)
                val view = customToast.createView()
                val toast = customToast.createToast()
                toast.view = view
                patchToastHandler(toast)
                toast.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun showWarningLongToast(message: String?) {
            showWarningLongToast(AppContextHolder.requireContext(), message, warningIcon)
        }

        /**
         * Holds the inputs for one icon toast; createToast and createView each build a new object
         * on every call and share nothing else.
         */
        internal class CustomToast(val context: Context, var message: CharSequence?, @DrawableRes var iconRes: Int, private val duration: Int) {

            fun createToast(): Toast {
                val toast = Toast(context)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.duration = duration
                return toast
            }

            /**
             * Inflates dialogToastLayout through the application context's inflater with no
             * parent, so the root's own layout params are not applied. A null or empty message
             * leaves the layout's own text in message_tv, while the icon is always set from
             * iconRes.
             */
            fun createView(): View {
                val inflate =
                    context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // 背景
                val bg = inflate.inflate(dialogToastLayout, null)
                // 内容
                val textView = bg.findViewById<TextView>(R.id.message_tv)
                if (!TextUtils.isEmpty(message)) {
                    textView.text = message
                }
                val iconView = bg.findViewById<ImageView>(R.id.icon_iv)
                iconView.setImageResource(iconRes)
                return bg
            }
        }

    }
}
