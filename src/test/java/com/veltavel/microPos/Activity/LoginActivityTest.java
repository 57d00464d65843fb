/*
 * Signs in through LoginActivity's fields and button against the BackendServer started by
 * AppTestSupport. Each test checks what gets stored, which toast appears and whether the screen
 * closes.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserSharedpreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestSupport {
    private LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void goodLoginStoresUserAndStoreAndCloses() {
        LoginActivity activity = login("admin", "123456");
        // Finishing marks a completed sign-in. The user and store ids are read back through
        // MicroApplication, and the logo through UserSharedpreferences.
        waitFor(activity::isFinishing);
        assertEquals("u1", MicroApplication.getUserId_2());
        assertEquals("s1", MicroApplication.getStoreId());
        assertEquals("http://localhost:18080/logo/s1.png", UserSharedpreferences.getUserStoreLogo(app));
    }

    @Test
    public void refusedLoginToastsServerMessage() {
        LoginActivity activity = login("admin", "wrong");
        // baseDialog closing marks the end of the request; the toast then carries the message the
        // server returned.
        waitFor(() -> !activity.baseDialog.isShowing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", MicroApplication.getUserId_2());
    }

    @Test
    public void emptyFieldToastsAndSendsNothing() {
        LoginActivity activity = login("admin", "");
        // Empty input is rejected before any request starts, so the toast is already set right
        // after the click and baseDialog never shows.
        assertEquals(app.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.baseDialog.isShowing());
    }
}
