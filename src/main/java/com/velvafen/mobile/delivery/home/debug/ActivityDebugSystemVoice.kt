/*
 * A debug screen that shows the device's stream volumes, lets a tester change the media and system
 * volumes by slider or typed integer, and fires each of the app's voice prompts on demand.
 * onCreate calls updateVolumeInfo first, which also creates the shared player builder used by the
 * face-check buttons, and then bindListeners wires every control. Many buttons hand off to
 * stateless singleton listener objects, and the prompts travel through several playback paths:
 * SoundVibrator, VoiceSoundPlayer, VoiceManager, VoiceInstanceManager, VoiceCommonManager, or a
 * lazily created SoundPool that the activity releases in onDestroy. Each click handler first asks
 * ClickGuard.isFastClick and returns early on a repeated tap.
 */
package com.velvafen.mobile.delivery.home.debug

import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.utils.voice.NDDMediaPlayerUtils
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import com.velvafen.mobile.delivery.utils.voice.VoiceError
import com.velvafen.mobile.delivery.utils.voice.VoiceInstanceManager
import com.velvafen.mobile.delivery.utils.voice.VoiceManager
import com.pelbeza.commons.tools.MediaPlayerUtils
import com.pelbeza.commons.view.DDToast

import app.core.click.ClickGuard
import app.voice.sound.VoiceSoundPlayer
import app.voice.sound.VoiceCallback
import app.notify.voice.order.LandSelviRio
import app.notify.voice.order.TimeoutOrderNotice
import app.order.barcode.SoundVibrator
import app.settings.sound.SoundSettings
import app.util3.AppContextHolder
import app.util3.VolumeController

class ActivityDebugSystemVoice : ImdadaActivity() {

    /**
     * This holds a builder, not a built player, and updateVolumeInfo replaces it on each call.
     * Each face-check button sets a resource id on it and builds a new player, so the most recent
     * setResId is the one that plays.
     */
    private var player: NDDMediaPlayerUtils.Builder? = null

    /**
     * This stays null until the first cancel-order tap and is reused on later taps. onDestroy
     * releases it and sets it back to null, so the pool does not outlive the activity.
     */
    private var soundPool: SoundPool? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_system_voice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this call is skipped, player stays null and the face-check buttons do nothing,
        // because they reach player only through ?. calls.
        updateVolumeInfo()
        bindListeners()
    }

    override fun onDestroy() {
        soundPool?.release()
        soundPool = null
        super.onDestroy()
    }

    /**
     * The label is built as current/max for five streams (system, media, ring, call and alarm),
     * for example system 5/15 and media 7/15. It is rebuilt after each successful Set button so
     * the text and slider show the new values.
     */
    private fun updateVolumeInfo() {
        player = NDDMediaPlayerUtils.Builder()
            .setContext(this)
        var voiceInfo = ("系统音量：" + VolumeController.getSystemVolume(
            AppContextHolder.getContext()
        ) + "/" + VolumeController.getMaxSystemVolume(
            AppContextHolder.getContext()
        )
                + ",多媒体音量：" + VolumeController.getMediaVolume(AppContextHolder.getContext()) + "/"
                + VolumeController.getMaxMediaVolume(AppContextHolder.getContext())
        )

        voiceInfo += ",电话铃声音量：" + VolumeController.getRingVolume(AppContextHolder.getContext()) + "/" +
                VolumeController.getMaxRingVolume(AppContextHolder.getContext()) + ",通话音量：" + VolumeController.getCallVolume(
            AppContextHolder.getContext()
        ) + "/" +
                VolumeController.getMaxCallVolume(AppContextHolder.getContext()) + ",闹钟音量：" + VolumeController.getAlarmVolume(
            AppContextHolder.getContext()
        ) + "/" +
                VolumeController.getMaxAlarmVolume(AppContextHolder.getContext())
        findViewById<TextView>(R.id.tvCurDeviceVolumeInfo).text = voiceInfo


        // The slider range equals the media stream maximum, so progress maps one to one onto
        // volume steps: with a max of 15, a progress of 7 means volume 7.
        findViewById<SeekBar>(R.id.seekBarSystemVoice).max = VolumeController.getMaxMediaVolume(
            AppContextHolder.getContext()
        )
        // On later calls from the Set buttons the listener is already attached. If this changes
        // the progress, onProgressChanged fires and writes the same media volume back.
        findViewById<SeekBar>(R.id.seekBarSystemVoice).progress = VolumeController.getMediaVolume(
            AppContextHolder.getContext()
        )

        findViewById<SeekBar>(R.id.seekBarAppVoice).max = 100
        findViewById<SeekBar>(R.id.seekBarAppVoice).progress = 100
    }

    private fun bindListeners() {
        // The hints show the upper bound of each stream, for example 最大限度15, so the tester knows
        // the range to type.
        findViewById<EditText>(R.id.edSystemVolume).hint =
            "最大限度" + VolumeController.getMaxSystemVolume(AppContextHolder.getContext())
        findViewById<EditText>(R.id.edMediaVolume).hint =
            "最大限度" + VolumeController.getMaxMediaVolume(AppContextHolder.getContext())

        //滑动条设置多媒体音量
        findViewById<SeekBar>(R.id.seekBarSystemVoice).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // fromUser is not checked, so drags and programmatic progress changes both write the
            // media volume at once, one step at a time.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                VolumeController.setMediaVolume(
                    AppContextHolder.getContext(),
                    progress
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Releasing the thumb plays the dispatch ring once, so the tester hears the level just
            // chosen.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                SoundVibrator.getInstance().playAssetSound(
                    "dispatch_order_ring.mp3",
                    0,
                    VolumeSettingType.ACCEPTED
                )
            }
        })

        findViewById<SeekBar>(R.id.seekBarAppVoice).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Dividing by 100.0f gives float division and maps 0..100 onto 0.0..1.0; for
                // example, 37 becomes 0.37f. Integer division would turn every value below 100
                // into 0.
                SoundVibrator.getInstance().volume = progress / 100.0f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                SoundVibrator.getInstance().playAssetSound(
                    "dispatch_order_ring.mp3",
                    0,
                    VolumeSettingType.ACCEPTED
                )
            }
        })

        findViewById<Button>(R.id.btnSetSystemVolume).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }

            try {
                val content = findViewById<EditText>(R.id.edSystemVolume).text.toString()
                // parseInt accepts a leading sign, so "-3" parses. An empty field or "3.5" throws
                // NumberFormatException, which shows the integer-only toast.
                val value = Integer.parseInt(content)
                VolumeController.setSystemVolume(
                    AppContextHolder.getContext(),
                    value
                )
                // The refresh runs only when parsing and setting both succeed. Any exception skips
                // it, and the label keeps its old values.
                updateVolumeInfo()
            } catch (e: NumberFormatException) {
                DDToast.showToast("仅支持输入整数");
            } catch (e: Exception) {
                // Failures raised by setSystemVolume show their own message instead.
                DDToast.showToast(e.message ?: e.toString())
            }
        }

        findViewById<Button>(R.id.btnSetMediaVolume).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }

            // A single catch covers both parsing and setMediaVolume, so any failure here shows the
            // same integer-only toast.
            try {
                val content = findViewById<EditText>(R.id.edMediaVolume).text.toString()
                val value = Integer.parseInt(content)
                VolumeController.setMediaVolume(
                    AppContextHolder.getContext(),
                    value
                )
                updateVolumeInfo()
            } catch (e: Exception) {
                DDToast.showToast("仅支持输入整数")
            }

        }

        findViewById<Button>(R.id.btn_timely_add_ring).setOnClickListener(
            TimelyAddRingClickListener
        )

        findViewById<Button>(R.id.btn_timely_assign).setOnClickListener(
            TimelyAssignClickListener
        )

        findViewById<Button>(R.id.btn_timely_dispatch_ring).setOnClickListener(
            TimelyDispatchRingClickListener
        )

        findViewById<Button>(R.id.btn_order_transfer).setOnClickListener(
            OrderTransferClickListener
        )

        findViewById<Button>(R.id.btn_meglive_face_success).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }

            // The resource id is applied to the shared builder just before build, so each tap
            // plays its own clip even though both face buttons share one builder.
            player?.setResId(R.raw.meglive_success)
            player?.build()?.play(VolumeSettingType.OTHER)
        }

        findViewById<Button>(R.id.btn_meglive_face_fail).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }

            player?.setResId(R.raw.meglive_failed)
            player?.build()?.play(VolumeSettingType.OTHER)
        }

        findViewById<Button>(R.id.btn_scan).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // This builds a fresh player on every tap, with no reference kept; it plays the scan
            // sound once, as the scanner does.
            val player = NDDMediaPlayerUtils.Builder()
                .setContext(this)
                .setResId(R.raw.qrcode_completed)
                .setLooping(false)
                .build()
            player.playSound(
                VolumeSettingType.OTHER
            )

        }

        findViewById<Button>(R.id.btn_land_fetch_scan_success).setOnClickListener(
            LandScanSuccessClickListener
        )

        findViewById<Button>(R.id.btn_land_fetch_scan_fail).setOnClickListener(
            LandScanFailClickListener
        )

        findViewById<Button>(R.id.btn_silent).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }

            // setLooping(true) makes the silent clip repeat once start is called. It is built on
            // the application context rather than the activity.
            val player = MediaPlayerUtils.Builder()
                .setContext(applicationContext)
                .setResId(R.raw.silent)
                .setLooping(true)
                .build()
            player.start()
        }

        findViewById<Button>(R.id.btn_timely_order_timeout).setOnClickListener(
            TimelyOrderTimeoutClickListener
        )

        findViewById<Button>(R.id.btn_land_assign_timeout).setOnClickListener(
            AssignTimeoutClickListener
        )

        findViewById<Button>(R.id.btn_order_cancel).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // The tap returns before any loading when the CANCEL setting says not to remind. This
            // lets the button test that gate as well as the sound.
            if (!SoundSettings.shouldRemind(VolumeSettingType.CANCEL)){
                return@setOnClickListener
            }
            if (soundPool == null) {
                // maxStreams 1 lets only one sample play at a time. STREAM_MUSIC plays at the
                // media volume, the same stream the first slider controls. The load listener is
                // attached only once, when the pool is created.
                soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
                soundPool?.setOnLoadCompleteListener(SoundLoadCompleteListener)
            }

            // Loading is asynchronous, and playback starts later in SoundLoadCompleteListener.
            // Each tap loads the resource again and gets a new sample id.
            soundPool?.load(AppContextHolder.getContext(), R.raw.cancel_order_ring, 0)
        }

        findViewById<Button>(R.id.btn_commissioner_order).setOnClickListener(
            CommissionerOrderClickListener
        )

        findViewById<Button>(R.id.btn_modify_order).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // This passes the activity as context, while the land-scan listeners pass
            // AppContextHolder's context.
            VoiceSoundPlayer.loadSound(
                this,
                R.raw.order_address_update,
                VolumeSettingType.MODIFY
            )
        }
    }

    /**
     * The listener objects hold no state, so one shared instance serves whatever button it is set
     * on.
     */
    object LandScanSuccessClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            VoiceSoundPlayer.loadSound(
                AppContextHolder.getContext(),
                R.raw.land_scan_success,
                VolumeSettingType.OTHER
            )
        }
    }

    object LandScanFailClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            VoiceSoundPlayer.loadSound(
                AppContextHolder.getContext(),
                R.raw.land_scan_fail,
                VolumeSettingType.OTHER
            )
        }
    }

    object TimelyOrderTimeoutClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            val message = NotificationMessage()
            // Dividing by 1000 turns milliseconds into epoch seconds before adding 100; for
            // example, 5,000,000 ms becomes 5,000 s and then 5,100.
            message.invalidTime = System.currentTimeMillis() / 1000 + 100
            // set invalid time +100 seconds
            VoiceManager.enqueue(
                TimeoutOrderNotice(
                    message, object : VoiceCallback {

                        // Both callbacks are empty, so this screen shows no sign of success or
                        // failure from the queued notice.
                        override fun onError(e: VoiceError) {

                        }

                        override fun onSuccess() {}
                    })
            )
        }
    }

    /**
     * This builds the same kind of message as the order-timeout button, but sends it through
     * VoiceInstanceManager.playTask instead of the VoiceManager queue.
     */
    object AssignTimeoutClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            val message = NotificationMessage()
            message.invalidTime = System.currentTimeMillis() / 1000 + 100
            // set invalid time +100 seconds
            VoiceInstanceManager.playTask(
                LandSelviRio(
                    message, object : VoiceCallback {

                        override fun onError(e: VoiceError) {

                        }

                        override fun onSuccess() {}
                    })
            )
        }
    }

    object SoundLoadCompleteListener : SoundPool.OnLoadCompleteListener {

        override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
            // The sample plays at full left and right volume, with priority 0, loop 0 (play once)
            // and rate 1f (normal speed).
            soundPool.play(sampleId, 1f, 1f, 0, 0, 1f)
        }
    }

    object CommissionerOrderClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // The commissioner sound is started first, and the vibration follows right after.
            SoundVibrator.getInstance().playCommissioner(VolumeSettingType.OTHER)
            SoundVibrator.getInstance().vibrate()
        }
    }

    object TimelyAddRingClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }

            // Unlike the dispatch button, this one sends a different asset and the value 8
            // together with the ASSIGN setting type.
            SoundVibrator.getInstance().vibrate()
            SoundVibrator.getInstance().playAssetSound(
                "task_come_dada.aac",
                8,
                VolumeSettingType.ASSIGN
            )
        }

    }

    object TimelyAssignClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }

            val app = DadaApplication.getInstance()
            // Nothing is played here directly. The tap asks the application's pageConfig to apply
            // the RECOMMEND volume setting.
            app.pageConfig.applyVolume(VolumeSettingType.RECOMMEND)
        }

    }

    object TimelyDispatchRingClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }

            SoundVibrator.getInstance().vibrate()
            SoundVibrator.getInstance().playAssetSound(
                "dispatch_order_ring.mp3",
                0,
                VolumeSettingType.ACCEPTED
            )
        }

    }

    object OrderTransferClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // This queues the transfer clip by file name, tagged TRANSFER so that setting type
            // governs its volume.
            VoiceCommonManager.enqueue(
                "transfer_order.mp3",
                VolumeSettingType.TRANSFER
            )
        }

    }
}
