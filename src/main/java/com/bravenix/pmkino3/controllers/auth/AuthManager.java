package com.bravenix.pmkino3.controllers.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.User;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.models.event.LoginStateChanged;
import com.bravenix.pmkino3.models.exception.ApiException;
import com.bravenix.pmkino3.models.exception.LoginCheckException;
import com.bravenix.pmkino3.utils.Json;

import io.reactivex.Single;

/**
 * Login state of the current cinema. The signed-in user is an Android account of the app's
 * account type, holding the user's JSON, its api key and the cinema's id. Every change of the
 * signed-in user is announced as LoginStateChanged on the EventStream.
 */
public class AuthManager {
    private static final String KEY_USER = "user";
    private static final String KEY_API_KEY = "api-key";
    private static final String KEY_CINEMA = "cinema";

    private final AccountManager accountManager;
    private final String accountType;
    private final ApiManager api;
    private final EventStream eventStream;

    /**
     * Reads in account() copy this field once per call. While it is null no account is found, so
     * the user, the api key and every sign-out check come up empty.
     */
    private volatile Cinema cinema;

    public AuthManager(Pmkino3App app, ApiManager api, EventStream eventStream) {
        this.accountManager = AccountManager.get(app);
        this.accountType = app.getAppInfo().getAccountType();
        this.api = api;
        this.eventStream = eventStream;
    }

    /**
     * Must run before login, because signIn stores this cinema's id and dereferences the cinema.
     */
    public void initializeForCinema(Cinema cinema) {
        this.cinema = cinema;
    }

    /**
     * Forgets the cinema; without keepAccount the user is signed out of it as well.
     */
    public void destroy(boolean keepAccount) {
        // Signing out removes the account and emits LoginStateChanged(null). The cinema is cleared
        // only afterwards, because without it account() finds nothing to remove.
        if (!keepAccount && account().isPresent()) {
            signOut(account().get());
        }
        cinema = null;
    }

    public Optional<User> currentUser() {
        return account().map(account -> Json.from(accountManager.getUserData(account, KEY_USER), User.class));
    }

    public Optional<String> currentApiKey() {
        return account().map(account -> accountManager.getUserData(account, KEY_API_KEY));
    }

    /**
     * The signed-in user as the server has it now, stored in place of the cached one. A key the
     * server no longer knows signs the user out; without a network the cached user is the answer.
     */
    public Single<Optional<User>> currentUserFresh() {
        return Single.defer(() -> {
            if (!account().isPresent()) {
                return Single.just(Optional.<User>empty());
            }
            return api.getUser()
                    .map(user -> {
                        // The account is looked up again after the request. If the user signed out
                        // while it ran, the fresh user is dropped instead of being stored.
                        final Optional<Account> account = account();
                        if (!account.isPresent()) {
                            return Optional.<User>empty();
                        }
                        accountManager.setUserData(account.get(), KEY_USER, Json.to(user));
                        return Optional.of(user);
                    })
                    .onErrorReturn(e -> {
                        // Only HTTP 401 signs the user out. Every other error, a missing network
                        // included, answers with the cached user.
                        if (e instanceof ApiException && ((ApiException) e).getResponse().getHttpStatus() == 401) {
                            account().ifPresent(this::signOut);
                            return Optional.empty();
                        }
                        return currentUser();
                    });
        });
    }

    /**
     * Signs in with the credentials; a wrong password fails with LoginCheckException.
     */
    public Single<User> login(Credentials credentials) {
        return api.login(credentials).map(user -> {
            // A user id of 0 counts as a failed login. No account is written and no event is
            // emitted.
            if (user.getUserId() == 0) {
                throw new LoginCheckException();
            }
            signIn(user);
            return user;
        });
    }

    /**
     * Signs the user out by removing the account from the device.
     */
    public Single<Boolean> removeAccount(User user) {
        // This runs on subscription and succeeds with true even when no account exists.
        return Single.fromCallable(() -> {
            if (account().isPresent()) {
                signOut(account().get());
            }
            return true;
        });
    }

    private void signIn(User user) {
        // One account per cinema: the previous account is removed first without a sign-out event,
        // so only the sign-in event is emitted.
        if (account().isPresent()) {
            accountManager.removeAccountExplicitly(account().get());
        }
        final Bundle data = new Bundle();
        data.putString(KEY_USER, Json.to(user));
        data.putString(KEY_API_KEY, user.getApiKey());
        data.putString(KEY_CINEMA, cinema.getId());
        // The account's name is the email, and no password is stored. The api key lives in the
        // user data.
        accountManager.addAccountExplicitly(new Account(user.getEmail(), accountType), null, data);
        eventStream.emit(new LoginStateChanged(user));
    }

    private void signOut(Account account) {
        accountManager.removeAccountExplicitly(account);
        eventStream.emit(new LoginStateChanged(null));
    }

    private Optional<Account> account() {
        final Cinema current = cinema;
        if (current == null) {
            return Optional.empty();
        }
        // Several cinemas may each have an account of this type. The one whose stored cinema id
        // matches is chosen, and the first match wins.
        for (Account account : accountManager.getAccountsByType(accountType)) {
            if (current.getId().equals(accountManager.getUserData(account, KEY_CINEMA))) {
                return Optional.of(account);
            }
        }
        return Optional.empty();
    }
}
