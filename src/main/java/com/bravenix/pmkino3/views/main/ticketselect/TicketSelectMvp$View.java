package com.bravenix.pmkino3.views.main.ticketselect;

import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.models.mvp.MvpView;

import java.util.List;

public interface TicketSelectMvp$View extends MvpView {
  void onSetupError(Throwable throwable);

  /**
   * Receives the full list each time; implementations replace any earlier pickers.
   */
  void setupTicketPrickers(List<PriceGroupInfo> list);

  void onCountsChanged(TicketCounts counts, String priceGroupId);

  void onInputsConfirmed(TicketCounts counts);
}
