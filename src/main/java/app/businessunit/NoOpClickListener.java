/*
 * Click listener with a single action picked by clickId. Every id other than 0 and 1 passes the
 * clicked view to one static call.
 */
package app.businessunit;

import android.view.View;

/**
 * Click listener with no target. Ids 0 and 1 do nothing.
 */
public final class NoOpClickListener
    implements View.OnClickListener {

    public final int clickId;

    public NoOpClickListener(int clickId) {
        this.clickId = clickId;
    }

    @Override
    public final void onClick(View view) {
        switch (clickId) {
            default: {
                // Negative ids and every id from 2 upward land here.
                sdk.pendo.io.z8.a_2.b(view);
                return;
            }
            case 1: {
                return;
            }
            case 0: {
                return;
            }
        }
    }
}
