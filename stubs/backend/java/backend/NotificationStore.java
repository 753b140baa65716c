package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The notifications of the stand-in backend's accounts, seeded from seed/notifications.json, newest
 * first. Each belongs to one account and is read or unread.
 */
public final class NotificationStore {
    static final class Notif {
        String id;
        String user;
        /** "cart" (an order, which the app offers to rate), "promo" or "info". */
        String tipe;
        String title;
        String body;
        /** A path on the server, such as "img/notif/promo.png", or null. */
        String image;
        /** yyyy-MM-dd HH:mm */
        String waktu;
        /** The order of a "cart" notification, else "". */
        String idcart;
        boolean read;
    }

    final List<Notif> all;

    NotificationStore() {
        all = new ArrayList<>(Seed.<List<Notif>>load("notifications", new TypeToken<List<Notif>>() {}.getType()));
        all.sort(Comparator.comparing((Notif n) -> n.waktu).reversed());
    }

    /** The user's notifications of the type ("all" or empty for every type), newest first. */
    List<Notif> of(String user, String tipe) {
        List<Notif> list = new ArrayList<>();
        for (Notif n : all) {
            if (n.user.equals(user) && (tipe == null || tipe.isEmpty() || tipe.equals("all") || tipe.equals(n.tipe))) {
                list.add(n);
            }
        }
        return list;
    }
}
