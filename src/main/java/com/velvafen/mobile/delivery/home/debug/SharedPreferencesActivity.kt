package com.velvafen.mobile.delivery.home.debug

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import java.io.File

/** Debug page that lists every preferences file of the app with its keys and values. */
class SharedPreferencesActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "SharedPreferences"
        val text = StringBuilder()
        val dir = File(applicationInfo.dataDir, "shared_prefs")
        dir.listFiles()?.sortedBy { it.name }?.forEach { file ->
            val name = file.name.removeSuffix(".xml")
            text.append("【").append(name).append("】\n")
            getSharedPreferences(name, Context.MODE_PRIVATE).all.toSortedMap().forEach { (key, value) ->
                text.append(key).append(" = ").append(value).append('\n')
            }
            text.append('\n')
        }
        setContentView(ScrollView(this).apply { addView(TextView(this@SharedPreferencesActivity).apply { this.text = text }) })
    }
}
