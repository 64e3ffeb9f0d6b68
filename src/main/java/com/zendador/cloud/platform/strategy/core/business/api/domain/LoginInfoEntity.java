package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;

/**
 * The credentials the user signed in with, as the service API's login entity, plus kick, which
 * asks the server to sign out the user's other clients. Kept in a table, one row a user.
 */
@Table("login_info_")
public class LoginInfoEntity extends com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntity {
    public Boolean kick;
}
