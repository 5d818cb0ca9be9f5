// Stand-in for the cinema's server (not to be had here): a plain JDK HTTP server on loopback with in-memory state, speaking the JSON of ApiManager and the models.
package com.bravenix.pmkino3.server;

import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.Cart;
import com.bravenix.pmkino3.models.CartItemType;
import com.bravenix.pmkino3.models.CartType;
import com.bravenix.pmkino3.models.CustomerCard;
import com.bravenix.pmkino3.models.SeatSelectData;
import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.models.api.CartItem;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.utils.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

/**
 * The cinema's server for tests and the start command. Movies with performances, seats and price
 * groups; users; vouchers and customer cards with balances; reservations, carts and purchases;
 * concession orders; and statistics computed from what it has sold. Everything lives in memory.
 * Seed it through the public methods (or seedDemo()), start() it and hand baseUrl() to the app
 * (system property pmkino.server.url). The API lives under /api/.
 */
public final class CinemaServer {
    public static final String NORMAL = "normal";
    public static final String WHEELCHAIR = "wheelchair";

    private static final ZoneId ZONE = ZoneId.of("Europe/Berlin");
    private static final int HOLD_MINUTES = 10;
    private static final int RESERVATION_CLOSE_MINUTES = 30;
    private static final int RESERVATION_LIMIT = 10;
    private static final float FEE_PER_SEAT = 0.5f;
    private static final float DEPOSIT_FEE = 0.5f;
    private static final float DEPOSIT_MIN = 10f;
    private static final String[] MENU = {"Popcorn", "Nachos", "Cola"};
    private static final float[] MENU_PRICES = {4.5f, 5f, 3f};

    private final Map<Long, MovieEntry> movies = new LinkedHashMap<>();
    private final Map<String, Show> shows = new LinkedHashMap<>();
    private final Map<String, SeatTypeEntry> seatTypes = new LinkedHashMap<>();
    private final Map<String, UserEntry> users = new LinkedHashMap<>();
    private final Map<String, VoucherEntry> vouchers = new HashMap<>();
    private final Map<String, CardEntry> cards = new HashMap<>();
    private final Map<String, Hold> holds = new HashMap<>();
    private final Map<String, CartEntry> carts = new HashMap<>();
    private final Map<String, PurchaseEntry> purchases = new LinkedHashMap<>();
    private final List<VoucherPurchase> voucherPurchases = new ArrayList<>();
    private final Map<String, String[]> concessionBookings = new HashMap<>();
    private final List<Object[]> concessionOrders = new ArrayList<>();
    private long nextId = 1;
    private HttpServer http;

    public CinemaServer() {
        seatTypes.put(NORMAL, new SeatTypeEntry(NORMAL, "Parkett", new String[][]{{"adult", "Erwachsene", "9.5"}, {"child", "Kinder", "6.5"}}));
        // the wheelchair seats' price is found under the reference seat type's id and carries the wheelchair type's id
        seatTypes.put(WHEELCHAIR, new SeatTypeEntry(WHEELCHAIR, "Rollstuhlplatz", new String[][]{{NORMAL, "Rollstuhlplatz", "7.5"}}));
    }

    // ------------------------------------------------------------------------------------------
    // Seeding and inspection
    // ------------------------------------------------------------------------------------------

    public synchronized long addMovie(String title, String teaser, int lengthMinutes, int weekAtTheater) {
        final MovieEntry movie = new MovieEntry();
        movie.id = nextId++;
        movie.title = title;
        movie.teaser = teaser;
        movie.length = lengthMinutes;
        movie.weekAtTheater = weekAtTheater;
        movies.put(movie.id, movie);
        return movie.id;
    }

    public synchronized void setTrailer(long movieId, String url) {
        movies.get(movieId).trailer = url;
    }

    /**
     * A performance in a theatre of rows x cols seats; the first two seats of the last row are for
     * wheelchairs, the last two rows get concessions delivered to the seat.
     */
    public synchronized String addPerformance(long movieId, ZonedDateTime start, String theatreName, int rows, int cols, boolean threeD) {
        final Show show = new Show();
        show.id = "P" + nextId++;
        show.movie = movies.get(movieId);
        show.start = start;
        show.theatreName = theatreName;
        show.threeD = threeD;
        for (int r = 0; r < rows; r++) {
            for (int c = 1; c <= cols; c++) {
                final SeatEntry seat = new SeatEntry();
                seat.row = String.valueOf((char) ('A' + r));
                seat.number = String.valueOf(c);
                seat.id = seat.row + "-" + seat.number;
                seat.seatTypeId = r == rows - 1 && c <= 2 ? WHEELCHAIR : NORMAL;
                seat.delivery = r >= rows - 2;
                show.seats.add(seat);
            }
        }
        show.movie.shows.add(show);
        shows.put(show.id, show);
        return show.id;
    }

    public synchronized void addUser(String email, String password, String userName, boolean emailConfirmed) {
        final UserEntry user = new UserEntry();
        user.userId = nextId++;
        user.email = email;
        user.password = password;
        user.userName = userName;
        user.emailConfirmed = emailConfirmed;
        user.apiKey = UUID.randomUUID().toString();
        user.verifyToken = UUID.randomUUID().toString();
        users.put(email, user);
    }

    public synchronized void addVoucher(String code, float amount) {
        final VoucherEntry voucher = new VoucherEntry();
        voucher.code = code;
        voucher.amount = amount;
        vouchers.put(code, voucher);
    }

    /**
     * A voucher the user bought, listed among the user's purchases.
     */
    public synchronized void addVoucherPurchase(String email, String code, LocalDateTime orderTime) {
        final VoucherPurchase purchase = new VoucherPurchase();
        purchase.id = "V" + nextId++;
        purchase.user = users.get(email);
        purchase.voucher = vouchers.get(code);
        purchase.orderTime = orderTime;
        voucherPurchases.add(purchase);
    }

    /**
     * A customer card, attached to the owner's account when one is given.
     */
    public synchronized void addCustomerCard(String cardId, String pin, float balance, float discountPercent, String ownerEmail) {
        final CardEntry card = new CardEntry();
        card.cardId = cardId;
        card.pin = pin;
        card.balance = balance;
        card.discountPercent = discountPercent;
        cards.put(cardId, card);
        if (ownerEmail != null) {
            card.owner = users.get(ownerEmail);
            card.owner.cardId = cardId;
        }
    }

    /**
     * Books seats of the performance for the user as if ordered at orderTime, reserved or paid
     * (counts by price group id or seat type id); returns the purchase id.
     */
    public synchronized String sell(String performanceId, String email, Map<String, Integer> counts, boolean bought, LocalDateTime orderTime) {
        final TicketCounts ticketCounts = new TicketCounts(counts.size());
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            ticketCounts.set(count.getKey(), count.getValue());
        }
        final Hold hold = hold(shows.get(performanceId), ticketCounts);
        return purchase(hold, users.get(email), bought, bought ? CartType.PAID_EXTERNAL : CartType.NOT_PAID, hold.ticketPrice(), orderTime).id;
    }

    public synchronized void addConcessionOrder(LocalDateTime time, float amount) {
        concessionOrders.add(new Object[]{time, amount});
    }

    public synchronized boolean hasUser(String email) {
        return users.containsKey(email);
    }

    public synchronized int verificationMails(String email) {
        return users.get(email).verificationMails;
    }

    /**
     * The link of the verification mail; opening it confirms the user's e-mail address.
     */
    public synchronized String verificationUrl(String email) {
        return baseUrl() + "verify/" + users.get(email).verifyToken;
    }

    public synchronized float voucherBalance(String code) {
        return vouchers.get(code).amount;
    }

    public synchronized float customerCardBalance(String cardId) {
        return cards.get(cardId).balance;
    }

    /**
     * Ids of the user's ticket purchases that are not cancelled.
     */
    public synchronized List<String> purchaseIds(String email) {
        final List<String> ids = new ArrayList<>();
        for (PurchaseEntry purchase : purchases.values()) {
            if (!purchase.canceled && purchase.user.email.equals(email)) {
                ids.add(purchase.id);
            }
        }
        return ids;
    }

    /**
     * Two movies with performances today and tomorrow (the first with a trailer), a user
     * (kunde@example.org / geheim) with a bought voucher, a voucher GUTSCHEIN10 and a customer card
     * 100200 (PIN 1234) to attach.
     */
    public synchronized CinemaServer seedDemo() {
        final LocalDate today = LocalDate.now(ZONE);
        final long first = addMovie("Der Sternenfahrer", "Ein Pilot, ein Funkspruch und der Weg nach Hause.", 118, 2);
        setTrailer(first, "https://www.youtube.com/watch?v=sternenfahrer");
        addPerformance(first, ZonedDateTime.of(today, LocalTime.of(17, 30), ZONE), "Kino 1", 8, 12, false);
        addPerformance(first, ZonedDateTime.of(today, LocalTime.of(20, 15), ZONE), "Kino 1", 8, 12, false);
        addPerformance(first, ZonedDateTime.of(today.plusDays(1), LocalTime.of(20, 15), ZONE), "Kino 1", 8, 12, true);
        final long second = addMovie("Die kleine Eule", "Ein Abenteuer im Wald für die ganze Familie.", 85, 1);
        addPerformance(second, ZonedDateTime.of(today, LocalTime.of(15, 0), ZONE), "Kino 2", 6, 10, true);
        addPerformance(second, ZonedDateTime.of(today.plusDays(1), LocalTime.of(15, 0), ZONE), "Kino 2", 6, 10, false);
        addUser("kunde@example.org", "geheim", "Erika Mustermann", true);
        addVoucher("GUTSCHEIN10", 10f);
        addVoucher("GESCHENK25", 25f);
        addVoucherPurchase("kunde@example.org", "GESCHENK25", LocalDateTime.now(ZONE).minusDays(3));
        addCustomerCard("100200", "1234", 50f, 10f, null);
        return this;
    }

    // ------------------------------------------------------------------------------------------
    // Serving
    // ------------------------------------------------------------------------------------------

    /**
     * Starts serving on loopback (port 0 picks a free one); returns the API's base url.
     */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        final CinemaServer server = new CinemaServer().seedDemo();
        System.out.println("Cinema server: " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            final String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/api/")) {
                throw new Fail(404, "NOT_FOUND", "No such page");
            }
            final String[] segments = path.substring("/api/".length()).split("/");
            final Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            final String body = read(exchange.getRequestBody());
            synchronized (this) {
                expireHolds();
                answer = route(exchange.getRequestMethod(), segments, query, body, exchange.getRequestHeaders().getFirst(ApiManager.HEADER_API_KEY));
            }
        } catch (Fail f) {
            answer = Answer.json(f.status, obj("httpStatus", f.status, "errorCode", f.code, "message", f.getMessage()));
        } catch (RuntimeException e) {
            answer = Answer.json(500, obj("httpStatus", 500, "errorCode", "SERVER_ERROR", "message", String.valueOf(e)));
        }
        if (answer.location != null) {
            exchange.getResponseHeaders().set("Location", answer.location);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Answer route(String method, String[] segments, Map<String, String> query, String body, String apiKey) {
        switch (method + " " + String.join("/", segments)) {
            case "GET movies":
                return Answer.json(200, moviesJson());
            case "POST carts/checkout":
                return Answer.json(200, checkout(user(apiKey), body));
            case "POST users/login":
                return Answer.json(200, login(Json.from(body, Credentials.class)));
            case "GET users/me":
                return Answer.json(200, userJson(user(apiKey)));
            case "POST users/me/verify":
                user(apiKey).verificationMails++;
                return Answer.json(200, obj("sent", true));
            case "GET users/me/purchases":
                return Answer.json(200, purchasesJson(user(apiKey)));
            case "GET users/me/customercard":
                return Answer.json(200, cardJson(ownCard(user(apiKey))));
            case "POST users/me/customercard":
                return Answer.json(200, cardJson(attach(user(apiKey), map(body))));
            case "GET customercard/fees":
                return Answer.json(200, obj("fee", obj("value", DEPOSIT_FEE, "type", "EUR"), "min", DEPOSIT_MIN));
            case "POST concessions/bookings":
                return Answer.json(200, concessionBooking(Json.from(body, SeatSelectData.class)));
            case "GET statistics/sales":
                return Answer.json(200, salesJson(LocalDate.parse(query.get("from")), LocalDate.parse(query.get("to"))));
            case "GET statistics/attendance":
                return Answer.json(200, attendanceJson(LocalDate.parse(query.get("date"))));
            default:
                break;
        }
        // the second segment is an id
        final StringBuilder pattern = new StringBuilder(method).append(' ').append(segments[0]);
        for (int i = 1; i < segments.length; i++) {
            pattern.append('/').append(i == 1 ? "*" : segments[i]);
        }
        switch (pattern.toString()) {
            case "GET performances/*":
                return Answer.json(200, singlePerformanceJson(show(segments[1])));
            case "GET performances/*/seattypes":
                return Answer.json(200, seatTypesJson(show(segments[1])));
            case "POST performances/*/reservations":
                return Answer.json(200, holdJson(hold(show(segments[1]), Json.from(body, TicketCounts.class))));
            case "PUT reservations/*":
                final Hold hold = existingHold(segments[1]);
                hold.deadline = now().plusMinutes(HOLD_MINUTES);
                return Answer.json(200, holdJson(hold));
            case "DELETE reservations/*":
                release(existingHold(segments[1]));
                return Answer.json(200, obj("deleted", true));
            case "GET carts/*":
                return Answer.json(200, cartJson(cart(segments[1])));
            case "GET pay/*":
                return payPage(cart(segments[1]));
            case "GET pay/*/success":
                return pay(cart(segments[1]), true);
            case "GET pay/*/failure":
                return pay(cart(segments[1]), false);
            case "GET verify/*":
                return verify(segments[1]);
            case "DELETE users/*":
                return Answer.json(200, deleteUser(user(apiKey), segments[1]));
            case "GET vouchers/*":
                return Answer.json(200, voucherJson(voucher(segments[1])));
            case "POST purchases/*/cancel":
                return Answer.json(200, cancel(user(apiKey), purchase(segments[1])));
            case "GET purchases/*/seats":
                final PurchaseEntry purchase = purchase(segments[1]);
                return Answer.json(200, seatsJson(purchase.seats, purchase.priceGroups, purchase));
            case "GET shop/*":
                return shopPage(segments[1]);
            case "POST shop/*/order":
                return Answer.json(200, concessionOrder(segments[1], map(body)));
            case "GET pages/*":
                return Answer.html(200, "<h1>" + escape(segments[1]) + "</h1><p>Filmpalast – " + escape(segments[1]) + "</p>");
            case "GET images/*":
                return picture(Long.parseLong(segments[1].replaceAll("\\D", "")));
            default:
                throw new Fail(404, "NOT_FOUND", "No " + method + " " + String.join("/", segments));
        }
    }

    // ------------------------------------------------------------------------------------------
    // Users
    // ------------------------------------------------------------------------------------------

    /**
     * A wrong email or password answers a user with id 0.
     */
    private Map<String, Object> login(Credentials credentials) {
        final UserEntry user = users.get(credentials.getEmail());
        if (user == null || !user.password.equals(credentials.getPassword())) {
            return obj("userId", 0);
        }
        return userJson(user);
    }

    private Answer verify(String token) {
        for (UserEntry user : users.values()) {
            if (user.verifyToken.equals(token)) {
                user.emailConfirmed = true;
                return Answer.html(200, "<p>E-Mail " + escape(user.email) + " bestätigt.</p>");
            }
        }
        throw new Fail(404, "TOKEN_NOT_FOUND", "Unknown verification link");
    }

    private Map<String, Object> deleteUser(UserEntry user, String email) {
        if (!user.email.equals(email)) {
            throw new Fail(403, "FORBIDDEN", "Only the own account can be deleted");
        }
        users.remove(email);
        if (user.cardId != null) {
            cards.get(user.cardId).owner = null;
        }
        return obj("deleted", true);
    }

    private CardEntry attach(UserEntry user, Map<String, Object> body) {
        final CardEntry card = cards.get(String.valueOf(body.get("cardId")));
        if (card == null) {
            throw new Fail(404, "CUSTOMER_CARD_NOT_FOUND", "Unknown customer card");
        }
        if (!card.pin.equals(String.valueOf(body.get("pin")))) {
            throw new Fail(403, "CUSTOMER_CARD_WRONG_PIN", "Wrong PIN");
        }
        if (card.owner != null && card.owner != user) {
            throw new Fail(409, "CUSTOMER_CARD_IN_USE", "The card belongs to another account");
        }
        card.owner = user;
        user.cardId = card.cardId;
        return card;
    }

    // ------------------------------------------------------------------------------------------
    // Reservations, carts, payment, purchases
    // ------------------------------------------------------------------------------------------

    /**
     * Counts are by price group id of the reference seat type, or by seat type id for the seat
     * type's own price.
     */
    private Hold hold(Show show, TicketCounts counts) {
        final Hold hold = new Hold();
        hold.name = "R" + nextId++;
        hold.show = show;
        hold.counts = counts;
        hold.deadline = now().plusMinutes(HOLD_MINUTES);
        for (String key : keys(counts)) {
            final SeatTypeEntry type = seatTypes.containsKey(key) ? seatTypes.get(key) : seatTypeWithPriceGroup(key);
            final String priceGroup = seatTypes.containsKey(key) ? type.priceGroups.keySet().iterator().next() : key;
            int wanted = counts.get(key, 0);
            for (SeatEntry seat : show.seats) {
                if (wanted > 0 && seat.holder == null && seat.seatTypeId.equals(type.id)) {
                    seat.holder = hold.name;
                    hold.seats.add(seat);
                    hold.priceGroups.put(seat.id, priceGroup);
                    wanted--;
                }
            }
            if (wanted > 0) {
                release(hold);
                throw new Fail(409, "NOT_ENOUGH_SEATS", "Not enough free seats");
            }
        }
        if (hold.seats.isEmpty()) {
            throw new Fail(400, "NO_SEATS", "No seats asked for");
        }
        holds.put(hold.name, hold);
        return hold;
    }

    private Map<String, Object> checkout(UserEntry user, String body) {
        final Cart cart = Json.from(body, Cart.class);
        final Map<String, Object> extra = map(body);
        if (cart.getItems().isEmpty()) {
            throw new Fail(400, "EMPTY_CART", "Nothing to check out");
        }
        final CartItem item = cart.getItems().get(0);
        final CartEntry entry = new CartEntry();
        entry.id = "C" + nextId++;
        entry.user = user;
        entry.type = cart.getType();
        entry.itemType = item.getType();
        entry.successUrl = String.valueOf(extra.get("successUrl"));
        entry.failureUrl = String.valueOf(extra.get("failureUrl"));
        carts.put(entry.id, entry);
        if (item.getType() == CartItemType.DEPOSIT_INTO_CUSTOMERCARD) {
            entry.card = ownCard(user);
            entry.deposit = item.getAmount() != null ? item.getAmount() : 0f;
            if (entry.deposit < DEPOSIT_MIN) {
                throw new Fail(400, "DEPOSIT_BELOW_MINIMUM", "The deposit is below the minimum");
            }
            entry.amount = entry.deposit + DEPOSIT_FEE;
            return paymentJson(entry);
        }
        entry.hold = existingHold(item.getReservationName());
        final float ticketPrice = entry.hold.ticketPrice();
        final String voucherId = (String) extra.get("voucherId");
        switch (entry.type) {
            case NOT_PAID:
                if (!reservable(entry.hold.show)) {
                    throw new Fail(409, "SEATS_ONLY_BUY", "Reservations are closed, the seats can only be bought");
                }
                entry.purchase = purchase(entry.hold, user, false, entry.type, ticketPrice, LocalDateTime.now(ZONE));
                break;
            case PAID_VOUCHER:
                final VoucherEntry voucher = voucher(voucherId);
                if (voucher.amount < ticketPrice) {
                    throw new Fail(402, "VOUCHER_INSUFFICIENT", "The voucher does not cover the price");
                }
                voucher.amount -= ticketPrice;
                entry.purchase = purchase(entry.hold, user, true, entry.type, ticketPrice, LocalDateTime.now(ZONE));
                entry.purchase.voucher = voucher;
                break;
            case PAID_CUSTOMER:
                final CardEntry card = ownCard(user);
                final List<Float> seatPrices = new ArrayList<>();
                for (SeatEntry seat : entry.hold.seats) {
                    seatPrices.add(entry.hold.price(seat));
                }
                final float price = Json.from(Json.to(cardJson(card)), CustomerCard.class).calcPrice(ticketPrice, seatPrices, user.cardDiscountLimit);
                if (card.balance < price) {
                    throw new Fail(402, "CUSTOMER_CARD_INSUFFICIENT", "The card's balance is too low");
                }
                card.balance -= price;
                entry.purchase = purchase(entry.hold, user, true, entry.type, price, LocalDateTime.now(ZONE));
                entry.purchase.card = card;
                break;
            case PAID_VOUCHER_AND_EXTERNAL:
                entry.voucher = voucher(voucherId);
                entry.voucherPart = Math.min(entry.voucher.amount, ticketPrice);
                entry.amount = ticketPrice - entry.voucherPart + entry.hold.fee();
                return paymentJson(entry);
            default:
                entry.amount = ticketPrice + entry.hold.fee();
                return paymentJson(entry);
        }
        entry.paid = true;
        return cartJson(entry);
    }

    private Answer payPage(CartEntry cart) {
        return Answer.html(200, "<h1>Bezahlung</h1><p>Betrag: " + money(cart.amount) + "</p>"
                + "<p><a id=\"pay\" href=\"" + cart.id + "/success\">Bezahlen</a></p>"
                + "<p><a id=\"cancel\" href=\"" + cart.id + "/failure\">Abbrechen</a></p>");
    }

    /**
     * The payment page's outcome; either way the browser is sent on to the cart's url.
     */
    private Answer pay(CartEntry cart, boolean success) {
        if (success && !cart.paid && !cart.failed) {
            if (cart.card != null) {
                cart.card.balance += cart.deposit;
            } else if (holds.get(cart.hold.name) != cart.hold) {
                cart.failed = true;
            } else {
                if (cart.voucher != null) {
                    cart.voucher.amount -= cart.voucherPart;
                }
                cart.purchase = purchase(cart.hold, cart.user, true, cart.type, cart.hold.ticketPrice(), LocalDateTime.now(ZONE));
                cart.purchase.voucher = cart.voucher;
            }
            cart.paid = !cart.failed;
        } else if (!success && !cart.paid) {
            cart.failed = true;
        }
        return Answer.redirect(cart.paid ? cart.successUrl : cart.failureUrl);
    }

    private PurchaseEntry purchase(Hold hold, UserEntry user, boolean bought, CartType method, float price, LocalDateTime orderTime) {
        final PurchaseEntry purchase = new PurchaseEntry();
        purchase.id = "T" + nextId++;
        purchase.user = user;
        purchase.show = hold.show;
        purchase.seats = hold.seats;
        purchase.priceGroups = hold.priceGroups;
        purchase.reservationName = hold.name;
        purchase.bought = bought;
        purchase.method = method;
        purchase.price = price;
        purchase.orderTime = orderTime;
        for (SeatEntry seat : hold.seats) {
            seat.holder = purchase.id;
        }
        holds.remove(hold.name);
        purchases.put(purchase.id, purchase);
        return purchase;
    }

    /**
     * Frees the seats and gives a voucher's or card's payment back.
     */
    private Map<String, Object> cancel(UserEntry user, PurchaseEntry purchase) {
        if (purchase.user != user) {
            throw new Fail(403, "FORBIDDEN", "Not your purchase");
        }
        if (purchase.canceled || now().isAfter(cancelEnd(purchase.show))) {
            throw new Fail(409, "NOT_CANCELABLE", "The purchase can no longer be cancelled");
        }
        purchase.canceled = true;
        for (SeatEntry seat : purchase.seats) {
            seat.holder = null;
        }
        if (purchase.card != null) {
            purchase.card.balance += purchase.price;
        } else if (purchase.voucher != null) {
            purchase.voucher.amount += purchase.price;
        }
        return obj("canceled", true);
    }

    private void release(Hold hold) {
        for (SeatEntry seat : hold.seats) {
            if (hold.name.equals(seat.holder)) {
                seat.holder = null;
            }
        }
        holds.remove(hold.name);
    }

    private void expireHolds() {
        for (Hold hold : new ArrayList<>(holds.values())) {
            if (now().isAfter(hold.deadline)) {
                release(hold);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Concessions
    // ------------------------------------------------------------------------------------------

    /**
     * The ticket is a purchase id or a seat's ticket id; row and col name the seat to deliver to.
     */
    private Map<String, Object> concessionBooking(SeatSelectData data) {
        for (PurchaseEntry purchase : purchases.values()) {
            for (SeatEntry seat : purchase.seats) {
                if (!purchase.canceled && (purchase.id.equals(data.getTicket()) || ticketId(purchase, seat).equals(data.getTicket()))) {
                    if (!purchase.bought) {
                        throw new Fail(409, "TICKET_NOT_PAID", "Concessions need a paid ticket");
                    }
                    final String seatName = data.getRow() != null && data.getCol() != null ? data.getRow() + "-" + data.getCol() : seat.id;
                    final String id = "K" + nextId++;
                    concessionBookings.put(id, new String[]{purchase.id, seatName});
                    return obj("url", baseUrl() + "shop/" + id);
                }
            }
        }
        throw new Fail(404, "TICKET_NOT_FOUND", "Unknown ticket");
    }

    /**
     * The shop: its buttons report to the app through androidInterface.
     */
    private Answer shopPage(String id) {
        final String[] booking = booking(id);
        final StringBuilder items = new StringBuilder();
        for (int i = 0; i < MENU.length; i++) {
            items.append("<p><label>").append(MENU[i]).append(" (").append(money(MENU_PRICES[i]))
                    .append(") <input type=\"number\" min=\"0\" value=\"0\" name=\"").append(MENU[i]).append("\"></label></p>");
        }
        return Answer.html(200, "<h1>Snacks &amp; Getränke</h1><p>Platz " + escape(booking[1]) + "</p>" + items
                + "<p><button id=\"order\" onclick=\"order()\">Bestellen</button> <button id=\"cancel\" onclick=\"cancel()\">Abbrechen</button></p>"
                + "<script>"
                + "function order(){var items={};var inputs=document.getElementsByTagName('input');"
                + "for(var i=0;i<inputs.length;i++){items[inputs[i].name]=parseInt(inputs[i].value)||0;}"
                + "var x=new XMLHttpRequest();x.open('POST','" + id + "/order');"
                + "x.onload=function(){if(x.status==200){androidInterface.concessionSucceeded(x.responseText);}else{androidInterface.concessionFailed(x.responseText);}};"
                + "x.send(JSON.stringify(items));}"
                + "function cancel(){androidInterface.concessionFailed(JSON.stringify({message:'Bestellung abgebrochen'}));}"
                + "</script>");
    }

    private Map<String, Object> concessionOrder(String id, Map<String, Object> order) {
        final String[] booking = booking(id);
        float total = 0f;
        for (int i = 0; i < MENU.length; i++) {
            final Object count = order.get(MENU[i]);
            total += count instanceof Number ? ((Number) count).intValue() * MENU_PRICES[i] : 0f;
        }
        if (total <= 0f) {
            throw new Fail(400, "EMPTY_ORDER", "Nichts bestellt");
        }
        concessionOrders.add(new Object[]{LocalDateTime.now(ZONE), total});
        return obj("message", "Bestellung über " + money(total) + " an Platz " + booking[1] + " aufgegeben");
    }

    private String[] booking(String id) {
        final String[] booking = concessionBookings.get(id);
        if (booking == null) {
            throw new Fail(404, "NOT_FOUND", "Unknown concession booking");
        }
        return booking;
    }

    // ------------------------------------------------------------------------------------------
    // Statistics
    // ------------------------------------------------------------------------------------------

    /**
     * Tickets of the performances in the range; bookings made before the range are old ones.
     */
    private Map<String, Object> salesJson(LocalDate from, LocalDate to) {
        float ticketRevenue = 0f, oldRevenue = 0f, newRevenue = 0f, concessionRevenue = 0f;
        int reservations = 0, payments = 0, oldCount = 0, newCount = 0;
        for (PurchaseEntry purchase : purchases.values()) {
            final LocalDate day = purchase.show.start.toLocalDate();
            if (purchase.canceled || day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            final int seats = purchase.seats.size();
            final float revenue = purchase.bought ? purchase.price : 0f;
            if (purchase.bought) {
                payments += seats;
                ticketRevenue += revenue;
            } else {
                reservations += seats;
            }
            if (purchase.orderTime.toLocalDate().isBefore(from)) {
                oldCount += seats;
                oldRevenue += revenue;
            } else {
                newCount += seats;
                newRevenue += revenue;
            }
        }
        for (Object[] order : concessionOrders) {
            final LocalDate day = ((LocalDateTime) order[0]).toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)) {
                concessionRevenue += (Float) order[1];
            }
        }
        return obj("ticketRevenue", ticketRevenue, "reservationCount", reservations, "paymentCount", payments,
                "concessionRevenue", concessionRevenue, "oldBookingCount", oldCount, "oldBookingRevenue", oldRevenue,
                "newBookingCount", newCount, "newBookingRevenue", newRevenue);
    }

    private Map<String, Object> attendanceJson(LocalDate date) {
        final List<Object> items = new ArrayList<>();
        final List<Long> movieIds = new ArrayList<>(movies.keySet());
        for (Show show : shows.values()) {
            if (!show.start.toLocalDate().equals(date)) {
                continue;
            }
            int purchased = 0, reserved = 0;
            for (PurchaseEntry purchase : purchases.values()) {
                if (purchase.show == show && !purchase.canceled) {
                    if (purchase.bought) {
                        purchased += purchase.seats.size();
                    } else {
                        reserved += purchase.seats.size();
                    }
                }
            }
            items.add(obj("movieName", show.movie.title, "movieIndex", movieIds.indexOf(show.movie.id),
                    "theatreName", show.theatreName, "time", show.start.toLocalDateTime().toString(),
                    "purchased", purchased, "reserved", reserved, "weekAtTheatre", show.movie.weekAtTheater, "threeD", show.threeD));
        }
        return obj("items", items);
    }

    // ------------------------------------------------------------------------------------------
    // JSON documents (field names as in the models)
    // ------------------------------------------------------------------------------------------

    private List<Object> moviesJson() {
        final List<Object> list = new ArrayList<>();
        int index = 0;
        for (MovieEntry movie : movies.values()) {
            final List<Object> performances = new ArrayList<>();
            for (Show show : movie.shows) {
                performances.add(performanceJson(show));
            }
            final Map<String, Object> json = obj("id", movie.id, "orderIndex", index++, "weekAtTheater", movie.weekAtTheater,
                    "length", movie.length, "title", movie.title, "teaser", movie.teaser, "description", movie.teaser,
                    "urlAmbient", pictureUrl(movie), "urlPoster", pictureUrl(movie), "urlTrailer", movie.trailer, "performances", performances);
            list.add(json);
        }
        return list;
    }

    private Map<String, Object> performanceJson(Show show) {
        final List<Object> attributes = new ArrayList<>();
        if (show.threeD) {
            attributes.add(obj("id", 1, "name", "3D"));
        }
        int free = 0;
        for (SeatEntry seat : show.seats) {
            free += seat.holder == null ? 1 : 0;
        }
        return obj("id", show.id, "startTime", show.start.toString(), "theatreId", show.theatreName, "theatreName", show.theatreName,
                "type", "ASSIGNED", "attributes", attributes, "freeSeats", free);
    }

    private Map<String, Object> singlePerformanceJson(Show show) {
        final Map<String, Object> json = performanceJson(show);
        json.put("seatTypes", seatTypesJson(show));
        json.put("reservable", reservable(show));
        json.put("purchasable", now().isBefore(show.start));
        json.put("reservationLimit", RESERVATION_LIMIT);
        return json;
    }

    /**
     * Free seats per seat type: reservable until reservations close, purchaseable until the start.
     */
    private Map<String, Object> seatTypesJson(Show show) {
        final Map<String, Object> json = new HashMap<>();
        for (SeatTypeEntry type : seatTypes.values()) {
            int free = 0;
            for (SeatEntry seat : show.seats) {
                free += seat.holder == null && seat.seatTypeId.equals(type.id) ? 1 : 0;
            }
            final Map<String, Object> groups = new HashMap<>();
            for (Map.Entry<String, Object[]> group : type.priceGroups.entrySet()) {
                groups.put(group.getKey(), obj("id", seatTypes.containsKey(group.getKey()) ? type.id : group.getKey(), "name", group.getValue()[0], "price", group.getValue()[1]));
            }
            json.put(type.id, obj("id", type.id, "name", type.name, "priceGroups", groups,
                    "reservable", reservable(show) ? free : 0, "purchaseable", now().isBefore(show.start) ? free : 0));
        }
        return json;
    }

    private Map<String, Object> holdJson(Hold hold) {
        final Map<String, Object> counts = new HashMap<>();
        for (String key : keys(hold.counts)) {
            counts.put(key, hold.counts.get(key, 0));
        }
        return obj("reservationName", hold.name, "movieTitle", hold.show.movie.title, "moviePosterUrl", pictureUrl(hold.show.movie),
                "performance", performanceJson(hold.show), "seats", seatsJson(hold.seats, hold.priceGroups, null), "seatTypes", seatTypesJson(hold.show),
                "ticketCounts", obj("counts", counts),
                "priceInfo", obj("ticketPrice", hold.ticketPrice(), "amount", hold.ticketPrice(), "fee", hold.fee(),
                        "total", hold.ticketPrice() + hold.fee(), "feeType", "FEE_POSITIVE"),
                "reservationDeadline", hold.deadline.toString(), "bought", false);
    }

    private List<Object> seatsJson(List<SeatEntry> seats, Map<String, String> priceGroups, PurchaseEntry purchase) {
        final List<Object> list = new ArrayList<>();
        for (SeatEntry seat : seats) {
            list.add(obj("id", seat.id, "name", "Reihe " + seat.row + ", Platz " + seat.number, "row", seat.row, "number", seat.number,
                    "ticketId", purchase != null ? ticketId(purchase, seat) : null, "seatTypeId", seat.seatTypeId,
                    "priceGroupId", priceGroups.get(seat.id), "concession", true,
                    "concessionOption", seat.delivery ? "SEAT_DELIVERY" : "FASTLANE"));
        }
        return list;
    }

    private Map<String, Object> cartJson(CartEntry cart) {
        final Map<String, Object> response = obj("success", cart.paid, "method", cart.type.name());
        if (cart.purchase != null) {
            response.put("ticketId", cart.purchase.id);
            response.put("cancelUrl", cancelUrl(cart.purchase));
            response.put("seats", seatsJson(cart.purchase.seats, cart.purchase.priceGroups, cart.purchase));
        }
        if (cart.card != null) {
            response.put("balance", cart.card.balance);
        }
        final List<Object> items = new ArrayList<>();
        items.add(obj("type", cart.itemType.name(), "response", response));
        return obj("cartId", cart.id, "items", items);
    }

    private Map<String, Object> paymentJson(CartEntry cart) {
        return obj("cartId", cart.id, "paymentUrl", baseUrl() + "pay/" + cart.id);
    }

    /**
     * A purchase past its cancel end has no cancel url: it can only be deleted from the list.
     */
    private List<Object> purchasesJson(UserEntry user) {
        final List<Object> list = new ArrayList<>();
        for (PurchaseEntry purchase : purchases.values()) {
            if (purchase.user == user && !purchase.canceled) {
                list.add(obj("id", purchase.id, "orderTime", purchase.orderTime.toString(), "bought", purchase.bought,
                        "reservationName", purchase.reservationName, "cancelUrl", now().isBefore(cancelEnd(purchase.show)) ? cancelUrl(purchase) : null,
                        "cancelEnd", cancelEnd(purchase.show).toString(), "movieTitle", purchase.show.movie.title,
                        "moviePosterUrl", pictureUrl(purchase.show.movie), "movieLength", purchase.show.movie.length,
                        "performanceId", purchase.show.id, "performanceStart", purchase.show.start.toString(),
                        "performanceType", "ASSIGNED", "theatreName", purchase.show.theatreName,
                        "seats", seatsJson(purchase.seats, purchase.priceGroups, purchase), "price", purchase.price, "method", purchase.method.name(),
                        "ticketId", purchase.id, "userId", user.userId));
            }
        }
        for (VoucherPurchase purchase : voucherPurchases) {
            if (purchase.user == user) {
                list.add(obj("id", purchase.id, "orderTime", purchase.orderTime.toString(), "bought", true,
                        "reservationName", purchase.voucher.code, "voucher", voucherJson(purchase.voucher)));
            }
        }
        return list;
    }

    private Map<String, Object> userJson(UserEntry user) {
        return obj("userId", user.userId, "email", user.email, "userName", user.userName, "apiKey", user.apiKey,
                "guest", false, "emailUnconfirmed", !user.emailConfirmed, "cardId", user.cardId, "cardDiscountLimit", user.cardDiscountLimit);
    }

    private static Map<String, Object> voucherJson(VoucherEntry voucher) {
        return obj("voucherId", voucher.code, "amount", voucher.amount, "validType", true);
    }

    private static Map<String, Object> cardJson(CardEntry card) {
        return obj("cardId", card.cardId, "balance", card.balance, "discountPercent", card.discountPercent);
    }

    // ------------------------------------------------------------------------------------------
    // Lookups
    // ------------------------------------------------------------------------------------------

    private UserEntry user(String apiKey) {
        for (UserEntry user : users.values()) {
            if (user.apiKey.equals(apiKey)) {
                return user;
            }
        }
        throw new Fail(401, "NOT_SIGNED_IN", "Unknown or missing api key");
    }

    private Show show(String id) {
        final Show show = shows.get(id);
        if (show == null) {
            throw new Fail(404, "PERFORMANCE_NOT_FOUND", "Unknown performance");
        }
        return show;
    }

    private Hold existingHold(String name) {
        final Hold hold = holds.get(name);
        if (hold == null) {
            throw new Fail(404, "RESERVATION_NOT_FOUND", "The reservation has expired or does not exist");
        }
        return hold;
    }

    private CartEntry cart(String id) {
        final CartEntry cart = carts.get(id);
        if (cart == null) {
            throw new Fail(404, "CART_NOT_FOUND", "Unknown cart");
        }
        return cart;
    }

    private PurchaseEntry purchase(String id) {
        final PurchaseEntry purchase = purchases.get(id);
        if (purchase == null) {
            throw new Fail(404, "PURCHASE_NOT_FOUND", "Unknown purchase");
        }
        return purchase;
    }

    private VoucherEntry voucher(String code) {
        final VoucherEntry voucher = code != null ? vouchers.get(code) : null;
        if (voucher == null) {
            throw new Fail(404, "VOUCHER_NOT_FOUND", "Unknown voucher");
        }
        return voucher;
    }

    private CardEntry ownCard(UserEntry user) {
        if (user.cardId == null) {
            throw new Fail(404, "NO_CUSTOMER_CARD", "No customer card attached");
        }
        return cards.get(user.cardId);
    }

    private SeatTypeEntry seatTypeWithPriceGroup(String priceGroupId) {
        for (SeatTypeEntry type : seatTypes.values()) {
            if (type.priceGroups.containsKey(priceGroupId)) {
                return type;
            }
        }
        throw new Fail(400, "PRICE_GROUP_NOT_FOUND", "Unknown price group " + priceGroupId);
    }

    private static List<String> keys(TicketCounts counts) {
        final List<String> keys = new ArrayList<>();
        final Map<String, Object> json = map(Json.to(counts));
        if (json.get("counts") instanceof Map) {
            for (Object key : ((Map<?, ?>) json.get("counts")).keySet()) {
                keys.add(String.valueOf(key));
            }
        }
        return keys;
    }

    private boolean reservable(Show show) {
        return now().isBefore(show.start.minusMinutes(RESERVATION_CLOSE_MINUTES));
    }

    private static ZonedDateTime cancelEnd(Show show) {
        return show.start.minusMinutes(RESERVATION_CLOSE_MINUTES);
    }

    private String cancelUrl(PurchaseEntry purchase) {
        return baseUrl() + "purchases/" + purchase.id + "/cancel";
    }

    private static String ticketId(PurchaseEntry purchase, SeatEntry seat) {
        return purchase.id + "-" + seat.id;
    }

    private String pictureUrl(MovieEntry movie) {
        return baseUrl() + "images/movie-" + movie.id + ".png";
    }

    /**
     * A plain placeholder picture in a colour of its own per movie.
     */
    private Answer picture(long movieId) {
        final BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((movieId * 0.29f) % 1f, 0.6f, 0.7f));
        g.fillRect(0, 0, 640, 360);
        g.dispose();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Answer(200, "image/png", out.toByteArray(), null);
    }

    private static ZonedDateTime now() {
        return ZonedDateTime.now(ZONE);
    }

    // ------------------------------------------------------------------------------------------
    // Plumbing
    // ------------------------------------------------------------------------------------------

    private static Map<String, Object> obj(Object... keysAndValues) {
        final Map<String, Object> json = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(String body) {
        final Object json = body.isEmpty() ? null : Json.from(body, Object.class);
        if (!(json instanceof Map)) {
            throw new Fail(400, "BAD_REQUEST", "A JSON object was expected");
        }
        return (Map<String, Object>) json;
    }

    private static Map<String, String> query(String raw) {
        final Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                try {
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new Fail(400, "BAD_REQUEST", "Bad query");
                }
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String money(float amount) {
        return String.format(Locale.GERMANY, "%.2f €", amount);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Answer(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        static Answer json(int status, Object json) {
            return new Answer(status, "application/json; charset=utf-8", Json.to(json).getBytes(StandardCharsets.UTF_8), null);
        }

        static Answer html(int status, String content) {
            final String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + content + "</body></html>";
            return new Answer(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
        }

        static Answer redirect(String location) {
            return new Answer(302, "text/plain", new byte[0], location);
        }
    }

    private static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class MovieEntry {
        long id;
        String title;
        String teaser;
        int length;
        int weekAtTheater;
        String trailer;
        final List<Show> shows = new ArrayList<>();
    }

    private static final class Show {
        String id;
        MovieEntry movie;
        ZonedDateTime start;
        String theatreName;
        boolean threeD;
        final List<SeatEntry> seats = new ArrayList<>();
    }

    private static final class SeatEntry {
        String id;
        String row;
        String number;
        String seatTypeId;
        boolean delivery;
        /** Name of the reservation or id of the purchase holding the seat; null when free. */
        String holder;
    }

    private static final class SeatTypeEntry {
        final String id;
        final String name;
        /** Price group id to {name, price}. */
        final Map<String, Object[]> priceGroups = new LinkedHashMap<>();

        SeatTypeEntry(String id, String name, String[][] groups) {
            this.id = id;
            this.name = name;
            for (String[] group : groups) {
                priceGroups.put(group[0], new Object[]{group[1], Float.parseFloat(group[2])});
            }
        }
    }

    private final class Hold {
        String name;
        Show show;
        TicketCounts counts;
        ZonedDateTime deadline;
        final List<SeatEntry> seats = new ArrayList<>();
        final Map<String, String> priceGroups = new HashMap<>();

        float price(SeatEntry seat) {
            return (Float) seatTypes.get(seat.seatTypeId).priceGroups.get(priceGroups.get(seat.id))[1];
        }

        float ticketPrice() {
            float sum = 0f;
            for (SeatEntry seat : seats) {
                sum += price(seat);
            }
            return sum;
        }

        float fee() {
            return FEE_PER_SEAT * seats.size();
        }
    }

    private static final class UserEntry {
        long userId;
        String email;
        String password;
        String userName;
        String apiKey;
        String verifyToken;
        boolean emailConfirmed;
        int verificationMails;
        String cardId;
        int cardDiscountLimit = 2;
    }

    private static final class VoucherEntry {
        String code;
        float amount;
    }

    private static final class VoucherPurchase {
        String id;
        UserEntry user;
        VoucherEntry voucher;
        LocalDateTime orderTime;
    }

    private static final class CardEntry {
        String cardId;
        String pin;
        float balance;
        float discountPercent;
        UserEntry owner;
    }

    private static final class CartEntry {
        String id;
        UserEntry user;
        CartType type;
        CartItemType itemType;
        String successUrl;
        String failureUrl;
        Hold hold;
        CardEntry card;
        float deposit;
        VoucherEntry voucher;
        float voucherPart;
        float amount;
        boolean paid;
        boolean failed;
        PurchaseEntry purchase;
    }

    private static final class PurchaseEntry {
        String id;
        UserEntry user;
        Show show;
        List<SeatEntry> seats;
        Map<String, String> priceGroups;
        String reservationName;
        boolean bought;
        boolean canceled;
        CartType method;
        float price;
        LocalDateTime orderTime;
        VoucherEntry voucher;
        CardEntry card;
    }
}
