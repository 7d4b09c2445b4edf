package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game's sign-in service. An account is reached by its sign-ins, each a login
 * type and an account name in it (a phone number, an email, or the device for the tourist and
 * third-party types); a sign-in nobody has yet makes a new account. Each sign-in gives a token;
 * only the account's latest one is good, so signing in on another device ends the session here,
 * and it lasts the milliseconds of the system property account.tokenLifetimeMs (7 days unset).
 * Accounts keep the game's data by key. A deleted account is kept 15 days, in which signing in to
 * it is refused until the deletion is withdrawn. Answers are JSON: "code" (below), "msg", and
 * "user" ({userId, token, accounts: {type: name}}) or "value".
 */
public class AccountServer {
    public static final int OK = 0;
    public static final int NO_SESSION = 1;
    public static final int TAKEN = 2;
    public static final int BEING_DELETED = 3;
    public static final int REFUSED = 4;
    public static final int NOT_FOUND = 5;
    public static final int EXPIRED = 6;
    private static final long DELETION_DAYS_MS = 15L * 24 * 60 * 60 * 1000;
    private static final long TOKEN_DAYS_MS = 7L * 24 * 60 * 60 * 1000;

    private static final class Account {
        final String userId;
        final Map<String, String> signIns = new LinkedHashMap<>();
        final Map<String, String> data = new HashMap<>();
        String token;
        long tokenExpiresAt;
        long deleteAt;

        Account(String userId) {
            this.userId = userId;
        }
    }

    private static final Map<String, Account> bySignIn = new HashMap<>();
    private static final Map<String, Account> byToken = new HashMap<>();
    private static int lastUserId = 10000;

    public static synchronized String signIn(String type, String name) {
        Account account = bySignIn.get(type + ":" + name);
        if (account != null && account.deleteAt != 0 && System.currentTimeMillis() >= account.deleteAt) {
            for (Map.Entry<String, String> signIn : account.signIns.entrySet()) {
                bySignIn.remove(signIn.getKey() + ":" + signIn.getValue());
            }
            account = null;
        }
        if (account == null) {
            account = new Account(String.valueOf(++lastUserId));
            link(account, type, name);
        } else if (account.deleteAt != 0) {
            return answer(BEING_DELETED, "account being deleted");
        }
        account.token = UUID.randomUUID().toString();
        account.tokenExpiresAt = System.currentTimeMillis() + Long.getLong("account.tokenLifetimeMs", TOKEN_DAYS_MS);
        byToken.put(account.token, account);
        return user(account);
    }

    /** Links another sign-in to the session's account. */
    public static synchronized String bind(String token, String type, String name) {
        Account account = session(token);
        if (account == null || bySignIn.containsKey(type + ":" + name)) {
            return account == null ? noSession(token) : answer(TAKEN, "sign-in belongs to another account");
        }
        link(account, type, name);
        return user(account);
    }

    /** Replaces the account's sign-in of a type (its phone or email) with another. */
    public static synchronized String changeContact(String token, String type, String name) {
        Account account = session(token);
        if (account == null || bySignIn.containsKey(type + ":" + name)) {
            return account == null ? noSession(token) : answer(TAKEN, "sign-in belongs to another account");
        }
        bySignIn.remove(type + ":" + account.signIns.get(type));
        link(account, type, name);
        return user(account);
    }

    /** Unlinks a sign-in; the account's last one stays. */
    public static synchronized String unbind(String token, String type) {
        Account account = session(token);
        if (account == null || account.signIns.size() < 2 || !account.signIns.containsKey(type)) {
            return account == null ? noSession(token) : answer(REFUSED, "cannot unlink " + type);
        }
        bySignIn.remove(type + ":" + account.signIns.remove(type));
        return user(account);
    }

    public static synchronized String put(String token, String key, String value) {
        Account account = session(token);
        if (account == null) {
            return noSession(token);
        }
        account.data.put(key, value);
        return answer(OK, "");
    }

    public static synchronized String get(String token, String key) {
        Account account = session(token);
        if (account == null || !account.data.containsKey(key)) {
            return account == null ? noSession(token) : answer(NOT_FOUND, "no data for " + key);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("value", account.data.get(key));
        return answer.toString();
    }

    public static synchronized void logout(String token) {
        Account account = session(token);
        if (account != null) {
            account.token = null;
        }
    }

    /** Ends the session and deletes the account in 15 days. */
    public static synchronized String requestDeletion(String token) {
        Account account = session(token);
        if (account == null) {
            return noSession(token);
        }
        account.deleteAt = System.currentTimeMillis() + DELETION_DAYS_MS;
        account.token = null;
        return answer(OK, "");
    }

    public static synchronized String withdrawDeletion(String type, String name) {
        Account account = bySignIn.get(type + ":" + name);
        if (account == null) {
            return answer(NOT_FOUND, "no account");
        }
        account.deleteAt = 0;
        return answer(OK, "");
    }

    private static void link(Account account, String type, String name) {
        account.signIns.put(type, name);
        bySignIn.put(type + ":" + name, account);
    }

    /** The account whose latest token this is, expired or not. */
    private static Account holder(String token) {
        Account account = token == null ? null : byToken.get(token);
        return account != null && token.equals(account.token) ? account : null;
    }

    private static Account session(String token) {
        Account account = holder(token);
        return account != null && System.currentTimeMillis() < account.tokenExpiresAt ? account : null;
    }

    private static String noSession(String token) {
        return holder(token) != null ? answer(EXPIRED, "session expired") : answer(NO_SESSION, "not signed in here");
    }

    private static String answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer.toString();
    }

    private static String user(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", account.userId);
        user.addProperty("token", account.token);
        user.add("accounts", new Gson().toJsonTree(account.signIns));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.add("user", user);
        return answer.toString();
    }
}
