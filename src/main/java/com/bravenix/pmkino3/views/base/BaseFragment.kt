/*
 * Base for the app's fragments, doing the shared lifecycle wiring. In onCreate it fills argument
 * fields from the arguments bundle with Dart, restores Icepick state, injects dependencies from
 * the activity's Dagger component, and then passes that component to subclasses through
 * onCreateComponent. Views are bound with ButterKnife when the superclass returns a root view.
 * They are unbound after the onDestroyedView hook runs. Start and stop are logged as breadcrumbs
 * with the concrete class name.
 */
package com.bravenix.pmkino3.views.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.Unbinder

import com.f2prateek.dart.Dart
import com.bravenix.PMBaseFragment
import com.bravenix.model.ScreenOrientation
import com.bravenix.pmkino3.App
import com.bravenix.pmkino3.AppComponent
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider
import com.bravenix.pmkino3.controllers.log.Logger

import icepick.Icepick

import java.util.Locale

import javax.inject.Inject

abstract class BaseFragment : PMBaseFragment() {
    @Inject lateinit var cinemaInfoProvider: CinemaInfoProvider
    @Inject lateinit var logger: Logger

    private var unbinder: Unbinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Dart.inject(this, arguments)
        Icepick.restoreInstanceState(this, savedInstanceState)
        // Injection happens before onCreateComponent, so subclasses can use cinemaInfoProvider and
        // logger there; activity!! throws if the fragment has no host activity at this point.
        val component = App.daggerComponent(activity!!)
        component.inject(this)
        onCreateComponent(component)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    /**
     * Runs Dart again on the new bundle, so argument-backed fields follow the latest arguments and
     * not only the ones seen in onCreate.
     */
    override fun onArgumentsUpdated(args: Bundle?) {
        super.onArgumentsUpdated(args)
        Dart.inject(this, args)
    }

    override fun onStart() {
        super.onStart()
        logger.breadcrumb({ "strt --> ${javaClass.name}" })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // A fragment without a view leaves unbinder null, so the unbind in onDestroyView does
        // nothing.
        if (root != null) {
            unbinder = ButterKnife.bind(this, root)
        }
        return root
    }

    override fun onStop() {
        super.onStop()
        logger.breadcrumb({ "stop --> ${javaClass.name}" })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subclass hook runs before unbind, so bound views can still be reached inside
        // onDestroyedView.
        onDestroyedView()
        unbinder?.unbind()
    }

    override fun getRequestedOrientation() = ScreenOrientation.UNSPECIFIED

    /**
     * Null when no cinema is present; subclasses may override this to give another locale.
     */
    open val locale: Locale? get() {
        var localeFinal: Locale? = null

        if (cinemaInfoProvider.cinema.isPresent) {
            val cinema = cinemaInfoProvider.cinema.get()
            localeFinal = cinema.locale
        }

        return localeFinal
    }

    protected fun isPortrait() = getPMActivity().isPortrait()
    protected fun isLandscape() = getPMActivity().isLandscape()

    /**
     * True only when the activity reports this fragment as its top overlay fragment.
     */
    protected fun isTopFragment() = getPMActivity().getTopOverlayFragment() == this

    protected open fun onCreateComponent(component: AppComponent) {}

    protected open fun onDestroyedView() {}

}
