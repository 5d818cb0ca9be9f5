/*
 * Declares the contract between the ticket selection screen and its presenter. The presenter takes
 * setup, count change and confirm requests. It reports back through the view's setup, error, count
 * and confirmation callbacks, each keyed by price group where counts change.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.models.mvp.MvpView;

import java.util.List;

public interface TicketSelectMvp {
  interface View extends MvpView {
    void onSetupError(Throwable throwable);

    void setupTicketPickers(List<PriceGroupInfo> list);

    void onCountsChanged(TicketCounts counts, String priceGroupId);

    void onInputsConfirmed(TicketCounts counts);
  }

  interface Presenter extends com.bravenix.pmkino3.models.mvp.Presenter<View> {
    void confirmInputs();

    void requestSetup(RequestSetup setup);

    void requestCountChange(String priceGroupId, boolean increase);
  }
}
