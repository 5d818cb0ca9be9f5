/*
 * Asks the package manager whether any installed activity accepts a view intent for the pkpass
 * MIME type, so callers can decide whether to offer a pass export.
 */
package com.bravenix.pmkino3.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Export {

    static final String PASSBOOK_MIME_TYPE = "application/vnd.apple.pkpass";

    /**
     * True when an installed app opens Passbook passes.
     */
    public static boolean canHandlePassbook(Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("content://pass.pkpass"), PASSBOOK_MIME_TYPE);
        // Null means no activity matched the action, uri and type together.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
