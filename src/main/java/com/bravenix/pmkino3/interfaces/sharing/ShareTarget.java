package com.bravenix.pmkino3.interfaces.sharing;

import android.content.Context;
import android.view.View;

import com.bravenix.pmkino3.models.sharing.ShareContent;

/**
 * One sharing channel, offered to the user as its own view.
 */
public interface ShareTarget {
    /**
     * A view that shares the content through this target when tapped.
     */
    View createShareView(Context context, ShareContent content);
}
