/*
 * Decides the first screen after launch by reading the KEY_SIGN_UP_COMPLETED preference:
 * HomeActivity when it is true, LoginActivity otherwise. When started with a flag extra, it routes
 * immediately and forwards the flag to HomeActivity. Without that extra, it shows the splash
 * layout for one second before routing.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import gardatia.gardatia.com.drsoncallspartner.Helper.SharedPreferencesHandler
import gardatia.gardatia.com.drsoncallspartner.R

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView. The fullscreen flag hides the
        // status bar while the splash is showing.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        supportActionBar?.hide()

        if(intent.hasExtra("flag")){
            val flag = intent.extras!!["flag"]
            println("flag = flag $flag")
            // The extra can be of any type. It is turned into text and parsed, so a non-numeric
            // value throws NumberFormatException. Values 1 and 2 take identical paths, and the
            // flag is re-sent to HomeActivity as a String, for example "1".
            if(flag.toString().toInt() == 1){
                if(SharedPreferencesHandler.getBoolean(applicationContext,SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED)){
                    val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                    intent.putExtra("flag", "" + flag)
                    startActivity(intent)
                    finish()
                }else{
                    val intent1 = Intent(this@SplashActivity, LoginActivity::class.java)
                    startActivity(intent1)
                    finish()
                }

            } else if(flag.toString().toInt() == 2){
                if(SharedPreferencesHandler.getBoolean(applicationContext,SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED)){
                    val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                    intent.putExtra("flag", "" + flag)
                    startActivity(intent)
                    finish()
                }else{
                    val intent1 = Intent(this@SplashActivity, LoginActivity::class.java)
                    startActivity(intent1)
                    finish()
                }
            }
            // Any other numeric flag skips navigation entirely and leaves this activity open,
            // without the delayed fallback below.
            return
        }

        // Handler() binds to the looper of the calling thread, which is the main thread in
        // onCreate. Calling finish() after each startActivity keeps the splash screen out of the
        // back stack.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if(SharedPreferencesHandler.getBoolean(applicationContext,SharedPreferencesHandler.KEY_SIGN_UP_COMPLETED)){
                    val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }else{
                    val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }, 1000)


    }
}
