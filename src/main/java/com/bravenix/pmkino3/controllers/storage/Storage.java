/*
 * Declares the app's persistent storage: simple flags and values that are read and written
 * directly, and per-user purchase storage, deletion and merging with network data, which return Rx
 * Observable or Single. handleServerApiChange reports whether the client version differs from the
 * one last recorded.
 */
package com.bravenix.pmkino3.controllers.storage;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.User;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface Storage {
    String name();

    boolean wasIntroShowcaseDisplayed();

    void setIntroShowcaseDisplayed(boolean displayed);

    Optional<Cinema> getCurrentCinema();

    void setCurrentCinema(Cinema cinema);

    boolean handleServerApiChange();

    void setSubscribedToPushNotifications(boolean subscribed);

    Observable<List<Purchase>> storedPurchases(User user);

    Single<Boolean> storePurchase(User user, Purchase purchase);

    Single<Boolean> deletePurchase(User user, Purchase purchase);

    Single<Boolean> mergePurchasesWithNetwork(User user);

    void setPushNotificationConsentGiven(boolean given);

    boolean isPushNotificationConsentGiven();

    void setContactInfo(String contact);

    String getContactInfo();
}
