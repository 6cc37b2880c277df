/*
 * Debounces typing. onTextChanged cancels any pending timer, and afterTextChanged, which the
 * TextWatcher contract calls after it, starts a new Timer that runs DebounceTimerTask with the
 * editable one second later. The task therefore runs only after a one-second pause in typing.
 */
package app.businessunit;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualavia.em.utils.GenericActivity;
import app.search.DebounceTimerTask;

import java.util.Timer;

public final class SearchTextWatcher
implements TextWatcher {

public final int watcherId;
public final GenericActivity activity;

public Timer searchTimer;

public SearchTextWatcher(GenericActivity genericActivity, int watcherId) {
    this.watcherId = watcherId;
    this.activity = genericActivity;
}

@Override
public final void afterTextChanged(Editable editable) {
    // A cancelled java.util.Timer cannot schedule again, so every edit needs a new one. The task
    // runs on the timer's own thread, not the UI thread.
    searchTimer = new Timer();
    searchTimer.schedule(new DebounceTimerTask(this, editable), 1000L);
}

@Override
public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
}

@Override
public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    // Null before the first edit, so there is nothing to cancel then.
    Timer timer = searchTimer;
    if (timer != null) {
        timer.cancel();
    }
}
}
