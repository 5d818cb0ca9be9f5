/*
 * Drives the last step before a reservation or a ticket purchase. It reads a Reservation from the
 * fragment arguments and asks the presenter for setup on each resume until a payment has gone
 * through. After that it redraws whenever the presenter delivers movie info, availability, seat
 * price details, price calculation or voucher state. Each delivery is cached in a nullable field
 * and then updateUI redraws every section from those fields, so a section stays hidden until its
 * data arrives. User input (voucher text, customer card checkbox, reserve and pay buttons) goes to
 * the presenter, which answers through the view callbacks. Those callbacks open dialogs or start
 * PaymentActivity with request code 1 for tickets or 2 for a card deposit, and onActivityResult
 * passes the payment result back; a countdown timer ends the flow when it runs out.
 */
package com.bravenix.pmkino3.views.main.confirm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.Toast

import com.annimon.stream.Stream
import com.jakewharton.rxbinding2.widget.RxTextView
import com.bravenix.pmkino3.App
import com.bravenix.pmkino3.R
import com.bravenix.pmkino3.functions.Action0
import com.bravenix.pmkino3.functions.Action1
import com.bravenix.pmkino3.models.Cart
import com.bravenix.pmkino3.models.CustomerCard
import com.bravenix.pmkino3.models.FeeType
import com.bravenix.pmkino3.models.FeesDeposit
import com.bravenix.pmkino3.models.Reservation
import com.bravenix.pmkino3.models.Tickets
import com.bravenix.pmkino3.ui.dialog.Dialogs
import com.bravenix.pmkino3.ui.dialog.DialogsBase
import com.bravenix.pmkino3.utils.Image
import com.bravenix.pmkino3.utils.KinoUtil
import com.bravenix.pmkino3.utils.LibraryUtil
import com.bravenix.pmkino3.utils.Strings
import com.bravenix.pmkino3.utils.Time
import com.bravenix.pmkino3.utils.Views
import com.bravenix.pmkino3.views.base.MvpFragment
import com.bravenix.pmkino3.views.main.MainActivity
import com.bravenix.pmkino3.views.payment.PaymentActivity
import com.bravenix.pmkino3.views.web.WebContentActivity
import com.bravenix.ui.PMTextView
import com.bravenix.ui.TimerView
import com.bravenix.ui.model.SimpleTimerAdapter
import com.bravenix.util.PMUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

/**
 * Implements the ConfirmMvp.View callbacks, so the presenter pushes all data and errors into this
 * fragment and every drawing step reads only the cached fields below.
 */
class ConfirmFragment : MvpFragment<ConfirmMvp.View, ConfirmMvp.Presenter>(), ConfirmMvp.View {

    /**
     * Set in onViewCreated from the arguments and replaced by onReservationUpdated; reading it
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var reservation: Reservation
    /**
     * Becomes true only when the ticket payment (request code 1) returns RESULT_OK, so onResume
     * stops asking for setup once the user has paid.
     */
    private var paid: Boolean = false
    /**
     * While null, updateUIAvailability hides both action buttons and all three explanations, and
     * the reserve and pay click handlers ignore taps.
     */
    private var availability: Availability? = null
    /**
     * While null, the whole prices box is hidden.
     */
    private var priceCalcInfo: PriceCalcInfo? = null
    private var movieInfo: MovieInfo? = null
    /**
     * While null, the seat price table is left as it is and not rebuilt.
     */
    private var priceDetails : PriceSeatDetails? = null
    /**
     * While null, the voucher box is hidden.
     */
    private var voucherState: VoucherState? = null
    /**
     * Starts as an empty disposable so onDestroyedView can dispose it even if initUI never ran;
     * initUI replaces it with the voucher text subscription.
     */
    private var voucherTextChangeDisposable : Disposable = Disposables.empty()

    override fun createPresenter(): ConfirmMvp.Presenter {
        return App.daggerComponent(requireContext()).confirmPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must hold a Parcelable under "reservation", otherwise the !! throws. It is
        // read before initUI, updateUI and onResume, all of which rely on it.
        reservation = arguments!!.getParcelable("reservation")!!
        initUI()
        // On this first pass every cached field is still null, so all data-driven sections start
        // hidden.
        updateUI()
    }

    override fun onDestroyedView() {
        super.onDestroyedView()
        // Ends the debounced voucher subscription so no text change reaches the presenter after
        // the view is gone.
        voucherTextChangeDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        if (!paid) // the setup is only requested as long as no payment has been completed
            // Runs on every resume, including the return from a deposit payment, which leaves paid
            // unchanged and so triggers setup again.
            presenter!!.requestSetup(reservation, resources)
        // Hides the soft keyboard and moves focus off the voucher field on every resume.
        clearVoucherFieldFocus()
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown while paused; it is restarted only through
        // onReservationTimeoutUpdated.
        view!!.findViewById<TimerView>(R.id.timer_view).pause()
    }

    /**
     * Consumes the back key by returning true and only shows a cancel dialog. The presenter's
     * requestFinish runs only if the user confirms that dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Dialogs.cancelReservation(requireContext(), Action0 {
                presenter!!.requestFinish() }).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The cart goes to PaymentActivity, and the result comes back in onActivityResult under
     * request code 2.
     */
    override fun onRedirectToPaymentForDeposit(cart: Cart) {
        val intent = Intent(activity, PaymentActivity::class.java)
        intent.putExtra("payment_cart", cart)

        // request code 2: deposit into the customer card
        startActivityForResult(intent, 2)
    }

    /**
     * Passes cart, deadline, payment method, contact info and voucher id from the helper as
     * extras, and the result comes back under request code 1.
     */
    override fun onRedirectToPaymentForTickets(helper: CheckoutHelper) {
        val intent = Intent(activity, PaymentActivity::class.java)
        intent.putExtra("payment_cart", helper.createCart())
        intent.putExtra("payment_deadline", helper.paymentDeadline)
        intent.putExtra("reservation_method", helper.paymentMethod)
        intent.putExtra("contact_info", helper.contactInfo)
        intent.putExtra("voucher_id", helper.voucher)

        // request code 1: ticket purchase
        startActivityForResult(intent, 1)
    }

    override fun onFinishGranted() { requireActivity().finish() }

    override fun onErrorRequestSetup() {
        // Shows the toast with the timer view's context, then asks the presenter to end the flow.
        LibraryUtil.shortToast(view!!.findViewById<TimerView>(R.id.timer_view).context, R.string.toast_reservationcantcomplete)
        presenter!!.requestFinish()
    }

    override fun onPriceCalcInfoObtained(priceCalcInfo: PriceCalcInfo) {
        this.priceCalcInfo = priceCalcInfo
        updateUI()
    }

    override fun onErrorRequestConfirmReservation(error: NoticeType) {
        Dialogs.notice(requireContext(), error.getString(requireContext())).show()
    }

    override fun onShowContactInfoDialog(successCb: (String) -> Unit) {
        Dialogs.contactInfo(requireContext(), successCb).show()
    }

    override fun onShowConfirmDialog(type: ConfirmDialogType, successCb: () -> Unit) {
        // A when expression over the enum must cover every ConfirmDialogType, so adding a value
        // breaks compilation until it gets a message here.
        val message = when (type) {
            ConfirmDialogType.RESERVE -> R.string.dialog_confirmres
            ConfirmDialogType.PURCHASE_WITH_CUSTOMERCARD -> R.string.dialog_confirmpurch_with_customercard
            ConfirmDialogType.PURCHASE_WITH_VOUCHER -> R.string.dialog_confirmpurch_with_voucher
        }
        // Action0 wraps the Kotlin callback so the Java-style dialog helper can run it on confirm.
        Dialogs.confirm(requireContext(), Action0 { successCb() }, R.string.dialog_confirm_title, message).show()
    }

    override fun onRequestSelectCustomerCardNotPossible(noticeType: NoticeType, onDeposit: () -> Unit) {
        // Shows the notice text with a deposit button; onDeposit runs only when the user confirms.
        Dialogs.confirm(requireContext(), Action0 { onDeposit() },
                 R.string.dialog_notice_title, noticeType.getString(requireContext()),
                R.string.button_customercard_deposit).show()
    }

    override fun onRequestUnSelectCustomerCardNotPossible(noticeType: NoticeType) {
        Dialogs.notice(requireContext(),noticeType.getString(requireContext())).show()
    }

    override fun onNotifyUser(noticeType: NoticeType) {
        Dialogs.notice(requireContext(), noticeType.getString(requireContext())).show()
    }

    override fun onCustomerCardDepositSuccess(amount: Float) {
        // The deposited amount is formatted as currency for the fragment's locale and inserted
        // into the success message.
        Dialogs.notice(requireContext(), getString(R.string.dialog_customercard_deposit_success, KinoUtil.toCurrencyString(amount, locale))).show()
    }

    override fun onCustomerCardDepositFailed() {
        Dialogs.notice(requireContext(), R.string.dialog_customercard_deposit_failed).show()
    }

    override fun onUserNotLoggedIn() {
        // After the user acknowledges the error notice, the action asks the presenter to finish.
        Dialogs.notice(requireContext(), R.string.dialog_error_general, Action0 { presenter!!.requestFinish() }).show()
    }

    override fun onUserMailNotConfirmed() {
        Toast.makeText(context, R.string.toast_confirmation_user_mail_unconfirmed, Toast.LENGTH_LONG).show()
    }

    override fun onShowDepositDialog(feesDeposit: FeesDeposit, successCb: (Float) -> Unit) {
        // Forwards the Float amount chosen in the dialog to the presenter's callback; the last
        // argument is passed as null.
        Dialogs.depositIntoCustomerCard(requireContext(), feesDeposit, Action1<Float> { successCb(it) }, null).show()
    }

    /**
     * Dims the content to half opacity and disables the container while a request runs;
     * hideLoading restores full opacity and enabled state.
     */
    override fun showLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.layout_content).alpha = 0.5f
        view!!.findViewById<LinearLayout>(R.id.layout_content).isEnabled = false
    }

    override fun hideLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.layout_content).alpha = 1.0f
        view!!.findViewById<LinearLayout>(R.id.layout_content).isEnabled = true
    }

    override fun onUpdateVoucherArea(voucherState: VoucherState?) {
        this.voucherState = voucherState
        updateUI()
    }

    override fun onCustomerCardStateUpdated(state: CustomerCardState?, card: CustomerCard?) {
        // A null state hides the whole customer card box. Otherwise the balance line shows only
        // when a card is present, and the checkbox and box follow the state.
        if (state != null) {
            // First set the text field
            if (card != null)
                // Balance text is only set when a card exists, so with no card the old text
                // remains but its view is hidden on the next line.
                view!!.findViewById<PMTextView>(R.id.tv_customercard_balance).text = getString(R.string.tv_customercard_balance,
                        KinoUtil.toCurrencyString(card.balance, locale))
            Views.setVisibleOrGoneIf(view!!.findViewById<PMTextView>(R.id.tv_customercard_balance), card != null)

            // Then deal with other aspects
            view!!.findViewById<CheckBox>(R.id.checkbox_customercard).isChecked = state.checked
            Views.setVisibleOrGoneIf(view!!.findViewById<View>(R.id.customercard_box), state.showLayout)
        } else {
            view!!.findViewById<View>(R.id.customercard_box).visibility = View.GONE
        }
    }

    override fun onReservationConfirmed(tickets: Tickets) {
        // head back to the mainactivity, giving it the results of the Purchase
        // operation
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, so the user
        // lands on it with the purchase results.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The tickets are collected into an ArrayList so they can be put into the intent as an
        // extra under "purchases".
        intent.putExtra("purchases", ArrayList(Stream.of(tickets).toList()))
        startActivity(intent)
    }

    override fun onErrorConfirmReservation(t: Throwable) {
        // The throwable is not used here; the user only sees the generic title and message.
        DialogsBase.message(
                requireContext(),
                R.string.dialog_confirmres_error_title,
                R.string.toast_reservationcantcomplete
        ).show()
    }

    override fun onErrorRetrieveCart(t: Throwable) {
        LibraryUtil.longToast(context, R.string.dialog_retrievecart_error)
        // Logs the throwable, then asks the presenter to end the flow after the toast.
        Timber.e(t)
        presenter!!.requestFinish()
    }

    override fun onReservationUpdated(reservation: Reservation) {
        // Later setup requests from onResume use this updated reservation.
        this.reservation = reservation
    }

    override fun onReservationTimeoutUpdated() {
        view!!.findViewById<TimerView>(R.id.timer_view).pause()
        // Resets the goal to now plus the configured lock time; with a resource value of 480 the
        // goal lands eight minutes ahead. The timer is paused first and started again after.
        view!!.findViewById<TimerView>(R.id.timer_view).setGoal(Time.zonedDateTimeNow()
                .plusSeconds(resources.getInteger(R.integer.confirmation_locktime_display_seconds).toLong()))
        view!!.findViewById<TimerView>(R.id.timer_view).start()
    }

    /**
     * Builds one sentence from start, terms, middle, privacy and end strings. A link is attached
     * to the terms or privacy part only when its URL is non-null; otherwise that part stays plain
     * text.
     */
    override fun onPrivacyAndTermsObtained(privacyUrl: String?, termsUrl: String?) {
        var termsSpan: ClickableSpan? = null
        if (termsUrl != null)
            termsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent: Intent = Intent(context, WebContentActivity::class.java)
                        .putExtra("web_url", termsUrl)
                startActivity(intent)
            }
        }

        var privacySpan: ClickableSpan? = null
        if (privacyUrl != null)
            privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent: Intent = Intent(context, WebContentActivity::class.java)
                        .putExtra("web_url", privacyUrl)
                startActivity(intent)
            }
        }

        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.tv_confirm_fragment_privacy_start))
        val termsText = getString(R.string.tv_confirm_fragment_privacy_terms)
        builder.append(termsText)
        if (termsSpan != null)
            // The span covers only the text just appended. If the start text has 10 characters and
            // the terms text 5, the span runs from 10 to 15.
            builder.setSpan(termsSpan, builder.length-termsText.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(getString(R.string.tv_confirm_fragment_privacy_middle))
        val privacyText = getString(R.string.tv_confirm_fragment_privacy_privacy)
        builder.append(privacyText)
        if (privacySpan != null)
            // Same pattern as the terms link: start is the current length minus the privacy text
            // length, so the span covers exactly that text.
            builder.setSpan(privacySpan, builder.length-privacyText.length, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(getString(R.string.tv_confirm_fragment_privacy_end))
        view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation4).text = builder
        // LinkMovementMethod is required for ClickableSpan taps to reach onClick; without it the
        // links render but do nothing.
        view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation4).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onMovieInfoObtained(info: MovieInfo) {
        this.movieInfo = info
        updateUI()
    }

    override fun onPriceSeatDetailsDelivered(priceDetails: PriceSeatDetails) {
        this.priceDetails = priceDetails
        updateUI()
    }

    override fun onAvailabilityDelivered(details: Availability?) {
        this.availability = details
        updateUI()
    }

    override fun onRequestClearVoucher() {
        clearVoucherFieldFocus()
    }

    /**
     * Runs once from onViewCreated and wires the voucher field, the timer adapter, the customer
     * card checkbox and both action buttons to the presenter.
     */
    private fun initUI() {
        // look up the voucher once the input has settled for a second
        val disp = RxTextView.textChanges(view!!.findViewById<EditText>(R.id.et_voucher))
            .skipInitialValue()
            .debounce(1, TimeUnit.SECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { text ->
                    if (!TextUtils.isEmpty(text)) {
                        // A non-empty text is looked up only after one second without further
                        // typing. skipInitialValue keeps the text present at subscription from
                        // triggering a lookup, and observeOn brings the call back to the main
                        // thread.
                        presenter!!.requestVoucher(text.toString())
                    } else {
                        // Emptying the field clears the voucher through the presenter instead of
                        // looking it up.
                        presenter!!.requestClearVoucher()
                    }
                },
                Consumer<Throwable> { t -> Timber.e(t) }
            )
        // Kept so onDestroyedView can dispose the subscription.
        voucherTextChangeDisposable = disp

        // The timer shows minutes and seconds in the two view ids, each formatted with toString
        // and set to two digits.
        val builder = SimpleTimerAdapter.Builder { value -> value.toString() }
        builder.showMinutes(R.id.timer_minutes)
        builder.showSeconds(R.id.timer_seconds)
        builder.displayMinutesDigits(2)
        builder.displaySecondsDigits(2)
        // set listener for the timer expiring
        builder.addOnFinishListener(object : SimpleTimerAdapter.OnFinishListener {
            override fun onFinish() {
                // When the countdown finishes, onTimerExpired shows a toast and ends the flow.
                onTimerExpired()
            }
        })
        view!!.findViewById<TimerView>(R.id.timer_view).setAdapter(builder.build())

        view!!.findViewById<CheckBox>(R.id.checkbox_customercard).setOnClickListener(View.OnClickListener {
            // A CheckBox toggles itself before its click listener runs, so isChecked here already
            // holds the state the user just chose.
            val cb = view!!.findViewById<CheckBox>(R.id.checkbox_customercard)
            if (cb.isChecked) presenter!!.requestSelectCustomerCard()
            else presenter!!.requestUnselectCustomerCard()
        })

        view!!.findViewById<Button>(R.id.button_reserve).setOnClickListener(View.OnClickListener {
            if (availability != null)
                // Ignored until availability has arrived; the button is also hidden until then.
                presenter!!.requestConfirmReservation()
        })

        view!!.findViewById<Button>(R.id.button_pay).setOnClickListener(View.OnClickListener {
            if (availability != null)
                // Same guard as the reserve button: no pay request before availability is known.
                presenter!!.requestPay()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent skips both branches, even when the result code is RESULT_OK.
        if (data != null) {
            when (requestCode) {

                1 -> {
                    Timber.d("Returned from PAYMENT. result=%d, data=%s", resultCode, data)

                    if (resultCode == Activity.RESULT_OK) {
                        // Set before the cart retrieval so the onResume that follows this result
                        // does not request setup again.
                        paid = true
                        // hand the payment result over to retrieve the purchased tickets

                        val token = data.getStringExtra("payment_token")
                        val paymentId = data.getStringExtra("payment_request_id")
                        val redirectUrl = data.getStringExtra("payment_redirecturl")

                        // Pausing keeps the countdown from expiring and finishing the flow while
                        // the purchased tickets are being retrieved.
                        view!!.findViewById<TimerView>(R.id.timer_view).pause()

                        showLoading()
                        // Hands the payment token, redirect URL and request id to the presenter,
                        // which answers through onReservationConfirmed or onErrorRetrieveCart.
                        presenter!!.requestRetrieveCartTicket(
                                token,
                                redirectUrl,
                                paymentId
                        )
                    }
                }

                // A deposit result neither pauses the timer nor sets paid, so the confirmation
                // continues and setup runs again on resume.
                2 -> {
                    Timber.d("Returned from PAYMENT. result=%d, data=%s", resultCode, data)

                    if (resultCode == Activity.RESULT_OK) {
                        // hand the payment result over to complete the deposit

                        val token = data.getStringExtra("payment_token")
                        val paymentId = data.getStringExtra("payment_request_id")
                        val redirectUrl = data.getStringExtra("payment_redirecturl")

                        showLoading()
                        // Hands the same three payment extras to the presenter to complete the
                        // deposit; the outcome comes back through the deposit success or failure
                        // callbacks.
                        presenter!!.requestRetrieveCartDeposit(
                                token,
                                redirectUrl,
                                paymentId
                        )
                    }
                }
            }
        }
    }

    /**
     * Redraws every section from the cached fields, so each presenter callback only has to store
     * its value and call this.
     */
    private fun updateUI() {
        updateUIMovieInfo()
        updateUIAvailability()
        updateUISeatPriceDetails()
        updateUIPriceCalcInfo()
        updateUIVoucher()
    }

    private fun onTimerExpired() {
        // Shows the expiry toast and asks the presenter to end the flow.
        LibraryUtil.shortToast(view!!.findViewById<TimerView>(R.id.timer_view).context, R.string.toast_reservationexpired)
        presenter!!.requestFinish()
    }

    private fun updateUIVoucher() {
        if (voucherState != null) {
            Views.setVisibleOrGoneIf(view!!.findViewById<View>(R.id.voucher_box), voucherState!!.showLayout)
            Views.setVisibleOrGoneIf(view!!.findViewById<LinearLayout>(R.id.layout_voucher_expand), voucherState!!.showExpand)
            Views.setVisibleOrGoneIf(view!!.findViewById<PMTextView>(R.id.tv_voucher_status), voucherState!!.showStatus)

            // A null status resource gives an empty string, so the status view is cleared rather
            // than left with stale text.
            val statusText: String = if (voucherState!!.statusTextRes != null)
                getString(voucherState!!.statusTextRes!!)
            else
                ""
            view!!.findViewById<PMTextView>(R.id.tv_voucher_status).text = statusText

            // if we return to a voucher state which ends the editing process we should remove the keyboard here
            if (voucherState == VoucherState.VALID || voucherState == VoucherState.VALUE_EMPTY || voucherState == VoucherState.COLLAPSED) {
                clearVoucherFieldFocus()
            }
        } else
            view!!.findViewById<View>(R.id.voucher_box).visibility = View.GONE
    }

    private fun clearVoucherFieldFocus() {
        PMUtil.hideSoftKeyboard(view!!.findViewById<EditText>(R.id.et_voucher))
        // Focus moves to the layout_content view found in the activity hierarchy, which takes it
        // away from the voucher field.
        requireActivity().findViewById<View>(R.id.layout_content).requestFocus()
    }

    private fun updateUIMovieInfo() {
        if (movieInfo != null) {
            val movieInfo = this.movieInfo
            // The same title goes into the header and into the text shown in place of a missing
            // poster.
            val movieTitle = movieInfo!!.movieTitle()
            view!!.findViewById<PMTextView>(R.id.tv_title).text = movieTitle
            view!!.findViewById<PMTextView>(R.id.tv_noposter_title).text = movieTitle

            val poster = movieInfo.moviePosterUrl()
            // With a poster URL the image is loaded and the fallback title hidden; without one the
            // poster view is hidden and the title shown instead.
            val isPoster = poster.isPresent
            if (isPoster) {
                Image.load(poster.get()).into(view!!.findViewById<ImageView>(R.id.iv_poster))
            }
            Views.setVisibleOrGoneIf(view!!.findViewById<PMTextView>(R.id.tv_noposter_title), !isPoster)
            Views.setVisibleOrGoneIf(view!!.findViewById<ImageView>(R.id.iv_poster), isPoster)

            // The date pattern comes from a string resource and formats the performance start
            // time.
            val fmt = DateTimeFormatter.ofPattern(getString(R.string.global_format_date_and_time))
            view!!.findViewById<PMTextView>(R.id.tv_date).text = fmt.format(movieInfo.performanceStart())
        }
    }

    /**
     * Only the first matching case sets the third explanation, in this order: guest buy only,
     * purchase only, reservation only, some seats buy only, reservation limit exceeded. If guest
     * buy only and reservation only are both true, the guest text is shown. With no match the text
     * stays empty and the view is hidden.
     */
    private fun updateUIAvailability() {
        val res = resources
        if (availability != null) {
            var tv3Txt = ""
            if (availability!!.isGuestBuyOnly) {
                tv3Txt = res.getString(R.string.tv_confirmation_guest_can_buy_only)
            } else if (availability!!.purchaseOnly()) {
                tv3Txt = res.getString(R.string.tv_confirmation_nores_expl)
            } else if (availability!!.reservationOnly()) {
                tv3Txt = res.getString(R.string.tv_confirmation_nobuy_expl)
            } else if (availability!!.isSomeSeatsBuyOnly) {

                tv3Txt = res.getString(R.string.tv_confirmation_somebuyonly_expl)
            } else if (availability!!.isResLimitExceeded) {
                tv3Txt = res.getString(R.string.tv_confirmation_res_limit_exceeded_expl)
            }

            view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation3).text = tv3Txt

            // Pay and reserve buttons, each with its explanation, follow purchaseEnabled and
            // reservationEnabled independently, so both, one or none can show.
            Views.setVisibleOrGoneIf(view!!.findViewById<Button>(R.id.button_pay), availability!!.purchaseEnabled())
            Views.setVisibleOrGoneIf(view!!.findViewById<Button>(R.id.button_reserve), availability!!.reservationEnabled())
            Views.setVisibleOrGoneIf(view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation), availability!!.purchaseEnabled())
            Views.setVisibleOrGoneIf(view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation2), availability!!.reservationEnabled())
            Views.setVisibleOrGoneIf(view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation3), !TextUtils.isEmpty(tv3Txt))
        } else {
            view!!.findViewById<Button>(R.id.button_pay).visibility = View.GONE
            view!!.findViewById<Button>(R.id.button_reserve).visibility = View.GONE
            view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation).visibility = View.GONE
            view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation2).visibility = View.GONE
            view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation3).visibility = View.GONE
        }
    }

    private fun updateUIPriceCalcInfo() {
        val res = resources
        if (priceCalcInfo != null) {
            // Each price line is filled only when its flag is set, and the flag then decides
            // whether that line is visible.
            if (priceCalcInfo!!.isShowSubTotal) {
                // update our subtotal
                view!!.findViewById<PMTextView>(R.id.tv_sub_total).text = KinoUtil.toCurrencyString(priceCalcInfo!!.subTotal, locale)
            }
            Views.setVisibleOrGoneIf(view!!.findViewById<LinearLayout>(R.id.layout_sub_total), priceCalcInfo!!.isShowSubTotal)

            if (priceCalcInfo!!.isShowFee) {
                when (priceCalcInfo!!.feeType) {
                    // A negative fee gets a fixed text without an amount; any other fee type is
                    // shown as the formatted fee amount.
                    FeeType.FEE_NEGATIVE ->
                        // special text for this case
                        view!!.findViewById<PMTextView>(R.id.tv_fee).text = res.getString(R.string.tv_fee_negativ)
                    else -> view!!.findViewById<PMTextView>(R.id.tv_fee).text = res.getString(
                            R.string.tv_fee_format,
                            KinoUtil.toCurrencyString(priceCalcInfo!!.fee, locale)
                    )
                }
            }
            Views.setVisibleOrGoneIf(view!!.findViewById<PMTextView>(R.id.tv_fee), priceCalcInfo!!.isShowFee)

            if (priceCalcInfo!!.isShowVoucher) {
                // update text field
                view!!.findViewById<PMTextView>(R.id.tv_voucher_value).text = "-" + KinoUtil.toCurrencyString(priceCalcInfo!!.voucher, locale)
            }
            Views.setVisibleOrGoneIf(view!!.findViewById<LinearLayout>(R.id.layout_voucher_value), priceCalcInfo!!.isShowVoucher)

            if (priceCalcInfo!!.isShowCustomerCardDiscount) {
                // update text field
                view!!.findViewById<PMTextView>(R.id.tv_customercard_value).text = "-" + KinoUtil.toCurrencyString(priceCalcInfo!!.customerCardDiscount, locale)
            }
            Views.setVisibleOrGoneIf(view!!.findViewById<LinearLayout>(R.id.layout_customercard_value), priceCalcInfo!!.isShowCustomerCardDiscount)

            // show the divider
            Views.setVisibleOrGoneIf(view!!.findViewById<View>(R.id.v_price_divider), priceCalcInfo!!.isShowDivider)

            // update to-pay field
            view!!.findViewById<PMTextView>(R.id.tv_price_topay).text = KinoUtil.toCurrencyString(priceCalcInfo!!.total, locale)

            // update additional explanation fees
            var tvFeeTxt = ""
            // The fee sentence is added only for a shown positive fee; otherwise tvFeeTxt stays
            // empty and only the first part appears.
            val tvPt1Txt = res.getString(R.string.tv_confirmation_explanation_pt1)

            if (priceCalcInfo!!.isShowFee) {
                when (priceCalcInfo!!.feeType) {
                    FeeType.FEE_POSITIVE -> tvFeeTxt = res.getString(R.string.tv_confirmation_explanation_withfee, KinoUtil.toCurrencyString(priceCalcInfo!!.fee, locale))
                    else -> {
                    }// do nothing
                }
            }
            view!!.findViewById<PMTextView>(R.id.tv_confirmation_explanation).text = Strings.format("{} {}", tvPt1Txt, tvFeeTxt)

            // make price info box visible
            view!!.findViewById<View>(R.id.prices_box).visibility = View.VISIBLE
        } else {
            view!!.findViewById<View>(R.id.prices_box).visibility = View.GONE
        }
    }

    private fun updateUISeatPriceDetails() {
        if (priceDetails != null) {

            val priceDetails = this.priceDetails
            // The table is cleared and rebuilt from scratch each time, so repeated updateUI calls
            // do not duplicate rows.
            view!!.findViewById<TableLayout>(R.id.layout_table).removeAllViews()
            val context = context
            val hPadding = resources.getDimensionPixelSize(R.dimen.price_group_table_row_hpadding)
            val vPadding = resources.getDimensionPixelSize(R.dimen.price_group_table_row_vpadding)
            // Row backgrounds alternate by i % 2 between these two entries, which are both the
            // transparent color.
            val colorsBackground = intArrayOf(
                    PMUtil.support23getColor(context, R.color.transparent),
                    PMUtil.support23getColor(context, R.color.transparent)
            )
            val textColor = PMUtil.support23getColor(context, R.color.text)
            // Builds one row per price item with count, name and price cells; an empty list leaves
            // the table empty.
            val max = priceDetails!!.size
            for (i in 0 until max) {
                val item = priceDetails.get(i)
                val row = TableRow(context)
                // A weightSum of 4 matches the second arguments of the three cells: 1, 2 and 1.
                row.weightSum = 4f
                row.setPadding(hPadding, vPadding, hPadding, vPadding)
                row.setBackgroundColor(colorsBackground[i % 2])

                val countView = Views.textView(
                        context,
                        Strings.format("{}x", item.count),
                        textColor,
                        "fonts/Roboto-Light.ttf"
                )
                // The count cell reads like "2x" for a count of 2.
                row.addView(countView, Views.tableRowLayoutParams(2, 1, Gravity.START))

                val nameView = Views.textView(
                        context,
                        item.name,
                        textColor,
                        "fonts/Roboto-Light.ttf"
                )
                row.addView(nameView, Views.tableRowLayoutParams(0, 2, Gravity.START))

                val priceView = Views.textView(
                        context,
                        KinoUtil.toCurrencyString(item.price, locale),
                        textColor,
                        "fonts/Roboto-Light.ttf"
                )
                // The price is formatted as currency for the locale and aligned to the end of the
                // row.
                row.addView(priceView, Views.tableRowLayoutParams(3, 1, Gravity.END))

                val tLayout = view!!.findViewById<TableLayout>(R.id.layout_table)
                // Each row spans the table width and wraps its own height.
                tLayout.addView(row, TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT
                ))
            }
        }
    }

    /**
     * Names fragment_confirm as the layout this fragment inflates.
     */
    override fun getFragmentLayoutId(): Int = R.layout.fragment_confirm

    companion object
}
