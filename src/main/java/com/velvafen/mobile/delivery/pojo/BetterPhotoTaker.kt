/*
 * Lets an activity take a camera photo or pick one from the gallery through a DelegateFragment
 * added to it, then compresses the image and hands the file path to the caller. The companion
 * object holds shared state: the fragment, one PhotoTaker, the chosen file paths and the picker
 * dialog. init(activity) has to be called first, because the fragment is only added on ON_RESUME,
 * and takePhoto or showPhotoPickerDialog do nothing while it is missing. Results come back through
 * onActivityResult, and ON_DESTROY clears the state and deletes the tracked files.
 */
package com.velvafen.mobile.delivery.pojo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseActivity
import com.velvafen.mobile.delivery.common.rxserver.RxLoadingTransformer
import com.velvafen.mobile.delivery.common.rxserver.RxServerSubscriber
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File

class BetterPhotoTaker {

    interface Callback {
        fun onSuccess()
    }

    class DelegateFragment : Fragment() {

        /**
         * Set by takePhoto or showPhotoPickerDialog before each request; it receives the
         * compressed file path.
         */
        var callback: ((String)->Unit)? = null
        /**
         * Optional ImageView id; when set, the result is loaded into that view in the host
         * activity.
         */
        var ivResID: Int? = null
        var cornerRound: Int? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode == Activity.RESULT_OK) {
                // Only results whose requestCode matches the album or camera code of the shared
                // photoTaker go on; any other code returns here.
                if (photoTaker == null || requestCode != photoTaker?.albumRequestCode) {
                    if (photoTaker == null || requestCode != photoTaker?.cameraRequestCode) return
                }

                // Flowable.create passes an exception thrown by compressPhoto to onError, so a
                // failed compression shows a toast instead of calling the callback.
                val flowable: Flowable<ResponseBody> = Flowable.create(object : FlowableOnSubscribe<ResponseBody> {
                    override fun subscribe(e: FlowableEmitter<ResponseBody>) {
                        photoTaker?.compressPhoto(activity, data)
                        e.onNext(ResponseBody.success())
                    }
                }, BackpressureStrategy.BUFFER)


                // The activity is cast to BaseActivity three times here, so a host of any other
                // type would throw a ClassCastException.
                flowable.compose(RxLoadingTransformer.create(activity as BaseActivity, true))
                        .`as`((activity as BaseActivity).bindAutoDisposable())
                        .subscribe(object : RxServerSubscriber<ResponseBody>(activity as BaseActivity) {
                            override fun onSuccess(response: ResponseBody) {
                                photoTaker?.let {
                                    // Every produced path is recorded here so that ON_DESTROY can
                                    // delete it later, unless remove() is called first.
                                    paths.add(it.getFilePath())
                                }
                                ivResID?.let { viewID -> activity?.findViewById<ImageView>(viewID).apply { Glide.with(activity).load(photoTaker!!.getFilePath()).into(this) } }
                                callback?.invoke(photoTaker!!.getFilePath())
                                DevUtil.d("better_photo_taker", "onSuccess${photoTaker?.getFilePath()}")
                            }

                            override fun onError(t: Throwable) {
                                DDToast.show(t.message)
                            }
                        })
            } else {
                // On a cancelled or failed result the stored origin path is blanked.
                photoTaker?.originFilePath = ""
            }
        }
    }

    companion object {
        const val TAG_DELEGATE_FRAGMENT = "TAG_DELEGATE_FRAGMENT"

        var fragment: DelegateFragment? = null
        var lastObserver: LifecycleObserver? = null
        var photoTaker: PhotoTaker? = null
        /**
         * A set, so a path that comes back twice is only tracked once.
         */
        var paths = mutableSetOf<String>()
        /**
         * Kept so that the next init can remove the previous observer from its own lifecycle.
         */
        private var lastLifecycle: Lifecycle? = null

        var dialog: MultiDialogView? = null

        /**
         * The old observer is only removed when a non-null activity is passed.
         */
        fun init(activity: BaseActivity?) {
            if (lastObserver != null && activity != null) {
                lastLifecycle?.removeObserver(lastObserver!!)
            }
            lastObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    // Reusing the fragment found by tag stops a second one being added on every
                    // resume or after the activity is recreated.
                    val tmp = activity?.supportFragmentManager?.findFragmentByTag(TAG_DELEGATE_FRAGMENT)
                    if (tmp != null) {
                        // `as?` leaves fragment null if the tagged fragment has some other type.
                        fragment = tmp as? DelegateFragment
                        return
                    }
                    fragment = DelegateFragment()
                    activity?.supportFragmentManager?.beginTransaction()?.add(fragment!!, TAG_DELEGATE_FRAGMENT)?.commitAllowingStateLoss()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestory() {
                    dialog = null
                    fragment = null
                    photoTaker = null
                    try {
                        // Errors while deleting are swallowed, so cleanup always reaches
                        // paths.clear().
                        paths.filter { File(it).exists() }.map { it -> File(it).apply { this.delete() } }
                    } catch (t: Throwable) {
                    }
                    paths.clear()
                }
            }
            activity?.lifecycle?.addObserver(lastObserver!!)
            lastLifecycle = activity?.lifecycle
        }

        fun takePhoto(ivResID: Int?, predicate: (String)->Unit) {
            // This returns silently before the first ON_RESUME has set fragment.
            if (fragment == null) return
            fragment!!.callback = predicate
            fragment!!.ivResID = ivResID
            photoTakerObj()?.takePhoto(fragment)
        }

        private fun photoTakerObj(): PhotoTaker? {
            // The PhotoTaker is created lazily and then shared until ON_DESTROY sets it back to
            // null.
            if (photoTaker == null) photoTaker = PhotoTaker(0)
            return photoTaker
        }

        /**
         * Stops tracking a path, so its file is kept at destroy time; it returns whether the path
         * was tracked.
         */
        fun remove(path: String) = paths.remove<String>(path)

        fun showPhotoPickerDialog(hostActivity: Activity, ivResID: Int?, predicate: (String)->Unit) {
            if (fragment == null) return
            fragment!!.callback = predicate
            fragment!!.ivResID = ivResID
            var context = hostActivity
            val view = android.view.View.inflate(context, R.layout.view_photo_picker_dialog, null)
            view?.findViewById<View>(R.id.btCancel)?.setOnClickListener {
                dialog?.dismiss()
            }

            view?.findViewById<View>(R.id.btTakeFromGallery)?.setOnClickListener {
                photoTakerObj()?.pickPhoto(fragment)
                dialog?.dismiss()
            }

            view?.findViewById<View>(R.id.btTakePhoto)?.setOnClickListener {
                photoTakerObj()?.takePhoto(fragment)
                dialog?.dismiss()
            }
            // The dialog is built only once and reused until ON_DESTROY clears it.
            if (dialog == null)
                dialog = MultiDialogView.Builder(context, MultiDialogView.Style.CustomBottom, 0, "").setCustomViewFill(view!!, false).create().setCancelable(true)
            dialog!!.show()
        }
    }
}
