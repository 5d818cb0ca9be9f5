/*
 * Lists purchases in a RecyclerView and binds each one to a single row layout. The row's title,
 * info and state text depend on whether the purchase is a Tickets or a PurchaseVoucher. The
 * adapter creates Holder rows through the base adapter hook, and Holder.onBindItem fills the three
 * TextViews. Separately, showPopupMenuWithActions turns a PurchaseActions list into popup menu
 * entries anchored on a row, and runs the picked action with that purchase.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.PurchaseVoucher;
import com.bravenix.pmkino3.models.Tickets;
import com.bravenix.ui.model.RvBaseAdapter;
import com.bravenix.ui.model.RvBaseHolder;

import de.filmpalastsalzwedel.android.R;

import java.util.List;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * The user's purchases, one row each; a row's actions open as a popup menu on it.
 */
public class RvPurchaseAdapter extends RvBaseAdapter<Purchase> {

  @Override
  protected RvBaseHolder<Purchase> createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    // viewType is ignored, so every row uses the same Holder and layout.
    return new Holder(inflater, parent);
  }

  /**
   * Each entry is labelled for the purchase; picking one runs it with the purchase.
   */
  public void showPopupMenuWithActions(RecyclerView.ViewHolder holder, PurchaseActions actions) {
    Context context = holder.itemView.getContext();
    PopupMenu popup = new PopupMenu(context, holder.itemView);
    // The list is fetched once and reused in the click listener, so item ids stay aligned with the
    // entries even if actions() builds a new list on each call.
    List<PurchaseAction> list = actions.actions();
    for (int i = 0; i < list.size(); i++) {
      // Item id and order are both the index i, so the third action gets id 2; the click listener
      // uses that id to look the action back up.
      popup.getMenu().add(Menu.NONE, i, i, list.get(i).label(context, actions.purchase()));
    }
    popup.setOnMenuItemClickListener(item -> {
      list.get(item.getItemId()).call(actions.purchase());
      // Returning true marks the click as handled.
      return true;
    });
    popup.show();
  }

  static final class Holder extends RvBaseHolder<Purchase> {

    @BindView(R.id.tv_purchase_title) TextView tvTitle;
    @BindView(R.id.tv_purchase_info) TextView tvInfo;
    @BindView(R.id.tv_purchase_state) TextView tvState;

    Holder(LayoutInflater inflater, ViewGroup parent) {
      super(inflater, parent, R.layout.list_purchase_item);
    }

    @Override
    protected void onBindItem(Purchase purchase) {
      // Purchases that are neither Tickets nor PurchaseVoucher keep both values null, which leaves
      // title and info empty.
      String title = null;
      String info = null;
      if (purchase instanceof Tickets) {
        Tickets tickets = (Tickets) purchase;
        title = tickets.getMovieTitle();
        // With a known start, the info is the formatted start plus the theatre name through the
        // tv_purchase_info_tickets string; without a start, it is just the theatre name.
        info = tickets.getPerformanceStart() != null
            ? getResources().getString(R.string.tv_purchase_info_tickets,
                DateTimeFormatter.ofPattern(getResources().getString(R.string.tv_purchase_format_performance))
                    .format(tickets.getPerformanceStart()),
                tickets.getTheatreName())
            : tickets.getTheatreName();
      } else if (purchase instanceof PurchaseVoucher) {
        PurchaseVoucher voucher = (PurchaseVoucher) purchase;
        title = getResources().getString(R.string.tv_purchase_voucher);
        // A voucher purchase without a voucher object gets no info text.
        info = voucher.getVoucher() != null ? voucher.getVoucher().getVoucherId() : null;
      }
      tvTitle.setText(title);
      tvInfo.setText(info);
      // The state line only tells bought from reserved, the same way for both purchase kinds.
      tvState.setText(purchase.isBought() ? R.string.tv_purchase_state_bought : R.string.tv_purchase_state_reserved);
    }
  }
}
