package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class IntentHelper {
    private static final String PREFS_NAME = "FEEDBACK_PREF";
    private static final String KEY_SENT_COUNT = "FEEDBACK_SENT_COUNT";

    private IntentHelper() {
    }

    /**
     * Opens the user's mail app on a new feedback mail to email with the given subject, as long as
     * the app has opened one to that address fewer than maxTimes times so far. Returns true when the mail was
     * opened now, false when the limit was already reached or no mail app could take it.
     */
    public static boolean sendFeedback(Context context, int maxTimes, String email, String subject) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The count is kept per address, so each address has its own limit. A maxTimes of 0 or
        // less never opens a mail.
        int sentCount = prefs.getInt(KEY_SENT_COUNT + email, 0);
        if (sentCount >= maxTimes) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        // Counted only after startActivity succeeds, so a missing mail app does not use up a try.
        // apply writes in the background.
        prefs.edit().putInt(KEY_SENT_COUNT + email, sentCount + 1).apply();
        return true;
    }
}
