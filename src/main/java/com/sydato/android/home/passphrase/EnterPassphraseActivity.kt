/*
 * Lets the user type a passphrase and, when it is not empty, opens FetchGuideDetailsActivity with
 * it; otherwise a short Snackbar is shown. onCreate sets the layout, colors the content and
 * toolbar, and wires the clear button, the continue button and a watcher that shows the clear
 * button only while text is present. Views come from getters that call findViewById on each
 * access, so they work only after setContentView.
 */
package com.sydato.android.home.passphrase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.text.Editable
import android.view.MenuItem
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText

import com.sydato.android.R
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity
import com.sydato.android.util.SimpleTextWatcher
import com.sydato.models.ThemeColor
import com.sydato.module_common.ObservableActivity
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil

class EnterPassphraseActivity : ObservableActivity() {

    companion object {
        @JvmStatic
        val PASSPHRASE_ENTRY_REQUEST_CODE = 9000
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, EnterPassphraseActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter_passphrase)

        setSupportActionBar(toolbar)

        // The background is the app_bgd color passed through ColorUtil with amount 0.03, and is
        // shared by the content and toolbar so they match.
        val bgdColor = ColorUtil.lightenOrDarkenColorByAmount(AppThemeUtil.getColor(this, R.color.app_bgd), 0.03f, true)
        val mainTextColor = AppThemeUtil.getColor(this, R.color.app_bgd_text_main)
        contentView.setBackgroundColor(bgdColor)
        toolbar.setBackgroundColor(bgdColor)
        toolbar.setTitleTextColor(mainTextColor)

        clearButton.setOnClickListener { clearPassphrase() }

        continueButton.setOnClickListener { redeem() }

        passphrase.addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(text: Editable?) {
                // A null text counts as empty, so the clear button is hidden whenever the field
                // has no characters.
                clearButton.visibility = if (text?.isEmpty() ?: true) View.GONE else View.VISIBLE
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home arrow is handled the same way as the system back button.
        return if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun getStatusBarThemeColor(): ThemeColor {
        return ThemeColor.APP_BGD
    }

    override fun getStatusBarColorFactor(): Float {
        return 0.06f
    }

    private fun clearPassphrase() {
        passphrase.text = null
    }

    private fun redeem() {
        // Only the empty string is rejected, so a passphrase of just spaces is passed on
        // unchanged.
        if (validateCode(passphrase.text.toString())) {
            // Go to the fetch guide activity to redeem the passphrase
            startActivity(FetchGuideDetailsActivity.makeIntent(this, passphrase.text.toString()))
        } else {
            Snackbar.make(contentView, R.string.PASSPHRASE_EMPTY, Snackbar.LENGTH_SHORT).show();
        }
    }

    private fun validateCode(code: String?): Boolean {
        return code != null && code.length > 0
    }

    /**
     * Each getter looks the view up again rather than caching it.
     */
    private val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    private val contentView: View get() = findViewById(R.id.contentView)
    private val clearButton: View get() = findViewById(R.id.clearButton)
    private val continueButton: View get() = findViewById(R.id.continueButton)
    private val passphrase: EditText get() = findViewById(R.id.passphrase)
}
