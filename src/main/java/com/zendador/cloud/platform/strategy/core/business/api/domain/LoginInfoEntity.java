package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;

import java.io.Serializable;

/**
 * The credentials the user signed in with; kick asks the server to sign out the user's other
 * clients.
 */
@Table("login_info_")
public class LoginInfoEntity implements Serializable {
    public String userName;
    public String password;
    public String token;
    public Boolean kick;
}
