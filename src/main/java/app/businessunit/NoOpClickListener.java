package app.businessunit;

import android.view.View;

import com.qualavia.em.ui.businessunit.SwitchAccessModeActivity;
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity;

/**
 * Click listener with no target. Ids 0 and 1 only read a static flag and do nothing visible.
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
            // Any id other than 0 or 1 passes the view to an external SDK call.
            default: {
                sdk.pendo.io.z8.a_2.b(view);
                return;
            }
            case 1: {
                int i = SwitchBusinessUnitActivity.NO_FLAGS;
                return;
            }
            case 0: {
                int i2 = SwitchAccessModeActivity.NO_FLAGS;
                return;
            }
        }
    }
}
