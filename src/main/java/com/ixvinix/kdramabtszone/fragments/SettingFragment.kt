/*
 * Builds the settings screen by inflating the layout, setting the dark-mode switch from
 * PrefManager, and attaching a click action to each row, card and button. Flipping the switch
 * applies night mode app-wide through AppCompatDelegate and saves the choice, so the stored flag
 * and the visible theme stay in step. The other clicks start outside intents (share chooser,
 * email, web pages through openUrl) or open the downloads and favourite-reels activities.
 */
package com.ixvinix.kdramabtszone.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.ixvinix.kdramabtszone.R
import com.ixvinix.kdramabtszone.activities.FavouriteReelsActivity
import com.ixvinix.kdramabtszone.activities.MyDownloadsActivity
import com.ixvinix.kdramabtszone.other.PrefManager
import kotlinx.android.synthetic.main.fragment_setting.view.*

class SettingFragment : Fragment() {
    lateinit var darkMode: SwitchCompat
    lateinit var prefManager: PrefManager
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_setting, container, false)
        prefManager = PrefManager(requireContext())
        darkMode = root.findViewById(R.id.darkMode)
        // The switch is checked only when the stored flag is true, and before the listener below
        // is attached, so restoring the state does not call setDefaultNightMode again or rewrite
        // the preference.
        if(prefManager.loadDarkModState()) root.darkMode.isChecked = true
        root.darkMode.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                prefManager.setDarkModState(true)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                prefManager.setDarkModState(false)
            }
        }
        root.rl_shareUs.setOnClickListener {
            // ACTION_SEND with text/plain lets any sharing app take the app name as subject and
            // the share text as body; the chooser shows the picker even when the user has set a
            // default app.
            val sendIntent: Intent = Intent().apply {
                this.action = Intent.ACTION_SEND
                this.type = "text/plain"
                this.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.app_name))
                this.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content))
            }

            val shareIntent = Intent.createChooser(sendIntent,  getString(R.string.app_name))
            startActivity(shareIntent)

        }

        root.rl_privacy.setOnClickListener {
            openUrl("https://appmaker.example/privacy-policy")
        }

        root.btn_instagram.setOnClickListener {
            openUrl("https://instagram.com/sample_profile")
        }
        root.crd_reels.setOnClickListener {
            startActivity(Intent(context, MyDownloadsActivity::class.java))
        }
        root.crd_favourite_reels.setOnClickListener {
            startActivity(Intent(context, FavouriteReelsActivity::class.java))
        }
        root.btn_fb.setOnClickListener {
            openUrl("https://www.facebook.com/sample.page")
        }
        root.rl_contact.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            // Setting a package means only an activity in that one package can resolve this
            // intent.
            emailIntent.setPackage("com.google.android.gm")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@appmaker.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Title")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Enter Your Suggestions/Feedback here")
            startActivity(Intent.createChooser(emailIntent, ""))
        }
        root.rl_rateUs.setOnClickListener {

            // The store link is built from this app's package name, read from the attached context
            // at click time.
            openUrl("https://play.google.com/store/apps/details?id=${context?.packageName}")
        }
        return root
    }
    // Parses the string into a Uri and starts whichever activity handles ACTION_VIEW for it.
    private fun openUrl(url: String) {
        val intent: Intent = Intent().apply {
            this.action = Intent.ACTION_VIEW
            this.data = Uri.parse(url)
        }
        startActivity(intent)

    }
}
