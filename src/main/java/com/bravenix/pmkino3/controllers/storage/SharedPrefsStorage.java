/*
 * Keeps app state in a private SharedPreferences file named after the package: the intro flag, the
 * current cinema as JSON, the client version, notification settings, contact info and each user's
 * purchases. Purchases are stored per user as a set of JSON strings. Ids the user deleted go in a
 * separate per-user set, so a network merge does not bring them back. Purchase operations are
 * wrapped in Rx Observable or Single and touch preferences when subscribed. Setting the current
 * cinema emits events on the shared EventStream.
 */
package com.bravenix.pmkino3.controllers.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.ArraySet;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.PurchaseVoucher;
import com.bravenix.pmkino3.models.Tickets;
import com.bravenix.pmkino3.models.User;
import com.bravenix.pmkino3.models.event.CinemaInfoUpdated;
import com.bravenix.pmkino3.models.event.SwitchCinemas;
import com.bravenix.pmkino3.utils.CollectionUtils;
import com.bravenix.pmkino3.utils.Json;
import com.bravenix.pmkino3.utils.Strings;

import dagger.Lazy;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

final class SharedPrefsStorage implements Storage {
    /**
     * Read from a string resource rather than written as a literal, so it is the same key wherever
     * that resource is used.
     */
    private final String KEY_NOTIFICATIONS_ENABLED;

    private final String sharedPrefsName;
    /**
     * Package-visible rather than private, so other classes in this package can read the
     * preferences directly.
     */
    final SharedPreferences        sharedPrefs;
    private final EventStream            eventStream;
    private final Lazy<ApiManager> api;
    /**
     * Captured once at construction; handleServerApiChange compares the stored client version
     * against it.
     */
    private       String               pmkinoClientVersion;

    SharedPrefsStorage(Pmkino3App app, EventStream eventStream, Lazy<ApiManager> api) {
        this.sharedPrefsName = app.getPackageName();
        // name() returns sharedPrefsName, so that field must be assigned before this line or the
        // file name would be null.
        sharedPrefs = app.getSharedPreferences(name(), Context.MODE_PRIVATE);
        this.eventStream = eventStream;
        this.api = api;
        pmkinoClientVersion = app.getAppInfo().getPmkinoClientVersion();
        KEY_NOTIFICATIONS_ENABLED = app.getString(R.string.pref_notifications_enabled___key);

        // Drop the cached cinema whenever the app version changes
        final String prevVersion = sharedPrefs.getString("version", "");
        String currentVersion = app.getAppInfo().getAppVersionFull();
        // On first launch prevVersion is the empty default, so this branch also runs then,
        // recording the version and removing a cinema key that does not exist yet.
        if (!prevVersion.equals(currentVersion)) {
            sharedPrefs
                  .edit()
                  .remove("current-cinema")
                  .putString("version", currentVersion)
                  .apply();
        }
   }

    @Override
    public String name() {
        return sharedPrefsName;
    }

    @Override
    public boolean wasIntroShowcaseDisplayed() {
        return sharedPrefs.getBoolean("intro-showcase", false);
    }

    @Override
    public void setIntroShowcaseDisplayed(boolean val) {
        sharedPrefs.edit().putBoolean("intro-showcase", val).apply();
    }

    @Override
    public Optional<Cinema> getCurrentCinema() {
        String json = sharedPrefs.getString("current-cinema", null);
        // A missing key gives empty, and so does JSON that Json.from turns into null, through
        // ofNullable.
        return json != null ? Optional.ofNullable(Json.from(json, Cinema.class)) : Optional.empty();
    }

    @Override
    public void setCurrentCinema(Cinema cinema) {
        // When nothing is stored, a fresh Cinema is the comparison base. A null argument never
        // equals any object under the equals contract, so clearing the cinema emits SwitchCinemas
        // with null.
        final boolean switched = !getCurrentCinema().orElse(new Cinema()).equals(cinema);
        final String json = cinema != null ? cinema.toJson() : null;
        // Putting a null string removes the key, so a cleared cinema later reads back as empty.
        sharedPrefs.edit().putString("current-cinema", json).apply();
        if (switched) {
            eventStream.emit(new SwitchCinemas(cinema));
        }
        // SwitchCinemas fires only on a change and is emitted first; CinemaInfoUpdated fires for
        // every non-null cinema, even when it is unchanged.
        if (cinema != null) {
            Timber.d("Cinema info updated from server: %s", cinema);
            eventStream.emit(new CinemaInfoUpdated(cinema));
        }
    }

    @Override
    public boolean handleServerApiChange() {
        // The default is the current version, so the first call ever returns false. For example,
        // with "3" stored and "4" current, this stores "4" and returns true, and the next call
        // returns false.
        String prevPmkinoVersion = sharedPrefs.getString("client-version", pmkinoClientVersion);
        sharedPrefs.edit().putString("client-version", pmkinoClientVersion).apply();
        return !prevPmkinoVersion.equals(pmkinoClientVersion);
    }

    @Override
    public void setSubscribedToPushNotifications(boolean value) {
        sharedPrefs.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, value).apply();
    }

    @Override
    public Observable<List<Purchase>> storedPurchases(User user) {
        // Reads the stored set when subscribed, emits one list and completes, so each subscription
        // sees the preferences as they are at that moment.
        return Observable.create(emitter -> {
            emitter.onNext(getTicketsInternal(composeUserTicketsKey(user)));
            emitter.onComplete();
        });
    }

    @Override
    public Single<Boolean> storePurchase(User user, Purchase ticket) {
        return Single.fromCallable(() -> {
            final String key = composeUserTicketsKey(user);
            // The returned set must not be modified, so a copy is edited and written back; a stored
            // document with the same id is replaced, so each id stays once in the set.
            final Set<String> existing = sharedPrefs.getStringSet(key, Collections.emptySet());
            // Round-tripping through objects also drops any stored JSON that ticketsAsObjects
            // cannot classify, so this rewrite can shrink the set beyond the replaced id.
            final Set<String> updated = ticketsAsJson(Stream.of(ticketsAsObjects(existing))
                    .filterNot(item -> item.getId().equals(ticket.getId())).toList());
            updated.add(Json.to(ticket));
            sharedPrefs.edit().putStringSet(key, updated).apply();
            return true;
        });
    }

    /**
     * Not part of Storage. The merged result keeps previously stored purchases that are both
     * expired and marked keep-after-expiration, then adds every given purchase, which wins on the
     * same id. Other previous purchases are dropped. For example, previous {A kept and expired, B}
     * with given {B', C} merges to {A, B', C}; if C's id is in the deleted set, {A, B'} is stored.
     */
    public Single<Boolean> mergePurchases(User user, List<? extends Purchase> tickets) {
        return Single.fromCallable(() -> {
            final String key = composeUserTicketsKey(user);
            // Keyed by purchase id; storePurchase keeps each id once, so toMap finds no duplicate.
            final Map<String, Purchase> previousTickets = Stream.of(getTicketsInternal(key))
                                                                  .collect(Collectors.toMap(Purchase::getId,
                                                                                                item -> item));
            final Map<String, Purchase> expiredAlwaysKeepTickets = Stream.of(previousTickets)
                    .filter(item -> item.getValue().isKeepAfterExpiration())
                    .filter(item -> item.getValue().isExpired())
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

            final Map<String, Purchase> newTickets = Stream.of(tickets)
                                                               .collect(Collectors.toMap(Purchase::getId,
                                                                                             item -> item));
            // Insertion order means a given purchase overwrites a kept expired one with the same
            // id.
            final Map<String, Purchase> mergedTickets = new LinkedHashMap<>();
            mergedTickets.putAll(expiredAlwaysKeepTickets);
            mergedTickets.putAll(newTickets);
            final String deletedKey = composeUserTicketsDeletedKey(user);
            final Set<String> deletedTickets = sharedPrefs.getStringSet(deletedKey, Collections.emptySet());
            final Set<String> ticketJsons = Stream.of(mergedTickets.values())
                                                      .filter(item -> !deletedTickets.contains(item.getId()))
                                                      .sortBy(ticket -> ticket.getOrderTimeEpochSecond())
                                                      .map(ticket -> Json.to(ticket))
                                                      .collect(Collectors.toSet());
            sharedPrefs.edit().putStringSet(key, ticketJsons).apply();
            // True when the merge changed anything. The comparison is between the previous map and
            // the merged map before deleted ids are filtered out.
            return !CollectionUtils.valuesEquals(previousTickets, mergedTickets);
        });
    }

    @Override
    public Single<Boolean> mergePurchasesWithNetwork(User user) {
        // Only purchases with showInPurchaseList are merged. An error from the API call ends the
        // Single without touching storage.
        return api.get().getPurchases().flatMap(tickets -> mergePurchases(user, Stream.of(tickets).filter(Purchase::showInPurchaseList).toList()));
    }

    @Override
    public Single<Boolean> deletePurchase(User user, Purchase ticket) {
        return Single.fromCallable(() -> {
            final String deletedTicketsKey = composeUserTicketsDeletedKey(user);
            // Copied because the set returned by getStringSet must not be modified. The id is
            // recorded before the stored list is rewritten, so a later network merge filters it
            // out.
            final Set<String> deletedTickets = new HashSet<>(sharedPrefs.getStringSet(deletedTicketsKey, new HashSet<>()));
            deletedTickets.add(ticket.getId());
            sharedPrefs.edit().putStringSet(deletedTicketsKey, deletedTickets).apply();
            final String key = composeUserTicketsKey(user);
            final Set<String> existing = sharedPrefs.getStringSet(key, Collections.emptySet());

            List<? extends Purchase> existingObjects = ticketsAsObjects(existing);
            // A stored entry is kept if any of bought flag, order time, id or reservation name
            // differs. Only an entry matching all four is removed, so the same id with another
            // order time stays.
            List<? extends Purchase> filtered = Stream.of(existingObjects).filter(item ->
                                                                                          item.isBought() != ticket.isBought()
                                                                                                  || !item.getOrderTime().equals(ticket.getOrderTime())
                                                                                                  || !item.getId().equals(ticket.getId())
                                                                                                  || !item.getReservationName().equals(ticket.getReservationName())
            ).collect(Collectors.toList());

            final Set<String> updated = ticketsAsJson(filtered);
            sharedPrefs.edit().putStringSet(key, updated).apply();
            return true;
        });
    }

    @Override
    public void setContactInfo(String contactInfo) {
        sharedPrefs.edit().putString("contact-info", contactInfo).apply();
    }

    @Override
    public String getContactInfo() {
        return sharedPrefs.getString("contact-info", "");
    }

    @Override
    public void setPushNotificationConsentGiven(boolean value) {
        sharedPrefs.edit().putBoolean("notif-consent", value).apply();
    }

    @Override
    public boolean isPushNotificationConsentGiven() {
        // Consent counts as given until it is explicitly set to false.
        return sharedPrefs.getBoolean("notif-consent", true);
    }

    private List<Purchase> getTicketsInternal(String key) {
        return ticketsAsObjects(sharedPrefs.getStringSet(key, Collections.emptySet()));
    }

    /**
     * One key per user id, so purchases of different users never share a set; the deleted-id set
     * uses its own pattern below.
     */
    private String composeUserTicketsKey(User user) {
        return Strings.format("tickets-{}", user.getUserId());
    }

    private String composeUserTicketsDeletedKey(User user) {
        return Strings.format("tickets-deleted-{}", user.getUserId());
    }

    private Set<String> ticketsAsJson(Collection<? extends Purchase> ticketsObjects) {
        // Identical JSON strings collapse into one entry, so the result can be smaller than the
        // input.
        final Set<String> ticketsJson = new ArraySet<>(ticketsObjects.size());
        for (Purchase ticket : ticketsObjects) {
            ticketsJson.add(Json.to(ticket));
        }
        return ticketsJson;
    }

    private List<Purchase> ticketsAsObjects(Collection<String> ticketsJson) {
        final List<Purchase> tickets = new ArrayList<>(ticketsJson.size());
        for (String ticketJson : ticketsJson) {
            try {
                JSONObject obj = new JSONObject(ticketJson);
                // A document with movieTitle and seats becomes Tickets; otherwise one with voucher
                // becomes PurchaseVoucher. Any other document is skipped without logging.
                if (obj.has("movieTitle") && obj.has("seats"))
                    tickets.add(Json.from(ticketJson, Tickets.class));
                else if (obj.has("voucher")) {
                    tickets.add(Json.from(ticketJson, PurchaseVoucher.class));
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and skipped, so one bad entry does not fail the whole
                // read.
                Timber.wtf(e, "Tickets as Object failed, illegal json-obj: " + ticketJson);
            }
        }
        return tickets;
    }
}
