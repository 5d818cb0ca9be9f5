/*
 * Builds the settings screen from an XML preference resource stored under the storage's
 * shared-preferences name, then reshapes it at runtime. The account category depends on the
 * current user and is removed when there is none; its customer-card and delete entries open
 * dialogs whose callbacks remove entries from the screen. The about category gets the full app
 * version in its title, plus intro, web-link and optional store-rating entries added in code.
 * Notification preferences are handed to a strategy that is created in onCreatePreferences and
 * then resumed and paused with the fragment, so onCreatePreferences must run before onResume.
 */
package com.bravenix.pmkino3.views.main.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.util.Pair
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

import com.annimon.stream.Optional
import com.annimon.stream.function.Consumer
import com.bravenix.pmkino3.App
import com.bravenix.pmkino3.controllers.auth.AuthManager
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider
import com.bravenix.pmkino3.controllers.feature.FeatureManager
import com.bravenix.pmkino3.controllers.network.api.ApiManager
import com.bravenix.pmkino3.controllers.storage.Storage
import com.bravenix.pmkino3.functions.Action0
import com.bravenix.pmkino3.interfaces.notify.PushManager
import com.bravenix.pmkino3.models.User
import com.bravenix.pmkino3.ui.dialog.Dialogs
import com.bravenix.pmkino3.utils.KinoUtil
import com.bravenix.pmkino3.views.onboarding.OnboardingActivity
import com.bravenix.pmkino3.views.web.WebContentActivity
import com.bravenix.util.PMUtil

import de.filmpalastsalzwedel.android.R

import java.util.Arrays

import javax.inject.Inject

class SettingsFragment() : PreferenceFragmentCompat() {

    @Inject lateinit var storage: Storage
    @Inject lateinit var cinemaInfoProvider: CinemaInfoProvider
    @Inject lateinit var authManager: AuthManager
    @Inject lateinit var apiManager: ApiManager
    @Inject lateinit var pushManager: PushManager
    @Inject lateinit var featureManager: FeatureManager

    private var notificationSettingStrategy: NotificationSettingStrategy? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Injection has to come first because every lateinit field below is read during this
        // method, and reading one earlier throws.
        App.daggerComponent(requireContext()).inject(this)

        val manager = preferenceManager
        // The name must be set before the XML is inflated so that the inflated preferences read
        // and write that storage file.
        manager.sharedPreferencesName = storage.name()

        val context = manager.context
        val cinema = cinemaInfoProvider.cinema.get()

        addPreferencesFromResource(R.xml.settings)
        // Created after inflation so the strategy sees the inflated screen through the preference
        // manager; onResume and onPause assert it is non-null.
        notificationSettingStrategy = NotificationSettingStrategy.create(pushManager, preferenceManager)

        val screen = manager.preferenceScreen

        val accountKey: String = resources.getString(R.string.pref_account___key)
        val accountCat = screen.findPreference<PreferenceCategory>(accountKey)

        // With a user present the account entries are configured; with none the Runnable removes
        // the whole account category.
        authManager.currentUser().ifPresentOrElse(Consumer<User> label@{ user ->
            val userName = if (user.isGuest) {
                getString(R.string.pref_account_delete___guest)
            } else {
                user.userName
            }

            accountCat!!.title = getString(R.string.pref_account___title, userName)

            // Offered while the cinema takes customer cards and the user has none; gone once one
            // is attached.
            val cardPref: Preference = screen.findPreference(getString(R.string.pref_account_customercard___key))!!
            if (user.hasCustomerCard() || !cinema.modules.customerCard) {
                accountCat.removePreference(cardPref)
            } else {
                // The Action0 passed to the dialog removes the card entry from the category, and
                // returning true marks the click as handled.
                cardPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    Dialogs.attachCustomerCard(context, Action0 { accountCat.removePreference(cardPref) }, null).show()
                    true
                }
            }

            // If the XML has no delete entry, only this lambda returns; the rest of
            // onCreatePreferences still runs.
            val deletePref: Preference = screen.findPreference(getString(R.string.pref_account_delete___key)) ?: return@label

            deletePref.setTitle(R.string.pref_account_delete___title)
            deletePref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // After a deletion the callback removes the entire account category, not just this
                // entry.
                Dialogs.deleteAccount(context, Action0 { screen.removePreference(accountCat) })
                        .show()

                true
            }

        }, Runnable { screen.removePreference(accountCat) })

        val crashReportingPref = screen.findPreference<Preference>(getString(R.string.pref_qs_crashreporting___key))
        // Returning true lets the new value be saved; the notice is shown on every change, whether
        // the option is switched on or off.
        crashReportingPref!!.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
                Dialogs.notice(requireContext(), R.string.pref_qs_crashreporting___dialog).show()
                return true
            }
        }

        val aboutKey: String = resources.getString(R.string.pref_about___key)
        val aboutCat = screen.findPreference<PreferenceCategory>(aboutKey)

        aboutCat!!.title = getString(R.string.pref_about___title, KinoUtil.getAppVersionFull())

        val introPref = Preference(context, null)
        introPref.setTitle(R.string.pref_about_showintro___title)

        val introIntent = Intent(context, OnboardingActivity::class.java)

        introIntent.action = getString(R.string.intent_action_show_intro)
        introPref.intent = introIntent
        aboutCat.addPreference(introPref)

        // Each link prefers a local HTML asset and otherwise falls back to the cinema's URL.
        // Contact has no fallback, so it may end up null.
        val imprintUrl = localHtmlAsset("imprint").orElse(cinema.imprintUrl)
        val contactUrl = localHtmlAsset("contact").orElse(null)
        val termsUrl = localHtmlAsset("agb").orElse(cinema.termsConditionsUrl)
        val privacyUrl = localHtmlAsset("privacy").orElse(cinema.privacyUrl)
        val webLinks = arrayOf<Pair<Int, String?>>(
                Pair.create(R.string.pref_about_imprint___title, imprintUrl),
                Pair.create(R.string.pref_about_contact___title, contactUrl),
                Pair.create(R.string.pref_about_toc___title, termsUrl),
                Pair.create(R.string.pref_about_pricacy___title, privacyUrl)
        )

        for (link in Arrays.asList(*webLinks)) {
            val titleId = link.first!!
            val url = link.second

            // Links with a null or empty URL get no entry. For example, with no local contact
            // asset the contact URL is null, so no contact entry is added.
            if (PMUtil.isNullOrEmpty(url)) continue

            val pref = Preference(context)
            pref.setTitle(titleId)

            val intent = Intent(context, WebContentActivity::class.java)
            // WebContentActivity receives the address under the "web_url" extra.
            intent.putExtra("web_url", url)

            pref.setIntent(intent)
            aboutCat.addPreference(pref)
        }

        // The rating entry is added only when the Play Store is installed, and points a market:
        // URI at this app's package name.
        if (KinoUtil.isPlayStoreInstalled(requireContext())) {
            val ratePref = Preference(context)

            ratePref.setTitle(R.string.pref_about_rateapp___title)

            val uri = Uri.parse("market://details?id=" + context.getPackageName())
            val ratePrefIntent = Intent(Intent.ACTION_VIEW, uri)

            ratePref.setIntent(ratePrefIntent)
            aboutCat.addPreference(ratePref)
        }
    }

    override fun onResume() {
        super.onResume()
        // The !! throws if onResume runs before onCreatePreferences has created the strategy.
        notificationSettingStrategy!!.resume()
    }

    override fun onPause() {
        super.onPause()
        notificationSettingStrategy!!.pause()
    }

    /**
     * Delegates to KinoUtil, passing the injected cinema and feature providers, so it can only be
     * called after injection.
     */
    private fun localHtmlAsset(assetName: String): Optional<String> =
            KinoUtil.localHtmlAsset(assetName, cinemaInfoProvider, featureManager, resources)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
