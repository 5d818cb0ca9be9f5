/*
 * Fills the four view fields of PurchaseListFragment from its root view when constructed, and
 * nulls them in unbind. Each lookup needs a view with the given id and of the expected type, and
 * fails otherwise.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.battlelancer.seriesguide.widgets.EmptyViewSwipeRefreshLayout;
import com.bravenix.ui.Rv;

import de.filmpalastsalzwedel.android.R;

public class PurchaseListFragment_ViewBinding implements Unbinder
{
    private PurchaseListFragment target;
    
    public PurchaseListFragment_ViewBinding(final PurchaseListFragment target, final View view) {
        this.target = target;
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_layout, "field 'swipeRefreshLayout'", EmptyViewSwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv_items, "field 'recyclerView'", Rv.class);
        target.tvEmptyList = Utils.findRequiredViewAsType(view, R.id.tv_empty_list, "field 'tvEmptyList'", TextView.class);
    }
    
    /**
     * Only the first call clears the fields; target is then null, so a second call throws, and
     * each binding must be unbound exactly once.
     */
    @Override
    public void unbind() {
        final PurchaseListFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.progressBar = null;
            target.swipeRefreshLayout = null;
            target.recyclerView = null;
            target.tvEmptyList = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
