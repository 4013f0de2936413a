package backend;

import com.welmetro.dy.api.Constant;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Test helper: sets a user paid (VIP, balance) in the backend stand-in, which never does so itself. */
public final class Paid {
    private Paid() {
    }

    /** VIP for the given days from now (0 ends it); the app hears of it by CMD 701 and a system notice. */
    public static void setVip(Backend backend, String userid, int days) {
        synchronized (backend) {
            Backend.User u = backend.users.get(userid);
            u.vipEnd = days > 0 ? System.currentTimeMillis() + days * Backend.DAY : 0;
            backend.im(u.id, "cmd", 701, u, "");
            if (days > 0) {
                backend.im(u.id, Constant.D_SYS, 0, null, "恭喜您成为VIP会员，有效期至" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(u.vipEnd));
            }
        }
    }

    /** Sets the bounty balance (the change shows in the balance list). */
    public static void setBalance(Backend backend, String userid, double money) {
        synchronized (backend) {
            Backend.User u = backend.users.get(userid);
            if (money != u.balance) {
                backend.ledger(u, "余额变动", money - u.balance);
            }
            u.balance = money;
        }
    }
}
