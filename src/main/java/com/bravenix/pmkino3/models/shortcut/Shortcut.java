/*
 * Immutable description of a launcher shortcut, created through a builder that requires an id. The
 * constructor wraps the labels, disabled message and intent in Optional, so absent values are
 * empty instead of null. icon turns the stored bitmap or resource id into an Icon. equals and
 * hashCode compare the same seven fields, so shortcuts behave consistently in sets and as map
 * keys.
 */
package com.bravenix.pmkino3.models.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import com.annimon.stream.Optional;

import de.filmpalastsalzwedel.android.R;

public final class Shortcut {
    public final Optional<CharSequence> shortLabel;
    public final Optional<CharSequence> longLabel;
    public final Optional<CharSequence> disabledMessage;
    public final Optional<Intent> intent;
    /**
     * Zero or less means no resource icon was set; zero is the builder's default when icon is
     * never called.
     */
    final int iconRes;
    final Bitmap iconBitmap;
    public final String id;

    Shortcut(Builder builder) {
        this.id = builder.id;
        this.shortLabel = Optional.ofNullable(builder.shortLabel);
        this.longLabel = Optional.ofNullable(builder.longLabel);
        this.disabledMessage = Optional.ofNullable(builder.disabledMessage);
        this.intent = Optional.ofNullable(builder.intent);
        this.iconRes = builder.iconRes;
        this.iconBitmap = builder.iconBitmap;
    }

    /**
     * Prefers the bitmap, then a positive resource id, then the app launcher icon; for example
     * iconRes 0 with no bitmap yields the launcher icon.
     */
    public Icon icon(Context context) {
        if (iconBitmap != null) {
            return Icon.createWithBitmap(iconBitmap);
        } else if (iconRes > 0) {
            return Icon.createWithResource(context, iconRes);
        } else {
            return Icon.createWithResource(context, R.mipmap.ic_launcher);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Shortcut)) return false;

        Shortcut shortcut = (Shortcut) o;

        // The last clause holds when both bitmaps are null or the two are equal; a null id on this
        // side throws here.
        return iconRes == shortcut.iconRes
                && id.equals(shortcut.id)
                && shortLabel.equals(shortcut.shortLabel)
                && longLabel.equals(shortcut.longLabel)
                && disabledMessage.equals(shortcut.disabledMessage)
                && intent.equals(shortcut.intent)
                && !(iconBitmap != null ? !iconBitmap.equals(shortcut.iconBitmap) : shortcut.iconBitmap != null);
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination over the same fields as equals; a null id
        // throws here.
        int result = id.hashCode();
        result = 31 * result + shortLabel.hashCode();
        result = 31 * result + longLabel.hashCode();
        result = 31 * result + disabledMessage.hashCode();
        result = 31 * result + intent.hashCode();
        result = 31 * result + iconRes;
        result = 31 * result + (iconBitmap != null ? iconBitmap.hashCode() : 0);
        return result;
    }

    /**
     * The only public way to create a builder, since its constructor is package-private.
     */
    public static Builder newBuilder(String id) {
        return new Builder(id);
    }

    @SuppressWarnings("WeakerAccess")
    public static final class Builder {

        final String id;
        CharSequence shortLabel;
        CharSequence longLabel;
        CharSequence disabledMessage;
        Intent intent;
        int iconRes;
        Bitmap iconBitmap;

        Builder(String id) {
            this.id = id;
        }

        public Builder shortLabel(CharSequence shortLabel) {
            this.shortLabel = shortLabel;
            return this;
        }

        public Builder longLabel(CharSequence longLabel) {
            this.longLabel = longLabel;
            return this;
        }

        public Builder disabledMessage(CharSequence disabledMessage) {
            this.disabledMessage = disabledMessage;
            return this;
        }

        public Builder icon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder intent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Shortcut build() {
            return new Shortcut(this);
        }
    }
}
