/*
 * Debug screen that takes or picks a photo, compresses it with a strategy and degree chosen in the
 * UI, shows it and uploads it. A radio group decides whether the work goes through the hosted
 * FragmentCoCoSample or through PhotoPicker called from the activity itself. Both routes end in
 * one of the two onResult overloads, which load the image into iv_image and hand the result to
 * uploadPhoto. The upload runs off the main thread, and the URL it returns is shown in
 * iv_image_url once the result is back on the main thread.
 */
package com.velvafen.mobile.android.home.debug

import android.os.Bundle
import android.widget.RadioGroup
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.home.debug.adapter.PhotoCallbackAdapter
import com.velvafen.mobile.android.home.debug.fragment.FragmentCoCoSample
import com.velvafen.mobile.android.utils.PhotoUploader
import com.qw.photo.a_2
import com.qw.photo.b.b
import com.qw.photo.b.d
import com.qw.photo.b.f
import com.qw.photo.constant.CompressStrategy
import com.pelbeza.commons.base.ToolbarActivity
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.file.PhotoDirectory
import com.pelbeza.commons.tools.photo.PhotoPicker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_coco_guide.*

class ActivityCoCoSample : ToolbarActivity(), FragmentCoCoSample.PhotoResultListener {

    // Set in onCreate before any listener can use it; reading it earlier throws because it is
    // lateinit.
    lateinit var cocoFragment: FragmentCoCoSample

    // A single stateless object that only shows a toast for the selection; btn_begin reads the
    // group's checked id on its own, so this listener has no effect on the mode used.
    private object RadioModeListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            if (checkedId == R.id.activity) {
                ToastUtils.show("当前是Activity")
            } else {
                ToastUtils.show("当前是Fragment")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // photo library setup
        a_2.a(true)

        cocoFragment = FragmentCoCoSample()

        supportFragmentManager.beginTransaction().replace(R.id.fy_fragment, cocoFragment).commit()
        // The fragment reports its photos back through this activity's onResult overloads, so this
        // must be set for fragment mode to show or upload anything.
        cocoFragment.setResultListener(this)

        rg_container.setOnCheckedChangeListener(RadioModeListener)
        // The seek bar only mirrors its progress into tv_degree; the value is read again when
        // btn_begin is clicked.
        sb_degree.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tv_degree.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        btn_begin.setOnClickListener {
            // Every choice is read at click time, so changing the controls before pressing the
            // button is enough.
            val isFragment = rg_container.checkedRadioButtonId == R.id.fragment
            val mode = if (rg_strategy.checkedRadioButtonId == R.id.matrix) {
                CompressStrategy.MATRIX
            } else {
                CompressStrategy.QUALITY
            }
            // Progress 0 becomes quality 1 and any positive value passes through, e.g. 50 stays
            // 50.
            val quality = if (sb_degree.progress > 0) sb_degree.progress else 1
            // The negative button takes a new photo and the positive button picks an existing one,
            // both with the settings captured above.
            AlertDialog.Builder(this)
                .setMessage("选择方式")
                .setNegativeButton("拍照") { _, _ -> takePhoto(isFragment, mode, quality) }
                .setPositiveButton("选择") { _, _ -> choosePhoto(isFragment, mode, quality) }
                .create()
                .show()
        }
    }

    override fun onResult(data: f) {
        // Disk caching is off so Glide does not show a cached copy of an earlier result.
        Glide.with(this).load(data.a()).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_image)
        uploadPhoto(data)
    }

    override fun onResult(data: d) {
        Glide.with(this).load(data.a()).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_image)
        uploadPhoto(data)
    }

    private fun takePhoto(useFragment: Boolean, mode: CompressStrategy, quality: Int) {
        if (useFragment) {
            cocoFragment.compressImage(mode, quality)
        } else {
            // The callback forwards into onResult, the same path the fragment uses, so display and
            // upload behave the same in both modes.
            PhotoPicker.takePhoto(this, object : PhotoCallbackAdapter<f>() {
                override fun a(data: f) {
                    onResult(data)
                }
            }, PhotoDirectory.directory(), quality, mode)
        }
    }

    private fun choosePhoto(useFragment: Boolean, mode: CompressStrategy, quality: Int) {
        if (useFragment) {
            cocoFragment.compressVideo(mode, quality)
        } else {
            PhotoPicker.choosePhoto(this, object : PhotoCallbackAdapter<d>() {
                override fun a(data: d) {
                    onResult(data)
                }
            }, PhotoDirectory.directory(), quality, mode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coco_guide
    }

    fun uploadPhoto(result: b) {
        // Work is subscribed on a new thread and observed on the main thread, so the Glide call
        // and the failure toast run on the UI thread.
        PhotoUploader.upload(result.a()!!.path, false)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Glide.with(this).load(it.finalUploadUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_image_url)
            }, {
                ToastUtils.show("上传失败")
            })
    }
}
