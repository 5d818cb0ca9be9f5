package com.bravenix.pmkino3.views.main.ticketselect;

import com.bravenix.pmkino3.models.mvp.Presenter;

/**
 * Setup runs first; confirmInputs acts on the counts it set up.
 */
public interface TicketSelectMvp$Presenter extends Presenter<TicketSelectMvp$View> {
  void confirmInputs();

  void requestSetup(RequestSetup setup);

  void requestCountChange(String priceGroupId, boolean increase);
}
