/*
 * Holds the login form's account field, password field and button, looked up once by id in the
 * constructor. Registering a listener makes each click read both fields at that moment and pass
 * them on.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.LayoutRes;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * Login form: account, password and the login button, which hands both texts to the listener.
 */
public class DefaultUserLoginViewHolder extends ViewHolder {

    @LayoutRes public static final int LAYOUT_ID = R.layout.fragment_default_user_login;

    public interface OnUserLoginListener {

        void onLogin(String userName, String password);
    }

    public final EditText accountEditText;
    public final EditText passwordEditText;
    public final Button loginButton;

    public DefaultUserLoginViewHolder(View view) {
        super(view);
        accountEditText = view.findViewById(R.id.user_login_account_edit);
        passwordEditText = view.findViewById(R.id.user_login_password_edit);
        loginButton = view.findViewById(R.id.user_login_button);
    }

    public void setUserLoginListener(OnUserLoginListener listener) {
        // The account is trimmed but the password is passed as typed, so spaces in a password are
        // kept; a later call replaces the previous listener, since setOnClickListener holds only
        // one.
        loginButton.setOnClickListener(v -> listener.onLogin(
                accountEditText.getText().toString().trim(),
                passwordEditText.getText().toString()));
    }
}
