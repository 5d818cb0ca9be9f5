package com.bravenix.pmkino3.controllers.network.api;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.models.AttendanceStats;
import com.bravenix.pmkino3.models.Cart;
import com.bravenix.pmkino3.models.CartType;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.CustomerCard;
import com.bravenix.pmkino3.models.FeesDeposit;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.PurchaseVoucher;
import com.bravenix.pmkino3.models.Reservation;
import com.bravenix.pmkino3.models.Seat;
import com.bravenix.pmkino3.models.SeatSelectData;
import com.bravenix.pmkino3.models.SeatType;
import com.bravenix.pmkino3.models.SelectorUrl;
import com.bravenix.pmkino3.models.SinglePerformance;
import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.models.Tickets;
import com.bravenix.pmkino3.models.User;
import com.bravenix.pmkino3.models.Voucher;
import com.bravenix.pmkino3.models.api.CheckoutCart;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.models.api.RetrieveCart;
import com.bravenix.pmkino3.models.exception.ApiException;
import com.bravenix.pmkino3.utils.Json;
import com.bravenix.pmkino3.views.stats.sales.StatisticsModel;

import dagger.Lazy;

import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

/**
 * The cinema server's API over HTTP with JSON bodies. The server is the current cinema's
 * (initializeForCinema); the signed-in user's key goes along in the Pmkino-Api-Key header. Every
 * call is a cold Single that does its request when subscribed, on the subscriber's thread. A non-2xx
 * answer fails the Single with an ApiException holding the HTTP status.
 */
public class ApiManager {
    /**
     * The server reads the signed-in user's key from this header. It is sent only when a key
     * exists.
     */
    public static final String HEADER_API_KEY = "Pmkino-Api-Key";

    /**
     * The AuthManager is looked up only when a request runs, not when ApiManager is built.
     */
    private final Lazy<AuthManager> authManager;

    /**
     * This is volatile because it is set and read on different threads. execute reads it only once
     * per request.
     */
    private volatile String baseUrl;
    private volatile SelectorUrl selectorUrl;

    public ApiManager(Lazy<AuthManager> authManager) {
        this.authManager = authManager;
    }

    /**
     * Remembers the cinema selector's address (multi-cinema builds list their cinemas there).
     */
    public void initializeSelector(SelectorUrl selectorUrl) {
        this.selectorUrl = selectorUrl;
    }

    /**
     * Points every later call at the cinema's server.
     */
    public void initializeForCinema(Cinema cinema) {
        // A null cinema clears the server. Relative paths then fail with IOException until a
        // cinema is set.
        baseUrl = cinema != null ? cinema.getApiUrl() : null;
    }

    // ------------------------------------------------------------------------------------------
    // User
    // ------------------------------------------------------------------------------------------

    /**
     * Checks the credentials; the answer is the user with its api key, or a user with id 0 when
     * the password is wrong.
     */
    public Single<User> login(Credentials credentials) {
        return call("POST", "users/login", Json.to(credentials), User.class);
    }

    /**
     * The signed-in user as the server knows it now.
     */
    public Single<User> getUser() {
        return call("GET", "users/me", null, User.class);
    }

    /**
     * Sends the e-mail verification to the signed-in user again; true when it was sent.
     */
    public Single<Boolean> sendUserVerify() {
        return request("POST", "users/me/verify", null).map(body -> new JSONObject(body).getBoolean("sent"));
    }

    /**
     * Deletes the signed-in user's account on the server.
     */
    public Single<Boolean> deleteUser(String email) {
        // Any 2xx answer counts as done; the body is not read.
        return request("DELETE", "users/" + encode(email), null).map(body -> true);
    }

    /**
     * The signed-in user's purchases (tickets and vouchers).
     */
    public Single<List<Purchase>> getPurchases() {
        return request("GET", "users/me/purchases", null).map(ApiManager::purchasesFrom);
    }

    /**
     * Cancels a purchase or reservation on the server (through its cancel url when it has one).
     */
    public Single<Boolean> cancelPurchase(Purchase purchase) {
        // A cancel url starting with http is used as is. Otherwise it is joined to the cinema
        // server's address, like the fallback path.
        return request("POST", purchase.getCancelUrl().orElse("purchases/" + encode(purchase.getId()) + "/cancel"), null)
                .map(body -> true);
    }

    /**
     * The seats of a purchase.
     */
    public Single<List<Seat>> getPurchaseSeats(Purchase purchase) {
        return request("GET", "purchases/" + encode(purchase.getId()) + "/seats", null)
                .map(body -> Json.listFrom(body, Seat.class));
    }

    // ------------------------------------------------------------------------------------------
    // Movies and performances
    // ------------------------------------------------------------------------------------------

    /**
     * The cinema's movies, each with its performances.
     */
    public Single<List<Movie>> getMovies() {
        return request("GET", "movies", null).map(body -> Json.listFrom(body, Movie.class));
    }

    /**
     * One performance with its seat types and whether it can still be reserved or bought.
     */
    public Single<SinglePerformance> getPerformance(String performanceId) {
        return call("GET", "performances/" + encode(performanceId), null, SinglePerformance.class);
    }

    /**
     * The seat types of a performance by id, with their price groups and free seat counts.
     */
    public Single<Map<String, SeatType>> getSeatTypes(String performanceId) {
        return request("GET", "performances/" + encode(performanceId) + "/seattypes", null)
                .map(body -> Json.mapFrom(body, SeatType.class));
    }

    // ------------------------------------------------------------------------------------------
    // Reservations and carts
    // ------------------------------------------------------------------------------------------

    /**
     * Reserves free seats of the performance for the counts per price group; the answer holds the
     * seats, prices and deadline.
     */
    public Single<Reservation> createReservation(Performance performance, TicketCounts counts) {
        return call("POST", "performances/" + encode(performance.getId()) + "/reservations", Json.to(counts), Reservation.class);
    }

    /**
     * Extends the reservation's deadline; the answer carries the new one.
     */
    public Single<Reservation> updateReservation(Reservation reservation) {
        return call("PUT", "reservations/" + encode(reservation.getReservationName()), null, Reservation.class);
    }

    /**
     * Gives the reserved seats free again.
     */
    public Single<Boolean> deleteReservation(Reservation reservation) {
        return request("DELETE", "reservations/" + encode(reservation.getReservationName()), null).map(body -> true);
    }

    /**
     * Checks out a cart that needs no payment page (reservation, voucher or customer card); the
     * answer is the ticket item.
     */
    public Single<RetrieveCart.Response.Item.CartItemResponse> checkoutCartWithTicket(CartType type, Cart cart, String voucherId, String customerCardId) {
        // The body is built now, at call time, not at subscription. The answer's item is chosen by
        // the type of the cart's first item, so an empty cart fails the Single.
        return call("POST", "carts/checkout", checkoutBody(type, cart, voucherId, customerCardId), RetrieveCart.Response.class)
                .map(response -> response.findCartItem(cart.getItems().get(0).getType()));
    }

    /**
     * Checks out a cart paid on the payment page (tickets or a customer card deposit); the answer
     * holds the cart id and the payment page's url, whose links end at the cart's success or
     * failure url.
     */
    public Single<CheckoutCart.Response> checkoutCart(CartType type, Cart cart, String voucherId) {
        // Both checkouts send the fixed default success and failure urls (see checkoutBody).
        return call("POST", "carts/checkout", checkoutBody(type, cart, voucherId, null), CheckoutCart.Response.class);
    }

    /**
     * The state of a checked-out cart and its items.
     */
    public Single<RetrieveCart.Response> retrieveCart(String cartId) {
        return call("GET", "carts/" + encode(cartId), null, RetrieveCart.Response.class);
    }

    // ------------------------------------------------------------------------------------------
    // Vouchers and customer card
    // ------------------------------------------------------------------------------------------

    /**
     * The voucher with the code; 404 when there is none.
     */
    public Single<Voucher> getVoucher(String code) {
        return call("GET", "vouchers/" + encode(code), null, Voucher.class);
    }

    /**
     * The signed-in user's customer card; 404 when none is attached.
     */
    public Single<CustomerCard> getCustomerCard() {
        return call("GET", "users/me/customercard", null, CustomerCard.class);
    }

    /**
     * Attaches the card to the signed-in user; fails with the server's reason (unknown card, wrong
     * PIN).
     */
    public Single<CustomerCard> attachCustomerCard(String cardId, String pin) {
        return call("POST", "users/me/customercard", object("cardId", cardId, "pin", pin), CustomerCard.class);
    }

    /**
     * Fee and minimum of a customer card deposit.
     */
    public Single<FeesDeposit> getFeesDeposit() {
        return call("GET", "customercard/fees", null, FeesDeposit.class);
    }

    // ------------------------------------------------------------------------------------------
    // Concessions
    // ------------------------------------------------------------------------------------------

    /**
     * Starts a concession order for the ticket (and seat) chosen; the answer is the shop page's url.
     */
    public Single<String> startConcessionBooking(SeatSelectData data) {
        return request("POST", "concessions/bookings", Json.to(data)).map(body -> new JSONObject(body).getString("url"));
    }

    // ------------------------------------------------------------------------------------------
    // Statistics
    // ------------------------------------------------------------------------------------------

    /**
     * Sales figures of the performances from the first to the last day, both included.
     */
    public Single<StatisticsModel> getSalesStatistics(LocalDate from, LocalDate to) {
        // LocalDate prints as ISO year-month-day, which needs no encoding in the query.
        return call("GET", "statistics/sales?from=" + from + "&to=" + to, null, StatisticsModel.class);
    }

    /**
     * Tickets sold and reserved per performance of the day.
     */
    public Single<AttendanceStats> getAttendanceStatistics(LocalDate date) {
        return call("GET", "statistics/attendance?date=" + date, null, AttendanceStats.class);
    }

    // ------------------------------------------------------------------------------------------

    private <T> Single<T> call(String method, String path, String body, Class<T> type) {
        return request(method, path, body).map(answer -> Json.from(answer, type));
    }

    private Single<String> request(String method, String path, String body) {
        // fromCallable makes each subscription send its own request. Nothing runs until subscribe,
        // and then it runs on the subscriber's thread.
        return Single.fromCallable(() -> execute(method, path, body));
    }

    private String execute(String method, String path, String body) throws IOException {
        // The value is read once, so a concurrent initializeForCinema cannot switch servers
        // mid-request.
        final String base = baseUrl;
        // A path starting with http is a full address, such as a cancel url, and needs no cinema
        // server.
        if (base == null && !path.startsWith("http")) {
            throw new IOException("No cinema server");
        }
        // Exactly one slash joins base and path: a base ending in /api or /api/ plus movies both
        // give /api/movies.
        final URL url = new URL(path.startsWith("http") ? path : (base.endsWith("/") ? base : base + "/") + path);
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            // Connecting may take up to 15 s, and each read may wait up to 30 s for data.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            final Optional<String> apiKey = authManager.get().currentApiKey();
            if (apiKey.isPresent()) {
                connection.setRequestProperty(HEADER_API_KEY, apiKey.get());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int status = connection.getResponseCode();
            // Status 400 and up has its body on the error stream, which may be null; read turns
            // that into an empty string. A status below 400 that is not 2xx still fails below.
            final String answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status < 200 || status >= 300) {
                throw ApiException.create(status, answer);
            }
            return answer;
        } finally {
            // The connection is released on success and on every failure, including ApiException.
            connection.disconnect();
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; a null stream gives the empty string.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream. Bytes are decoded only after the loop, so
            // a character split across two buffers stays whole.
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Builds the cart's own JSON plus type, voucher, customer card and the fixed success and
     * failure urls. org.json drops a key whose value is null, so absent ids are left out rather
     * than sent as null.
     */
    private static String checkoutBody(CartType type, Cart cart, String voucherId, String customerCardId) {
        try {
            final JSONObject body = new JSONObject(Json.to(cart));
            // The enum constant's name is sent, so renaming a CartType constant changes the
            // request.
            body.put("type", type.name());
            body.put("voucherId", voucherId);
            body.put("customerCardId", customerCardId);
            body.put("successUrl", CheckoutCart.DEFAULT_SUCCESS_URL.toString());
            body.put("failureUrl", CheckoutCart.DEFAULT_FAILURE_URL.toString());
            return body.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like the stored purchases: a document with movieTitle and seats is a ticket purchase, one
     * with a voucher a voucher purchase.
     */
    private static List<Purchase> purchasesFrom(String body) throws JSONException {
        final JSONArray array = new JSONArray(body);
        final List<Purchase> purchases = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            final JSONObject obj = array.getJSONObject(i);
            // Documents matching neither shape are skipped; the rest keep their order.
            if (obj.has("movieTitle") && obj.has("seats")) {
                purchases.add(Json.from(obj.toString(), Tickets.class));
            } else if (obj.has("voucher")) {
                purchases.add(Json.from(obj.toString(), PurchaseVoucher.class));
            }
        }
        return purchases;
    }

    /**
     * Builds a JSON object from alternating keys and values, as in object("cardId", id, "pin",
     * pin). An odd count throws ArrayIndexOutOfBoundsException, and a null value leaves its key
     * out.
     */
    private static String object(String... keysAndValues) {
        try {
            final JSONObject obj = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                obj.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return obj.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String segment) {
        try {
            // URLEncoder writes a space as +, which in a path is a literal plus; %20 keeps it a
            // space. For example, "a b/c" becomes "a%20b%2Fc".
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
