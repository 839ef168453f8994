package de.mivelix.notesappnotizen.imagezoon

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import com.squareup.picasso.Picasso
import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.databinding.ActivityImageFullBinding
import de.mivelix.notesappnotizen.pinchview.PinchImageView
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools
import java.io.File

class ImageviewActivity : AppCompatActivity() {
     var mContext: Context? = null
    private lateinit var imgView: PinchImageView
    private lateinit var mToolbar: Toolbar
    /**
     * Set in onCreate only when the photo string is a path, so the share branch for paths finds it
     * filled.
     */
    private var file: File? = null
    private lateinit var dayNightTools: DayNightTools
    private var mIsBackgroundWhite = false
    private var mPhoto: String? = null


    private lateinit var binding:ActivityImageFullBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = baseContext
        dayNightTools = DayNightTools(this)
        binding = ActivityImageFullBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mToolbar = findViewById(R.id.toolbar)
        imgView = findViewById(R.id.imageViewFull)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        val extras = intent.extras
        // The starting Intent must carry extras with a "photo" string; the !! calls throw
        // otherwise.
        mPhoto = extras!!.getString("photo")
        supportActionBar!!.title = mPhoto
        val photo = mPhoto!!
        if (!photo.contains("content://")) {
            file = File(photo)
            // A missing file loads nothing, so the view stays empty and the title still shows the
            // path.
            if (file?.exists() == true) {
                Picasso.get().load(file!!).into(imgView)
            }
        } else {
            Picasso.get().load(Uri.parse(mPhoto)).into(imgView)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_image_view, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menu_share_button -> {
                // Same test as in onCreate, so a path always reaches the File overload with the
                // File built there.
                if (!mPhoto!!.contains("content://")) {
                    onClickOpenMedia(file)
                } else {
                    val uri = Uri.parse(mPhoto)
                    onClickOpenMedia(uri)
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun onClickOpenMedia(photoFile: File?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.setDataAndType(Uri.fromFile(photoFile), "image/jpeg")
            startActivity(Intent.createChooser(intent, resources.getText(R.string.share)))
        } else {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // AUTHORITY must match the provider declared in the manifest; getUriForFile throws
            // IllegalArgumentException for a file outside the provider's configured paths.
            val uriPhoto =  FileProvider.getUriForFile(this, AUTHORITY, photoFile!!)
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_STREAM, uriPhoto)
            // ClipData carries the Uri so that the read grant from FLAG_GRANT_READ_URI_PERMISSION
            // reaches the target picked in the chooser; if building it fails, the share still goes
            // out with only EXTRA_STREAM.
            try {
                intent.clipData =
                    ClipData.newUri(contentResolver, getString(R.string.app_name), uriPhoto)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            startActivity(Intent.createChooser(intent, resources.getText(R.string.share)))
        }
    }

    // Shares an image given as a content Uri
    fun onClickOpenMedia(photoUri: Uri) {
            // Same steps as the N-and-later branch of the File overload, without the FileProvider
            // step.
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_STREAM, photoUri)
            try {
                intent.clipData =
                    ClipData.newUri(contentResolver, getString(R.string.app_name), photoUri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            startActivity(Intent.createChooser(intent, resources.getText(R.string.share)))
        }

    /**
     * Only acts from Lollipop on; the system-bar background flag must be set and the translucent
     * flag cleared, or the colour does not show.
     */
    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = color
        }
    }

    companion object {
        private const val AUTHORITY = "de.mivelix.notesappnotizen.fileprovider"
    }
}
