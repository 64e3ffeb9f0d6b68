/*
 * Update options for the combined protocol-config and database package. createParams builds the
 * query string, sending a fixed beta type code in place of the update type's own code when beta is
 * enabled. The local version name comes from the connected box on each call, and the version code
 * is that name's hash.
 */
package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.VersionInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateType;

/**
 * 配置文件包 <P>
 *     1、通讯协议<P>
 *     2、库表 <P>
 */
public class ProtocolConfigDataBaseUpdateOptions extends DefaultUpdateOptions {
    /**
     * Value sent as "type" for beta requests of this package.
     */
    public static final int ProtocolConfigDataBaseBetaType = 10;

    public ProtocolConfigDataBaseUpdateOptions(Context context, boolean isProtocolConfigDataBaseBeta) {
        super(context, UpdateType.ProtocolConfigDataBase,isProtocolConfigDataBaseBeta);
    }

    @Override
    public int getLocalVersionCode() {
        // Hashes the name, so every call queries the box again.
        return getLocalVersionName().hashCode();
    }

    @Override
    protected String createParams(String customer, UpdateType updateType) {
        StringBuilder builder = new StringBuilder();
        builder.append("customer");
        builder.append("=");
        builder.append(customer);

        //测试版的配置文件
        if(updateType == UpdateType.ProtocolConfigDataBase&&isProtocolConfigDataBaseBeta()){
            builder.append("&");
            builder.append("type");
            builder.append("=");
            builder.append(ProtocolConfigDataBaseBetaType);
        }else {
            builder.append("&");
            builder.append("type");
            builder.append("=");
            builder.append(updateType.getType());
        }
        return builder.toString();
    }

    @Override
    public String getLocalVersionName() {
        CarBoxManager carBoxManager = CarBoxManager.getInstance();
        // Asks the connected box for its config version through execute().
        VersionInfoEntity versionInfoEntity = carBoxManager.getAssistantAction().getConfigVersion().execute();
        return versionInfoEntity.versionName;
    }
}
