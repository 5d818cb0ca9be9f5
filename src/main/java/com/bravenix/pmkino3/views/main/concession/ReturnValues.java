package com.bravenix.pmkino3.views.main.concession;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.annimon.stream.Optional;
import com.bravenix.PMBaseFragment;
import com.bravenix.pmkino3.models.web.ConcessionBookingError;
import com.bravenix.pmkino3.models.web.ConcessionBookingSuccess;

/**
 * Ends the concession booking screen with its outcome under "concession_resolution": a failure
 * with result code 100, a success with any other code.
 */
public final class ReturnValues {

  /**
   * A reader tells the outcomes apart only by RESULT_FAILURE, so this value is not checked itself.
   */
  private static final int RESULT_SUCCESS = 200;
  private static final int RESULT_FAILURE = 100;

  private ReturnValues() {
  }

  public static void returnSuccess(PMBaseFragment fragment, Optional<ConcessionBookingSuccess> success) {
    // An empty Optional stores null under "concession_resolution", so the receiver must allow null
    // in both outcomes.
    finish(fragment, RESULT_SUCCESS, success.orElse(null));
  }

  public static void returnFailure(PMBaseFragment fragment, Optional<ConcessionBookingError> failure) {
    finish(fragment, RESULT_FAILURE, failure.orElse(null));
  }

  /**
   * The page's callbacks arrive on the JavaScript bridge thread, so the fragment is finished on
   * the main thread.
   */
  private static void finish(PMBaseFragment fragment, int resultCode, Parcelable resolution) {
    final Bundle result = new Bundle();
    result.putParcelable("concession_resolution", resolution);
    // The result is delivered in a later main-thread pass, after the calling callback has
    // returned.
    new Handler(Looper.getMainLooper()).post(() -> fragment.finishWithResult(resultCode, result));
  }
}
