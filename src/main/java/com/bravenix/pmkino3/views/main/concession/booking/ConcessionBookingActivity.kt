/*
 * Hosts a ConcessionBookingFragment and turns its result into the activity result. Any result
 * bundle is copied into an Intent. Result code 100 becomes RESULT_CANCELED and every other code
 * becomes 300. The activity finishes in both cases.
 */
package com.bravenix.pmkino3.views.main.concession.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.bravenix.PMBaseFragment
import com.bravenix.pmkino3.views.base.FragmentActivity

import de.filmpalastsalzwedel.android.R

class ConcessionBookingActivity : FragmentActivity<ConcessionBookingFragment>() {

    override fun getLayoutResId() = R.layout.activity_concession_booking

    override fun fragmentClass() = ConcessionBookingFragment::class.java

    override fun onFragmentResult(fragmentClass: Class<out PMBaseFragment>, requestCode: Int, resultCode: Int, result: Bundle?) {
        super.onFragmentResult(fragmentClass, requestCode, resultCode, result)

        val data = Intent()
        result?.let { data.putExtras(it) }

        if (resultCode == 100) {
            setResult(Activity.RESULT_CANCELED, data)
            finish()
        } else {
            setResult(300, data)
            finish()
        }
    }

    override fun handleBackPress() = true
}
