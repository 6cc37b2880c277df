/*
 * Shows the forgot-password screen. It reports a Pendo page event tagged with the environment
 * string, then inflates the layout and wires the toolbar's navigation button.
 */
package com.qualavia.em.ui.password;

import app.businessunit.ClickHandler;

import android.os.Bundle;

import com.qualavia.em.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.HashMap;

import sdk.pendo.io.Pendo;

public final class ForgotPasswordActivity extends Hilt_ForgotPasswordActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("sc_mobile_environment", getString(R.string.environment));
        Pendo.track("Forgot_Password_Page", properties);
        // The layout must be set before findViewById, or the toolbar lookup would find nothing.
        setContentView(R.layout.activity_forgot_password);
        ((MaterialToolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new ClickHandler(this, 8));
    }
}
