/*
 * Shows a doctor's profile screen: a header with name, member id and picture above a ViewPager of
 * tabs that a ProfilePagerAdapter fills. onCreate builds the shared progress dialog, the pager and
 * the header views, then starts two Retrofit calls. A successful profile-detail reply is cached in
 * profileApi and starts the basic, about and certificate fetches; each fetch hands its reply body
 * to the adapter together with the four state flags. The edit menu item opens an editor for the
 * current page, and onActivityResult refetches that page when the editor returns. Tapping the
 * picture opens an image picker; the chosen image is resized, encoded as Base64 PNG and uploaded.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerTitleStrip
import androidx.viewpager.widget.ViewPager

import gardatia.gardatia.com.drsoncallspartner.Adapters.ProfilePagerAdapter
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiClient
import gardatia.gardatia.com.drsoncallspartner.Apis.ApiInterface
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.CertificatesApi.CertificatesApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.EditBasicProfile
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileAboutInfo.ProfileAboutApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.ProfileBasicInfo.ProfileBasicInfoApi
import gardatia.gardatia.com.drsoncallspartner.Apis.ProfileApi.SetGetServices.GetServicesApi
import gardatia.gardatia.com.drsoncallspartner.Fragments.ProfileAboutFragment
import gardatia.gardatia.com.drsoncallspartner.Fragments.ProfileBasicFragment
import gardatia.gardatia.com.drsoncallspartner.Fragments.ProfileBillingFragment
import gardatia.gardatia.com.drsoncallspartner.Fragments.ProfilePaymentFragment
import gardatia.gardatia.com.drsoncallspartner.Helper.PicassoTrustAll
import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts the profile pager and implements the tab listener and the four fragments' interaction
 * listeners, so those fragments can call back into this activity.
 */
class ProfileActivity : AppCompatActivity(),
    ActionBar.TabListener, ProfileBasicFragment.OnFragmentInteractionListener, ProfilePaymentFragment.OnFragmentInteractionListener, ProfileBillingFragment.OnFragmentInteractionListener, ProfileAboutFragment.OnFragmentInteractionListener {

    private var memberIdProfile: TextView? = null
    private var imageViewProfileScreen: ImageView? = null
    private var viewPager: ViewPager? = null
    private var actionBar: ActionBar? = null
    private var mAdapter: ProfilePagerAdapter? = null
    private var nameProfile: TextView? = null
    /**
     * Last successful profile-detail body. Scroll-state updates resend it to the adapter. It stays
     * null until fetchProfileInfo succeeds with data.
     */
    private var profileApi: ProfileApi? = null


    /**
     * These four flags travel with every adapter update. Only false is assigned to them here, and
     * a scroll-state change resets the last three.
     */
    private var from_payment_page: Boolean = false
    private var edit_basic_profile = false
    private var edit_billing_profile = false
    private var save_profile_api = false

    private val tabs = arrayOf(
        "Basic",
        "Certificates",
        "Billing"
    )

    /**
     * One dialog is shared by every network call: each call shows it, and both of that call's
     * callbacks dismiss it.
     */
    var pd:ProgressDialog?=null
    /**
     * Base64 PNG of the last picked image. onActivityResult sets it, editProfileInfo sends it, and
     * a successful upload clears it to empty.
     */
    var profileImage:String = ""
    /**
     * Text after the last dot of the picked file's path, for example "jpg" for "/x/photo.jpg".
     */
    var profileImageExtension:String = ""
    /**
     * The edit item, captured in onCreateOptionsMenu. It is null until the menu exists, so the
     * pager's visibility calls do nothing before then.
     */
    var menuItem:MenuItem?=null

    /**
     * The order matters: the dialog must exist before the fetches show it, and the adapter and
     * header views must exist before the callbacks write to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        supportActionBar?.setTitle("Profile")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        manageProgressDialog()
        configurePagerView()
        configureTextViews()

        fetchProfileInfo()
        // Runs alongside fetchProfileInfo rather than after it, because this request does not read
        // profileApi.
        fetchSelectedServices()


    }

    fun manageProgressDialog() {
        pd = ProgressDialog(this)
        pd?.setMessage("Please wait...")
    }


    /*
    This function configure the view pager related variables
     */
    fun configurePagerView() {

        viewPager = findViewById<View>(R.id.profileViewPager) as ViewPager
        actionBar = this.getSupportActionBar()

        // Initialize the ViewPager and set an adapter
        mAdapter = ProfilePagerAdapter(supportFragmentManager)
        viewPager?.setAdapter(mAdapter)

        actionBar?.setHomeButtonEnabled(false)

        // for view pager page change
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                println("position = position ${position}")
            }

            // Fires on each scroll-state change (dragging, settling, idle). Every swipe therefore
            // resends the cached profileApi to the adapter with the edit flags cleared.
            override fun onPageScrollStateChanged(state: Int) {
                println("onPageScrollStateChanged = position ${state}")

                edit_basic_profile = false
                edit_billing_profile = false
                save_profile_api = false

                mAdapter?.update(profileApi, from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)
            }

            // Called repeatedly during a swipe. Position is the left-most visible page, so while
            // moving from page 1 to page 2 the item stays visible until page 2 fully settles.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // the edit button is only shown on the first two pages
                if(position == 0) {
                    menuItem?.setVisible(true)
                }else if(position == 1) {
                    menuItem?.setVisible(true)
                }else if(position == 2) {
                    menuItem?.setVisible(false)
                }else if(position == 3) {
                    menuItem?.setVisible(false)
                }

            }
        })

        // Sets the title strip's text to 24 density-independent pixels; this must run after the
        // layout is set.
        findViewById<PagerTitleStrip>(R.id.pager_title_strip).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)

    }

    /*
    This function configures the profile text views and the profile picture picker
     */
    fun configureTextViews() {
        memberIdProfile = findViewById<View>(R.id.memberIdProfile) as TextView
        nameProfile = findViewById<View>(R.id.nameProfile) as TextView
        imageViewProfileScreen = findViewById<View>(R.id.imageViewProfileScreen) as ImageView

        // Tapping the picture opens a chooser for any image type.
        imageViewProfileScreen?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                println("working fine")
                val photoPickerIntent = Intent()
                photoPickerIntent.setType("image/*")
                photoPickerIntent.setAction(Intent.ACTION_PICK)
                // Request code 3 sends the picked image to the upload branch of onActivityResult.
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Complete action using"), 3)

            }
        })

    }

    /*
    This function fetches basic profile info from api
     */
    fun fetchProfileInfo() {
        pd?.show()

        val apiService = ApiClient.getClient().create(
            ApiInterface::class.java
        )

        val call = apiService.get_profile_detail(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID), "2")

        call.enqueue(object : Callback<ProfileApi> {
            override fun onFailure(call: Call<ProfileApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
            // Retrofit gives a null body for a non-2xx HTTP reply. The body must exist and its own
            // status field must equal 200 before data is read; otherwise the reply is dropped
            // without a message.
            override fun onResponse(call: Call<ProfileApi>, response: Response<ProfileApi>) {
                pd?.dismiss()
                if (response.body() != null) {
                    if(response.body().status == 200) {
                        println("this data here fetchProfileInfo")
                        if(response.body().data != null) {
                            // Only the first record of data is shown; the name is first_name and
                            // last_name joined by a space.
                            nameProfile?.setText("${response.body().data[0].first_name} ${response.body().data[0].last_name}")


                            memberIdProfile?.setText(response.body().data[0].member_id)


                            PicassoTrustAll.getInstance(applicationContext)
                                .load(response.body().data[0].profile_pic)
                                .into(imageViewProfileScreen)


                            println("new message here fetchProfileInfo ${response.body().data[0].billing_street}")

                            // Cached before the adapter update, so that later scroll-state changes
                            // resend this same body.
                            profileApi = response.body()
                            mAdapter?.update(profileApi, from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)

                            // The three tab fetches start only after a successful profile reply
                            // and run concurrently, so their replies can reach the adapter in any
                            // order.
                            fetchBasicInfo()
                            fetchAboutInfo()
                            fetchCertificates()
                        }
                    }
                }
            }
        })
    }

    /**
     * Loads the about tab and passes its body to the adapter. It runs after the profile reply and
     * again whenever the about editor (request code 1) returns.
     */
    fun fetchAboutInfo() {
        pd?.show()

        val apiService = ApiClient.getClient().create(
            ApiInterface::class.java
        )

        val call = apiService.get_doctor_basic_profile_about_tab(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))

        call.enqueue(object : Callback<ProfileAboutApi> {
            override fun onFailure(call: Call<ProfileAboutApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                println("this error here")
                Log.e(ContentValues.TAG, t.toString())
            }
            override fun onResponse(call: Call<ProfileAboutApi>, response: Response<ProfileAboutApi>) {
                pd?.dismiss()
                if (response.body() != null) {
                    if(response.body().status == 200) {
                        println("this data here")
                        if(response.body().data != null) {
                            mAdapter?.updateAbout(response.body(), from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)
                        }
                    }
                }
            }
        })
    }



    /**
     * Loads the basic tab for the adapter. It runs after the profile reply and again whenever the
     * basic editor (request code 2) returns.
     */
    fun fetchBasicInfo() {
        pd?.show()

        val apiService = ApiClient.getClient().create(
            ApiInterface::class.java
        )

        val call = apiService.get_doctor_basic_profile_tab(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))

        call.enqueue(object : Callback<ProfileBasicInfoApi> {
            override fun onFailure(call: Call<ProfileBasicInfoApi>, t: Throwable) {
                pd?.dismiss()
                println("Error occureed")
                println("this error here")
                Log.e(ContentValues.TAG, t.toString())
            }
            override fun onResponse(call: Call<ProfileBasicInfoApi>, response: Response<ProfileBasicInfoApi>) {
                pd?.dismiss()
                if (response.body() != null) {
                    if(response.body().status == 200) {
                        println("this data here")
                        if(response.body().data != null) {
                            mAdapter?.updateBasic(response.body(), from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)
                        }
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    /**
     * Both menu resources inflate into the same menu. The edit item is kept in menuItem so the
     * pager can show or hide it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu so this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.settingbutton, menu)
        menuInflater.inflate(R.menu.editprofilebutton, menu)


        menuItem = menu.findItem(R.id.editprofilebutton)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up navigation behaves like Back, and settings opens SettingsActivity; each handled item
     * returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }else if (item.itemId == R.id.settingsbutton) {
            startActivity(
                Intent(
                    this@ProfileActivity,
                    SettingsActivity::class.java
                )
            )
            return true
        }else if (item.itemId == R.id.editprofilebutton) {
            // Page 1 opens the about editor with request code 1, and page 0 opens the basic editor
            // with request code 2. On any other page the tap is consumed and nothing opens.
            if(viewPager != null) {
                if (viewPager!!.currentItem == 1) {
                    startActivityForResult(Intent(this@ProfileActivity, EditProfileAboutActivity::class.java), 1)
                }
            }
            if(viewPager != null) {
                if (viewPager!!.currentItem == 0) {
                    startActivityForResult(Intent(this@ProfileActivity, EditProfileBasicActivity::class.java), 2)
                }
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Moves the pager to the selected tab's position. The tab must not be null.
     */
    override fun onTabSelected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {
        // show the given tab
        viewPager?.setCurrentItem(tab!!.position)

    }

    override fun onTabReselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {

    }

    override fun onTabUnselected(tab: ActionBar.Tab?, ft: FragmentTransaction?) {

    }

    override fun onFragmentInteraction(uri: Uri) {
        println("fragment interaction here = ${uri}")

    }

    /**
     * resultCode is not read, so returning from an editor refetches its tab whether or not
     * anything was saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1: about info edited, 2: basic info edited, 3: profile picture picked
        if(requestCode == 1) {
            fetchAboutInfo()
        }else
            if(requestCode == 2) {
                fetchBasicInfo()
            }

        else if(requestCode == 3) {
            // A cancelled picker delivers null data, which leaves the shown picture and
            // profileImage as they were.
            if (data == null) {
                return
            }

            val selectedImageUri:Uri = data.data!!
            // The path is used only to derive the file extension below.
            val selectedPath:String = getPath(selectedImageUri)

            var bitmap: Bitmap? = null
            // A FileNotFoundException is swallowed and leaves bitmap null, which leads to the
            // error toast and return below.
            try {
                val imageStream: InputStream = contentResolver.openInputStream(selectedImageUri)!!
                bitmap = BitmapFactory.decodeStream(imageStream)
                imageStream.close()
            } catch (e: FileNotFoundException) {
            }

            if(bitmap == null)
            {
                // Nothing to upload: the picture stays as it was.
                println("image slected is null")
                Toast.makeText(this, "Error occured", Toast.LENGTH_SHORT).show()
                return
            }else{
                // scale the picked image down to at most 1000px
                val resizedBitmap = getResizedBitmap(bitmap, 1000)

                // The resized image is shown at once, before the upload has finished.
                imageViewProfileScreen?.setImageBitmap(resizedBitmap)

                profileImage = bitMapToString(resizedBitmap)
                // For "/storage/pics/photo.jpg" the last dot is followed by "jpg", which becomes
                // the extension sent to the server.
                profileImageExtension = selectedPath.substring(selectedPath.lastIndexOf(".") + 1)

                println("image slected is not null ${profileImage}")

            }

            println("damn that worked")
            // Reached only with a decoded bitmap, because the null branch returns first.
            editProfileInfo()
        }



    }
    /**
     * Uploads profileImage and its extension for the user id stored in shared preferences. The
     * client comes from getClient(120) instead of the no-argument form used by the fetches.
     */
    fun editProfileInfo() {
        println("print also here ${profileImage}")

        pd?.show()

        val apiService = ApiClient.getClient(120).create(
            ApiInterface::class.java
        )

        val call = apiService.update_profile_pic(SharedPreferencesHandler.getString(this@ProfileActivity, SharedPreferencesHandler.KEY_USER_ID), profileImage, profileImageExtension)

        call.enqueue(object : Callback<EditBasicProfile> {
            override fun onFailure(call: Call<EditBasicProfile>, t: Throwable) {
                pd?.dismiss()

                println("Error occureed")
                Log.e(ContentValues.TAG, t.toString())
            }
            override fun onResponse(call: Call<EditBasicProfile>, response: Response<EditBasicProfile>) {
                pd?.dismiss()
                if (response.body() != null) {
                    if(response.body().status == 200) {
                        println("edit success")

                        // Clearing happens only on success. After a failure, the encoded image
                        // stays in profileImage.
                        profileImage = ""

                        response.body().data
                        return
                    }
                }
                // A reply with HTTP 200 but another status has no error body.
                println("edit error ${response.message()}")
                println("edit error ${response.errorBody()?.string()}")
                println("edit error ${response.errorBody()?.source()}")
            }
        })
    }

    /**
     * PNG is lossless, so Android ignores the quality value of 100. Base64.DEFAULT wraps the
     * output into lines of 76 characters with newline breaks.
     */
    fun bitMapToString(bitmap:Bitmap):String {
        val baos = ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b: ByteArray = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    /**
     * The longer side is set to exactly maxSize and the other side keeps the aspect ratio; the
     * result is truncated to an Int.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        // A ratio above 1 means landscape: 4000x2000 gives 2.0, so the width becomes 1000 and the
        // height 500. Portrait and square go to the else branch: 1500x3000 gives 0.5, so the
        // height becomes 1000 and the width 500.
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        // The final true turns on bilinear filtering, which gives a smoother result when the image
        // is scaled.
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Asks the content resolver for the DATA column of the row for this uri, which holds a
     * file-system path.
     */
    fun getPath(uri: Uri): String {
        val projection =
            arrayOf(MediaStore.MediaColumns.DATA)
        // Without a cursor, the column or a value in it, the uri's own path stands in. The cursor is
        // closed after.
        val cursor: Cursor? = contentResolver.query(uri, projection, null, null, null)
        cursor?.use {
            val column_index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column_index != -1 && it.moveToFirst()) it.getString(column_index)?.let { path -> return path }
        }
        return uri.path ?: ""
    }


    /**
     * Passes the certificates body to the adapter under the same status and null checks as the
     * other fetches. It logs data before checking it for null.
     */
    fun fetchCertificates() {
        pd?.show()

        val apiService = ApiClient.getClient().create(
            ApiInterface::class.java
        )

        val call = apiService.get_drs_certificates(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))

        call.enqueue(object : Callback<CertificatesApi> {
            override fun onFailure(call: Call<CertificatesApi>, t: Throwable) {
                pd?.dismiss()
                Log.e(ContentValues.TAG, t.toString())
            }
            override fun onResponse(call: Call<CertificatesApi>, response: Response<CertificatesApi>) {
                pd?.dismiss()
                if (response.body() != null) {
                    if(response.body().status == 200) {
                        Log.e(ContentValues.TAG, response.body().data.toString())
                        if(response.body().data != null) {
                            mAdapter?.updateCertificates(response.body(), from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)
                        }
                    }
                }
            }
        })
    }

    /**
     * Started only from onCreate. The services reply goes to the adapter under the same status and
     * null checks, and it does not wait for the profile reply.
     */
    fun fetchSelectedServices() {
        pd?.show()

        val apiService = ApiClient.getClient().create(
            ApiInterface::class.java
        )

        val call = apiService.get_services(SharedPreferencesHandler.getString(this, SharedPreferencesHandler.KEY_USER_ID))

        call.enqueue(object : Callback<GetServicesApi> {
            override fun onFailure(call: Call<GetServicesApi>, t: Throwable) {
                pd?.dismiss()
                Log.e(ContentValues.TAG, t.toString())
            }
            override fun onResponse(call: Call<GetServicesApi>, response: Response<GetServicesApi>) {
                pd?.dismiss()
                if (response.body() != null) {
                    if(response.body().status == 200) {
                        if(response.body().data != null) {
                            mAdapter?.updateServices(response.body(), from_payment_page, edit_basic_profile, edit_billing_profile, save_profile_api)
                        }
                    }
                }
            }
        })
    }

}
