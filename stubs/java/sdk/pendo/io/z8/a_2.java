package sdk.pendo.io.z8;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Pendo SDK's click tracking, which no registry serves: the click is written to
 * the log instead of being sent to Pendo.
 */
public final class a_2 {
    private a_2() {
    }

    public static void b(View view) {
        Log.i("Pendo", "click on " + view);
    }
}
