/*
 * Immutable data for one price group row: the group's id, which comes from the PriceGroup, the
 * name to show and the current ticket count.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import com.bravenix.pmkino3.models.PriceGroup;

public final class PriceGroupInfo {
  private final PriceGroup pg;

  private final String name;

  private final int count;

  public PriceGroupInfo(int maxSeatCount, PriceGroup pg, String name, int count, int freeSeatCount) {
    this.pg = pg;
    this.name = name;
    this.count = count;
  }

  public String getId() {
    // Throws NullPointerException if the constructor received a null PriceGroup.
    return pg.getId();
  }

  public String getName() {
    return name;
  }

  public int getCount() {
    return count;
  }
}
