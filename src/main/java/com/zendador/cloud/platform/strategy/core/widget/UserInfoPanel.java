/*
 * Shows a user's contact and service-station details in a layout chosen by the app's client type.
 * The constructors inflate either the expert or the technician layout and keep a reference to it.
 * setUserInfo then casts the entity to the matching type and writes each field into the
 * SimpleItemView with the expected id inside that layout. Any other client type leaves the panel
 * empty, and the single-argument setUserInfo then does nothing.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.SimpleItemView;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

public class UserInfoPanel extends BaseFrameLayout{

    View widget_user_info_expert;
    View widget_user_info_technician;

    public UserInfoPanel(Context context) {
        super(context);
        initLayout();
    }

    public UserInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public UserInfoPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout(){
        // Clears existing children so the panel holds only the layout for the current client type.
        removeAllViews();

        ClientType clientType = CommonUtils.getClientType();

        if(clientType == ClientType.Expert){
            setupExpertUserLayout();
        }else if(clientType == ClientType.Technician){
            setupTechnicianUserLayout();
        }
    }

    private void setupExpertUserLayout() {
        // Inflating with a null parent drops the layout root's own layout parameters, so addView
        // gives it default ones.
        this.widget_user_info_expert = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_expert, null);
        addView(this.widget_user_info_expert);
    }

    private void setupTechnicianUserLayout() {
        this.widget_user_info_technician = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_technician, null);
        addView(this.widget_user_info_technician);
    }

    /**
     * The client type is read again here. It must match the one used at construction, since only
     * that layout's field is set.
     */
    public void setUserInfo(IUserInfoEntity userInfo) {
        ClientType clientType = CommonUtils.getClientType();

        if (clientType == ClientType.Expert) {
            // A failed cast, or any other exception from the typed path, falls back to the
            // interface path with the same view. A null entity casts without error and is then
            // ignored.
            try {
                setExpertUserInfo((ExpertUserEntity) userInfo);
            }catch (Exception e){
                setUserInfo(userInfo, widget_user_info_expert);
            }
        } else if (clientType == ClientType.Technician) {
            try {
                setTechnicianUserInfo((TechnicianUserEntity) userInfo);
            }catch (Exception e){
                setUserInfo(userInfo, widget_user_info_technician);
            }
        }
    }

    /**
     * Typed entry points used by the cast in setUserInfo; both end in the same view-filling
     * overload.
     */
    public void setExpertUserInfo(ExpertUserEntity user){
        setUserInfo(user, widget_user_info_expert);
    }

    public void setTechnicianUserInfo(TechnicianUserEntity user){
        setUserInfo(user, widget_user_info_technician);
    }

    /**
     * Writes only to items that exist in the given layout, so each layout can show a subset of the
     * fields. A null user changes nothing.
     */
    public void setUserInfo(IUserInfoEntity user, View view){
        if(user == null){
            return;
        }

        {
            SimpleItemView _userRealName = (SimpleItemView) view.findViewById(R.id.user_real_name_itemView);
            if (_userRealName != null) {
                _userRealName.setItemValue(user.getRealName());
            }

            SimpleItemView _userWechat = (SimpleItemView) view.findViewById(R.id.user_wechat_itemView);
            if (_userWechat != null) {
                _userWechat.setItemValue(user.getWechat());
            }

            SimpleItemView _userPhone = (SimpleItemView) view.findViewById(R.id.user_phone_itemView);
            if (_userPhone != null) {
                _userPhone.setItemValue(user.getPhone());
            }

            SimpleItemView _userEmail = (SimpleItemView) view.findViewById(R.id.user_email_itemView);
            if (_userEmail != null) {
                _userEmail.setItemValue(user.getEmail());
            }
        }

        {
            // Station items are written only when a station is present; otherwise they keep
            // whatever they showed before.
            ServiceStationEntity serviceStationEntity = user.getServiceStation();
            if(serviceStationEntity != null){
                SimpleItemView _userStaticCode = (SimpleItemView) view.findViewById(R.id.user_static_code_itemView);
                if(_userStaticCode != null){
                    _userStaticCode.setItemValue(serviceStationEntity.getCode());
                }

                SimpleItemView _userStaticName = (SimpleItemView) view.findViewById(R.id.user_static_name_itemView);
                if(_userStaticName != null){
                    _userStaticName.setItemValue(serviceStationEntity.getName());
                }

                SimpleItemView _userStaticAddress = (SimpleItemView) view.findViewById(R.id.user_static_address_itemView);
                if(_userStaticAddress != null){
                    _userStaticAddress.setItemValue(serviceStationEntity.getAddress());
                }
            }
        }
    }

}
