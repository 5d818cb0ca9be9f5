// Stand-in for material-dialogs 0.9.x (needs the old support library, so it can't load here): the dialog's three buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
