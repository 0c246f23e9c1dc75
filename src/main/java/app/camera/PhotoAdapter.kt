/*
 * RecyclerView adapter over a list of photo paths that loads each photo with Glide and labels it
 * by its one-based position. Each change to photoPaths, whether through addPhotos, setPhotos or a
 * row's delete button, passes the whole current list to listener.onPermissionDenied and then
 * rebinds all rows.
 */
package app.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera.launch.CameraLauncher
import com.bumptech.glide.Glide
import com.velvafen.mobile.camera.R

/**
 * 照片列表适配器
 *
 */
class PhotoAdapter(val activity: Activity,val listener: PermissionDeniedListener):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val photoPaths = mutableListOf<String>()

    @SuppressLint("NotifyDataSetChanged")
    fun addPhotos(paths: List<String>){
        paths.forEach { photoPaths.add(it) }
        listener.onPermissionDenied(photoPaths)
        notifyDataSetChanged()
    }

    fun setPhotos(paths: List<String>){
        photoPaths.clear()
        // Clearing before reusing addPhotos means the listener is notified only once, with the
        // replacement list.
        addPhotos(paths)
    }

    override fun getItemCount(): Int = photoPaths.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (photoPaths.size < position + 1) return
        holder.itemView.setOnClickListener {
            // The routed service is looked up on every click, and the tapped photo's path is
            // passed to its config's checkPermission; nothing happens when config is null.
            val config = CameraLauncher.getNavigator().config
            if (config != null) {
                config!!.checkPermission(photoPaths[position])
            }
        }
        Glide.with(activity).load(photoPaths[position]).into(holder.itemView.findViewById<ImageView>(R.id.iv_photo_content))
        holder.itemView.findViewById<TextView>(R.id.tv_index).text = "照片 ${position + 1}"
        holder.itemView.findViewById<ImageView>(R.id.iv_photo_delete).setOnClickListener {
            // Deletes by the index bound to this row, then rebinds every row so the labels
            // renumber; for example, deleting photo 1 of 3 turns the others into photos 1 and 2.
            photoPaths.removeAt(position)
            listener.onPermissionDenied(photoPaths)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_photo_frame,parent,false)
        return PhotoViewHolder(parent,view)
    }

    class PhotoViewHolder constructor(private val group: ViewGroup,view: View) :RecyclerView.ViewHolder(view){

    }

}
