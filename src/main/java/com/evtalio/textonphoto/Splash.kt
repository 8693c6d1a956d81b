/*
 * Shows a fullscreen splash logo with a zoom animation, then after a short delay fetches a JSON
 * settings record with Volley when a network is available. The first record sets flags in the
 * "ads" preferences: whether ads are on, whether the remote package name matches this app, and
 * whether a newer version code exists, along with the raw remote values. Next the activity goes to
 * App_Guide if the "FTime" flag in "ptime" is unset or true; otherwise loadInterstitialAd moves on
 * to MainActivity once the ad loads or fails. With no network, or when the response can't be
 * parsed, only a toast appears and the splash stays on screen.
 */
package com.evtalio.textonphoto

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.facebook.ads.AudienceNetworkAds
import com.github.johnpersano.supertoasts.library.SuperActivityToast
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import org.jetbrains.anko.toast
import org.json.JSONException

class Splash : AppCompatActivity() {

    /**
     * Assigned only inside loadInterstitialAd; the listener callbacks that read it run after that
     * assignment.
     */
    lateinit var interads : InterstitialAd
    lateinit var sharedads: SharedPreferences
    lateinit var categorylist: SharedPreferences
    lateinit var preftime:SharedPreferences
    /**
     * Delay in milliseconds before the connectivity check, passed to postDelayed.
     */
    private val SPLASH_TIME_OUT = 500

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Both ad SDKs are initialized before any interstitial request that loadInterstitialAd
        // makes.
        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this, getString(R.string.interstial_ads))

        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)
        categorylist = getSharedPreferences("list", Context.MODE_PRIVATE)
        preftime = getSharedPreferences("ptime", Context.MODE_PRIVATE)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val myAnim: Animation = AnimationUtils.loadAnimation(this, R.anim.zoomout)
        // Caps the zoom animation at 1000 ms whatever duration the animation resource declares.
        myAnim.restrictDuration(1000)

        findViewById<ImageView>(R.id.splashlogo).startAnimation(myAnim)


        // Logs the first-run flag, which reads as true when the key has never been written.
        Log.d("NMGOMGNMG",""+preftime.getBoolean("FTime",true))

        // After the splash delay, fetch the remote app settings when a network is available
        Handler().postDelayed({
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no default network, so the null check sends
            // that case to the else branch.
            val netInfo = cm.activeNetworkInfo
            if (netInfo != null && netInfo.isConnectedOrConnecting){
                try {
                    val queue = Volley.newRequestQueue(this)
                    val LinkUrl = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SETTINGS_SHEET_ID&apId=57&tId=1"
                    val vCode = BuildConfig.VERSION_CODE
                    val adsrequest = JsonObjectRequest(Request.Method.GET, LinkUrl, null, Response.Listener { response ->
                        try {
                            // Only record 0 is read; ads are enabled only when "Ads" is exactly
                            // the string "1", and any other value, such as "0" or "true", disables
                            // them.
                            if (response!!.getJSONArray("records").getJSONObject(0).getString("Ads") == "1") {
                                val editor: SharedPreferences.Editor = sharedads.edit()
                                editor.putBoolean("ads", true)
                                editor.commit()
                            } else {
                                val editor: SharedPreferences.Editor = sharedads.edit()
                                editor.putBoolean("ads", false)
                                editor.commit()
                            }
                            // "Publish" is true only when the remote package name equals this
                            // app's packageName, while "NewApp" stores the remote name in both
                            // branches.
                            if (response.getJSONArray("records").getJSONObject(0).getString("Package Name") == packageName) {
                                val editor: SharedPreferences.Editor = sharedads.edit()
                                editor.putBoolean("Publish", true)
                                editor.putString("NewApp",response.getJSONArray("records").getJSONObject(0).getString("Package Name"))
                                editor.commit()
                            }else {
                                val editor: SharedPreferences.Editor = sharedads.edit()
                                editor.putBoolean("Publish", false)
                                editor.putString("NewApp",response.getJSONArray("records").getJSONObject(0).getString("Package Name"))
                                editor.commit()
                            }
                            val newVersion = response.getJSONArray("records").getJSONObject(0).getString("Virsion")
                            // Compare numerically when possible so that e.g. "10" counts as newer than "4"
                            val isNewer = newVersion.toIntOrNull()?.let { it > vCode } ?: (newVersion.compareTo(vCode.toString()) > 0)
                            // "version" is stored as false when the remote value is newer. For
                            // example, remote "1.2" with version code 4 is not an integer, so the
                            // strings are compared; "1.2" sorts before "4", the result is not
                            // newer, and "version" becomes true.
                            if (isNewer) {
                                val editor: SharedPreferences.Editor = sharedads.edit()
                                editor.putBoolean("version", false)
                                editor.putString("New",response.getJSONArray("records").getJSONObject(0).getString("Virsion"))
                                editor.commit()
                            }else {
                                val editor: SharedPreferences.Editor = sharedads.edit()
                                editor.putBoolean("version", true)
                                editor.putString("New",response.getJSONArray("records").getJSONObject(0).getString("Virsion"))
                                editor.commit()
                            }

                            // Nothing in this activity writes "FTime", so its default of true
                            // routes runs without a stored value to the guide.
                            if (preftime.getBoolean("FTime",true) == true){
                                startActivity(Intent(applicationContext, App_Guide::class.java))
                                finish()
                            }else {
                                // In this branch the ad listener, not this callback, decides when
                                // MainActivity opens.
                                loadInterstitialAd()
                            }

                        } catch (e: JSONException) {
                            // A parse failure leaves the user on the splash with this toast, and
                            // other exception types are dropped without any message.
                            toast("Exception check yout network")
                        }catch (e:NullPointerException){
                            toast("Exception check yout network")
                        }catch (e: Exception){
                        }
                    }, Response.ErrorListener {
                        // Volley calls this on HTTP or connection failures, and no navigation
                        // follows.
                        toast("Exception check yout network")
                    })
                    // Turning off caching makes each launch fetch fresh settings instead of
                    // reusing a stored response.
                    adsrequest.setShouldCache(false)
                    queue.add(adsrequest)
                }catch (e:NullPointerException){
                    toast("Exception check yout network")
                }catch (e:IllegalArgumentException){
                    toast("Exception check yout network")
                }catch (e: Exception){
                    toast("Exception check yout network")
                }
            }else{
                // Without a network the splash only shows this red toast and never moves on.
                SuperActivityToast.create(this).setText("Check Your Network Connection").setDuration(2750).setFrame(2).setColor(PaletteUtils.getSolidColor("F44336")).setAnimations(4).show()
            }
        }, SPLASH_TIME_OUT.toLong())
    }
    /**
     * Builds an interstitial and lets its listener drive navigation: a load or a failure both hide
     * the loader, open MainActivity and finish the splash. On load, show() is called after
     * startActivity and finish(), and onAdClosed adds no behavior.
     */
    fun loadInterstitialAd() {
        interads = InterstitialAd(this)
        interads.setAdUnitId(this.getString(R.string.interstial_ads));
        interads.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                Log.e("TAG", "Loaded interstitial ad")
                if (interads.isLoaded()) {
                    val loader: LinearLayout = findViewById(R.id.splashloader)
                    loader.visibility = LinearLayout.GONE
                    startActivity(Intent(this@Splash, MainActivity::class.java))
                    finish()
                    interads.show()
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                Log.e("TAG", "Failed to load interstitial ad")
                val loader: LinearLayout = findViewById(R.id.splashloader)
                loader.visibility = LinearLayout.GONE
                startActivity(Intent(this@Splash, MainActivity::class.java))
                finish()
            }

            override fun onAdClosed() {
                super.onAdClosed()

            }
        }
        interads.loadAd(AdRequest.Builder().build())
    }
}
