/*
 * Shows one certificate image full screen and lets the user replace it with an image picked from
 * the gallery, which is then uploaded. The edit menu item starts a storage read permission check,
 * and once permission is granted a chooser opens with request code 1. onActivityResult resolves
 * the chosen image to a file in myfile, shows a scaled copy and calls updateCertificates. That
 * method picks one of three uploads by screenName; each sends the stored user id and myfile as
 * multipart parts. A shared progress dialog is shown before each upload and dismissed in both
 * callbacks.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentValues.TAG
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi.CertificatesUpdateApi
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DisplayFullImageActivity : AppCompatActivity() {


    /**
     * The file every upload sends; it is set only in onActivityResult, so an upload needs a picked
     * image first.
     */
    var myfile: File? = null

    /**
     * Base64 PNG text of the scaled image and the extension of the picked file; the text is
     * cleared after a successful upload.
     */
    var profileImage = ""
    var profileImageExtension = ""

    /**
     * Created once in onCreate and shared by all three uploads.
     */
    var pd: ProgressDialog? = null
    var imageView: ImageView? = null


    /**
     * Both are filled from the intent: the image location shown at start, and the title that also
     * selects the upload.
     */
    var imageString = ""
    var screenName = ""

    /**
     * Request code that ties the requests from handleReadPermissions and the alert to
     * onRequestPermissionsResult.
     */
    var MY_PERMISSIONS_REQUEST_READ_STORAGE = 541


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_display_full_image)


        supportActionBar?.title = "Edit Certificates"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The dialog has to exist before any upload, because the uploads show it through a
        // nullable reference and would silently show nothing otherwise.
        manageProgressDialog()

        imageView = findViewById(R.id.imageView)

        imageString = intent.getStringExtra("imageString")
        screenName = intent.getStringExtra("screenName")

        // Replaces the fixed title; the same screenName later decides which upload runs.
        supportActionBar?.title = screenName

        // The initial image is loaded from imageString, and a picked image later replaces it
        // through setImageBitmap.
        PicassoTrustAll.getInstance(this).load(imageString).into(imageView)
    }

    fun manageProgressDialog(){
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.editprofilebutton, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home goes back, the edit item starts the permission and pick flow, and every other item goes
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home){
            onBackPressed()
            return true
        }else if(item.itemId == R.id.editprofilebutton){
            handleReadPermissions()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // request code 1 is the gallery picker

        var bitmap: Bitmap? = null

        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            if (data == null) {
                return
            }

            val selectedImage = data.data

            val selectedImagePath: String
            // The first row's file-path column gives the path for myfile; with no cursor at all,
            // the uri's own path is used.
            val cursor = contentResolver.query(selectedImage, null, null, null, null)
            if (cursor == null) {
                selectedImagePath = selectedImage.path
            } else {
                cursor.moveToFirst()
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                // A provider without the file-path column gives the uri's own path, as with no cursor.
                selectedImagePath = (if (idx == -1) null else cursor.getString(idx)) ?: selectedImage.path
                cursor.close()
            }

            // myfile names the original picked file, which is what the upload sends; the scaled
            // bitmap below only updates the view and profileImage.
            myfile = File(selectedImagePath)

            // A second lookup with a one-column projection, used here only to read the extension.
            val path: String = getPath(selectedImage)

            try {
                // use closes the stream; a missing file leaves bitmap null and skips the display
                // update.
                bitmap = contentResolver.openInputStream(selectedImage)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: FileNotFoundException) {
            }
            if (bitmap == null) {
                println("image slected is null")
            } else {
                // The longer side becomes 1000 pixels; see getResizedBitmap for traced sizes.
                val scaledBitmap: Bitmap = getResizedBitmap(
                    bitmap,
                    1000
                )

                //update UI
                imageView?.setImageBitmap(scaledBitmap)

                profileImage = bitMapToString(scaledBitmap)

                // For a path ending in photo.jpg, lastIndexOf finds the dot, and the substring
                // after it is jpg; with no dot, found is 0 and the whole path is kept.
                val found: Int = path.lastIndexOf(".") + 1
                profileImageExtension = path.substring(found)
            }
            println("damn that worked")

            // The upload runs even when decoding failed, since it sends myfile rather than the
            // bitmap.
            updateCertificates()
        }
    }

    fun updateLiabilityInsurance(){


        val fileBody = RequestBody.create(MediaType.parse("image/*"), myfile)


        val file = MultipartBody.Part.createFormData("liability_insurance", myfile?.name, fileBody)


        // Shown before the call; each callback dismisses it.
        pd?.show()



        //request parms
        //user_id
        val userId = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)

        // The user id is read from shared preferences under KEY_USER_ID and sent as a separate
        // part beside the file.
        val userIdBody = RequestBody.create(MediaType.parse("user_id"), userId)

        val retrofit = ApiClient.getClient(300)

        val apiInterface = retrofit.create(ApiInterface::class.java)

        // enqueue is asynchronous, so this method returns at once and the outcome arrives in the
        // callback below.
        apiInterface.add_dr_certificate_liability_insurance(userIdBody,file).enqueue(object : Callback<CertificatesUpdateApi> {
            override fun onFailure(call: Call<CertificatesUpdateApi>, t: Throwable) {
                pd?.dismiss()

                println("Error occureed ${t.message} ${t.localizedMessage} ")
                println("")
                Log.e(TAG, t.toString())
            }

            override fun onResponse(call: Call<CertificatesUpdateApi>, response: Response<CertificatesUpdateApi>) {
                pd?.dismiss()

                // Success needs both a parsed body and a status of 200 inside it; anything else is
                // only printed.
                if(response.body() != null && response.body()?.status == 200){
                    println("edit success")

                    //on success
                    profileImage = ""

                }else{
                    // A reply with HTTP 200 but another status has no error body.
                    println("edit error ${response.message()}")
                    println("edit error ${response.errorBody()?.string()}")
                    println("edit error ${response.errorBody()?.source()}")
                }
            }

        })

    }

    /**
     * Matching ignores case but needs the exact wording, including "Liability Insuarance"; any
     * other screen name uploads nothing.
     */
    fun updateCertificates(){

        if(screenName.equals("Drivers License", true)){
            updateDriversLicense()
        }else if(screenName.equals("Liability Insuarance", true)){
            updateLiabilityInsurance()
        }else if(screenName.equals("Board Certification", true)){
            updateBoardCertificates()
        }

    }

    /**
     * Same flow as updateLiabilityInsurance, but with the drivers_licence field and its own
     * endpoint.
     */
    fun updateDriversLicense(){


        val fileBody = RequestBody.create(MediaType.parse("image/*"), myfile)


        val file = MultipartBody.Part.createFormData("drivers_licence", myfile?.name, fileBody)


        pd?.show()



        //request parms
        //user_id
        val userId = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)

        val userIdBody = RequestBody.create(MediaType.parse("user_id"), userId)

        val retrofit = ApiClient.getClient(300)

        val apiInterface = retrofit.create(ApiInterface::class.java)

        apiInterface.add_dr_certificate_drivers_licence(userIdBody,file).enqueue(object : Callback<CertificatesUpdateApi> {
            override fun onFailure(call: Call<CertificatesUpdateApi>, t: Throwable) {
                pd?.dismiss()

                println("Error occureed")
                Log.e(TAG, t.toString())
            }

            override fun onResponse(call: Call<CertificatesUpdateApi>, response: Response<CertificatesUpdateApi>) {
                pd?.dismiss()

                if(response.body() != null && response.body()?.status == 200){
                    println("edit success")

                    //on success
                    profileImage = ""

                }else{
                    println("edit error ${response.message()}")
                    println("edit error ${response.errorBody()?.string()}")
                    println("edit error ${response.errorBody()?.source()}")
                }
            }

        })

    }

    /**
     * Same flow again, with the board_certificates field and its own endpoint.
     */
    fun updateBoardCertificates(){


        val fileBody = RequestBody.create(MediaType.parse("image/*"), myfile)


        val file = MultipartBody.Part.createFormData("board_certificates", myfile?.name, fileBody)


        pd?.show()



        //request parms
        //user_id
        val userId = SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID)

        val userIdBody = RequestBody.create(MediaType.parse("user_id"), userId)

        val retrofit = ApiClient.getClient(300)

        val apiInterface = retrofit.create(ApiInterface::class.java)

        apiInterface.add_dr_certificate_board_certificates(userIdBody,file).enqueue(object : Callback<CertificatesUpdateApi> {
            override fun onFailure(call: Call<CertificatesUpdateApi>, t: Throwable) {
                pd?.dismiss()

                println("Error occureed")
                Log.e(TAG, t.toString())
            }

            override fun onResponse(call: Call<CertificatesUpdateApi>, response: Response<CertificatesUpdateApi>) {
                pd?.dismiss()

                if(response.body() != null && response.body()?.status == 200){
                    println("edit success")

                    //on success
                    profileImage = ""

                }else{
                    println("edit error ${response.message()}")
                    println("edit error ${response.errorBody()?.string()}")
                    println("edit error ${response.errorBody()?.source()}")
                }
            }

        })

    }

    fun bitMapToString(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b: ByteArray = baos.toByteArray()
        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * The aspect ratio is kept and the longer side set to maxSize, so images smaller than maxSize
     * are enlarged. With maxSize 1000, a 4000x3000 image gives ratio 1.333 and becomes 1000x750,
     * and a 3000x4000 image gives ratio 0.75 and becomes 750x1000. A square image takes the else
     * branch and becomes 1000x1000.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.getWidth()
        var height = image.getHeight()
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    fun getPath(uri: Uri): String {
        // look up the file path of the image in the media store; without a cursor, the column or a
        // value in it, the uri's own path stands in. The cursor is closed after.
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor : Cursor? = contentResolver.query(uri, projection, null, null, null)
        cursor?.use {
            val column_index : Int = it.getColumnIndex(MediaStore.Images.Media.DATA)
            // An empty cursor makes moveToFirst false and falls through to uri.path. The return
            // from inside use still closes the cursor.
            if (column_index != -1 && it.moveToFirst()) it.getString(column_index)?.let { path -> return path }
        }
        return uri.path ?: ""
    }

    /**
     * If permission is granted, the picker opens. If the system wants a rationale, the alert is
     * shown. Otherwise the permission is requested directly, and the answer arrives in
     * onRequestPermissionsResult.
     */
    fun handleReadPermissions(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {



                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    showAlertForGallery()
                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        MY_PERMISSIONS_REQUEST_READ_STORAGE)

                    // The callback method gets the
                    // result of the request.
                }
            }else{
                println("read permission alrady granted")
                openFilePicker()
            }
    }

    /**
     * ACTION_PICK for any image type is wrapped in a chooser; request code 1 is what
     * onActivityResult checks.
     */
    fun openFilePicker() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1)
    }

    /**
     * ALLOW repeats the permission request. DONT ALLOW only closes the dialog, leaving the screen
     * open with no picker.
     */
    private fun showAlertForGallery(){
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this).create()
        alertDialog.setTitle("Alert")
        alertDialog.setMessage("App needs to access the Gallery.")

        alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE,
            "DONT ALLOW"){dialog, which ->
            dialog.dismiss()
        }
        alertDialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, "ALLOW"){dialog, which ->

            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                MY_PERMISSIONS_REQUEST_READ_STORAGE
            )

            dialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * A grant opens the picker; a denial or an empty result finishes the activity, and other
     * request codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_READ_STORAGE -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    // permission was granted, open the gallery
                    println("read permission granted")
                    openFilePicker()

                } else {
                    // permission denied, close the screen
                    finish()

                }
                return
            }
        }
    }
}
