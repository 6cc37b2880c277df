/*
 * Lets the user crop a picked image to a fixed aspect ratio and returns it as a JPEG data URI.
 * onCreate reads the image URI and optional ratio extras from the launching intent, registers this
 * activity as the crop view's listener and starts the async load, finishing at once if there is no
 * URI. When the crop view reports a cropped bitmap, onCropImageComplete downscales and encodes it,
 * hands the string back through the static ProfileViewModel.avatarEncoded field, and finishes with
 * RESULT_OK.
 */
package com.qualavia.em.ui.profile

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.canhub.cropper.CropImageView
import com.qualavia.em.R
import databinding.ActivityChopAvatarBinding
import app.profile.ChopAvatarClickListener
import profile.ProfileViewModel
import util.ToastUtils
import java.io.ByteArrayOutputStream

class ChopAvatarActivity : AppCompatActivity(), CropImageView.OnCropImageCompleteListener,
    CropImageView.OnSetImageUriCompleteListener {

    private val TAG = "ChopAvatarActivity"

    /**
     * The limit counts the whole string, including the 23-character data URI prefix, so the JPEG
     * itself can be at most about 750,000 bytes, since Base64 turns every 3 bytes into 4
     * characters.
     */
    private val maxEncodedLength = 1_000_000

    private var imageUri: Uri? = null

    /**
     * The defaults give a 15:10 crop frame; the EXTRA_IMAGE_RATIO_X and EXTRA_IMAGE_RATIO_Y extras
     * override them only when the intent also carries image data.
     */
    private var ratioX = 15

    private var ratioY = 10

    // Tiered quality attempts — try highest quality first, degrade gracefully to stay under limit
    private val qualityLevels = arrayOf(80, 60, 40, 20, 10)

    private lateinit var binding: ActivityChopAvatarBinding

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        val rotation = result.rotation
        val bitmap = result.bitmap
        Log.i(TAG, "Rotation - $rotation; width - ${bitmap?.width}; height - ${bitmap?.height}")

        // Downscale to max 1024 px on the longest side.
        var retBitmap: Bitmap? = bitmap
        // The longer side is capped at 1024 and the other side keeps the ratio through integer
        // division. For example, 3000x2000 becomes 1024x682 (1024*2000/3000 = 682.67, truncated),
        // and 2000x3000 becomes 682x1024. A bitmap with no side over 1024 keeps its size but still
        // goes through createScaledBitmap.
        if (bitmap != null) {
            val origWidth = bitmap.width
            val origHeight = bitmap.height
            var destWidth = bitmap.width
            var destHeight = bitmap.height
            if (origWidth < origHeight && origHeight > 1024) {
                destWidth = 1024 * origWidth / origHeight
                destHeight = 1024
            } else if (origHeight < origWidth && origWidth > 1024) {
                destHeight = 1024 * origHeight / origWidth
                destWidth = 1024
            } else if (origWidth == origHeight && origHeight > 1024) {
                destWidth = 1024
                destHeight = 1024
            }
            retBitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false)
            Log.i("Scaled image", "width - ${retBitmap.width}   height - ${retBitmap.height}")
        }

        var avatarStr = ""
        if (retBitmap != null) {
            try {
                var encoded = ""
                // Try each quality level from highest to lowest, stopping at the first one that fits
                for (quality in qualityLevels) {
                    val baos = ByteArrayOutputStream()
                    retBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                    encoded = "data:image/jpeg;base64," +
                        Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                    // Strip newlines inserted by Base64.encodeToString
                    encoded = encoded.replace("\n", "")
                    // If no level fits, the loop ends holding the quality-10 encoding, and that
                    // string is returned even though it is over the limit.
                    if (encoded.length <= maxEncodedLength) {
                        break
                    }
                }
                avatarStr = encoded
            } catch (e: Exception) {
                // On a failed encode a toast is shown and avatarStr stays empty. A null crop
                // bitmap also leaves it empty, and in both cases the activity still finishes with
                // RESULT_OK.
                ToastUtils.show(
                    getString(R.string.avatar_encode_failed),
                    this
                )
            }
        }
        Log.i("Avatar encoded", "length ${avatarStr.length}")

        // Return the encoded avatar to the caller via the static ProfileViewModel field
        val returnIntent = Intent()
        // The result intent carries no data, so the caller has to read this field after RESULT_OK,
        // where an empty string means no image.
        ProfileViewModel.avatarEncoded = avatarStr
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?) {
        Log.i(TAG, "uri - $uri")
        // On a load error the stack trace is printed and the activity finishes without setting a
        // result, so the caller gets the default RESULT_CANCELED.
        error?.let {
            it.printStackTrace()
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Let the window draw the system bar backgrounds so the status bar colour applies
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getColor(R.color.et_gray_ffeeeeee)

        binding = ActivityChopAvatarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent
        if (extras != null && extras.data != null) {
            imageUri = extras.data

            ratioX = extras.getIntExtra("EXTRA_IMAGE_RATIO_X", ratioX)
            ratioY = extras.getIntExtra("EXTRA_IMAGE_RATIO_Y", ratioY)
        }

        // Sets options for the crop operation
        binding.cropImageView.isAutoZoomEnabled = true
        binding.cropImageView.setOnCropImageCompleteListener(this)
        binding.cropImageView.setOnSetImageUriCompleteListener(this)
        binding.cropImageView.setMinCropResultSize(100, 100)

        // Set/load the input image into the crop interface
        if (imageUri != null) {
            binding.cropImageView.setAspectRatio(ratioX, ratioY)
            binding.cropImageView.setFixedAspectRatio(true)
            binding.cropImageView.setImageUriAsync(imageUri)
            Log.i(TAG, "ratioX - $ratioX ratioY - $ratioY")
        } else {
            // Since no input image, nothing to do here; return to previous activity
            finish()
        }

        // All three buttons share one listener class, told apart by the codes 0, 1 and 2.
        binding.closeButton.setOnClickListener(ChopAvatarClickListener(this, 0))
        binding.rotateButton.setOnClickListener(ChopAvatarClickListener(this, 1))
        binding.saveButton.setOnClickListener(ChopAvatarClickListener(this, 2))
    }
}
