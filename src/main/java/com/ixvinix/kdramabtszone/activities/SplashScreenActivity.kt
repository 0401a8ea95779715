package com.ixvinix.kdramabtszone.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvinix.kdramabtszone.R

class SplashScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screnn)
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    companion object {
        /**
         * How often the promo dialog was shown in this process; HomeActivity shows it only at 0.
         */
        var count = 0
    }
}
