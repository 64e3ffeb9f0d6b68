/*
 * Drives the car box Wi-Fi connect screen, which shows one of two pages held in ViewStubs: an
 * enable page listing scanned networks with a connect button, and a disable page prompting the
 * user to turn Wi-Fi on. Each page is inflated lazily on the first call to enableWifiView or
 * disableWifiView, kept in its own nested holder, and afterwards only toggled in visibility.
 * Caller listeners are stored in fields and read at click time, so they may be set before or after
 * the pages exist. Setters that touch the enable page do nothing until it has been inflated.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.DefaultWifiResultInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.widget.button.ConnectCarBoxButton;
import com.zendador.cloud.platform.strategy.technician.widget.button.WifiHandleButton;

import java.io.File;
import java.util.List;

public class DefaultCarBoxWifiConnectFragment$ViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_wifi_connect;

    public final ViewStub enableViewStub;
    public final ViewStub disableViewStub;

    private ConnectCarBoxButton.ConnectCarBoxListener mConnectCarBoxListener;
    private WifiHandleButton.WifiHandleListener mWifiHandleListener;
    private ExecuteConsumer<WifiResultInfoEntity> mWifiSelectedConsumer;

    private EnableViewHolder mEnableViewHolder;
    private DisableViewHolder mDisableViewHolder;

    public DefaultCarBoxWifiConnectFragment$ViewHolder(View $view) {
        super($view);
        enableViewStub = $view.findViewById(R.id.wifi_enable_viewStub);
        disableViewStub = $view.findViewById(R.id.wifi_disable_viewStub);
    }

    public void enableWifiView() {
        disableViewStub.setVisibility(View.GONE);
        // First call inflates the stub, which replaces it in the hierarchy; later calls only set
        // the stub visible, which after inflation applies to the inflated page.
        if (mEnableViewHolder == null) {
            enableViewStub.setLayoutResource(EnableViewHolder.LAYOUT_ID);
            View firstView = enableViewStub.inflate();
            // The lambda refers to mEnableViewHolder, which is assigned once the constructor
            // returns; it only runs on a later list tap, so the field is set by then. Before
            // forwarding, both connecting and further selection are switched off, so one tap
            // yields one consumer call until the caller re-enables them.
            mEnableViewHolder = new EnableViewHolder(firstView, wifiEntity -> {
                mEnableViewHolder.setEnableConnection(false);
                mEnableViewHolder.setEnableSelectWifi(false);
                if (mWifiSelectedConsumer != null) {
                    mWifiSelectedConsumer.accept(wifiEntity);
                }
            });

            // Without a connect listener the click falls back to resetting the enable page.
            mEnableViewHolder.connectCarBoxButton.setConnectCarBoxListener(view -> {
                if (mConnectCarBoxListener != null) {
                    mConnectCarBoxListener.onConnect(view);
                } else {
                    mEnableViewHolder.resetUi();
                }
            });
        } else {
            enableViewStub.setVisibility(View.VISIBLE);
        }
        // Runs on every show, first or repeated, clearing the tips text, resetting the button and
        // emptying the network list, so networks appear again only after the next
        // setWifiScanResults.
        mEnableViewHolder.resetUi();
    }

    public void disableWifiView() {
        enableViewStub.setVisibility(View.GONE);
        if (mDisableViewHolder == null) {
            disableViewStub.setLayoutResource(DisableViewHolder.LAYOUT_ID);
            View firstView = disableViewStub.inflate();
            mDisableViewHolder = new DisableViewHolder(firstView);
            // The animation starts before the caller is told; with no listener resetUi follows
            // straight away.
            mDisableViewHolder.wifiHandleButton.setWifiHandleListener(view -> {
                mDisableViewHolder.startAnim();
                if (mWifiHandleListener != null) {
                    mWifiHandleListener.onOpenWifi(view);
                } else {
                    mDisableViewHolder.resetUi();
                }
            });

            // Tapping the guide image forwards to the same listener as the button but does not
            // start the animation.
            mDisableViewHolder.enableGuideImage.setOnClickListener(view -> {
                if (mWifiHandleListener != null) {
                    mWifiHandleListener.onOpenWifi(view);
                }
            });
        } else {
            disableViewStub.setVisibility(View.VISIBLE);
        }
        mDisableViewHolder.resetUi();
    }

    public void setConnectCarBoxListener(ConnectCarBoxButton.ConnectCarBoxListener listener) {
        mConnectCarBoxListener = listener;
    }

    public void setWifiHandleListener(WifiHandleButton.WifiHandleListener listener) {
        mWifiHandleListener = listener;
    }

    public void setWifiSelectedConsumer(ExecuteConsumer<WifiResultInfoEntity> consumer) {
        mWifiSelectedConsumer = consumer;
    }

    /**
     * Before the enable page exists this is a no-op. A non-null info writes the raw SSID into the
     * tips text, which Android reports in double quotes for UTF-8 names; this path skips the
     * formatted success label and button visibility handled by EnableViewHolder.setConnectionInfo.
     */
    public void setConnectionInfo(WifiInfo wifiInfo) {
        if (mEnableViewHolder == null) {
            return;
        }

        if (wifiInfo == null) {
            mEnableViewHolder.wifiEnableTips.setText(null);
            return;
        }
        String wifiName = wifiInfo.getSSID();
        mEnableViewHolder.wifiEnableTips.setText(wifiName);
    }

    public void setWifiScanResults(List<WifiResultInfoEntity> entities) {
        if (mEnableViewHolder == null) {
            return;
        }
        mEnableViewHolder.setScanResults(entities);
    }

    public void setEnableConnection(boolean enable) {
        if (mEnableViewHolder == null) {
            return;
        }
        mEnableViewHolder.setEnableConnection(enable);
    }

    public void setEnableSelectWifi(boolean enable) {
        if (mEnableViewHolder == null) {
            return;
        }
        mEnableViewHolder.setEnableSelectWifi(enable);
    }

    /**
     * Holds the enable page; the connect button starts GONE and is later switched only between
     * VISIBLE and INVISIBLE, and list taps are gated by enableSelectWifi.
     */
    public static class EnableViewHolder extends com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder {

        public static final int LAYOUT_ID = R.layout.page_default_car_box_connect_wifi_enable;

        public final TextView wifiEnableTips;
        public final ConnectCarBoxButton connectCarBoxButton;
        public final RecyclerView wifiListRecyclerView;
        private DefaultWifiResultInfoAdapter adapter;

        private boolean enableWifiConnection = false;
        private boolean enableSelectWifi = true;

        public EnableViewHolder(View $view, ExecuteConsumer<WifiResultInfoEntity> wifiSelectedConsumer) {
            super($view);
            wifiEnableTips = $view.findViewById(R.id.wifi_enable_tips);
            connectCarBoxButton = $view.findViewById(R.id.connectCarBoxButton);
            wifiListRecyclerView = $view.findViewById(R.id.wifi_list_recyclerView);

            connectCarBoxButton.setVisibility(View.GONE);

            // The gate is closed before anything else, so rapid repeated taps reach the consumer
            // once; it stays closed until setEnableSelectWifi(true).
            adapter = new DefaultWifiResultInfoAdapter(entity -> {
                if (!enableSelectWifi) {
                    return;
                }
                enableSelectWifi = false;

                // Any exception from marking the entry is ignored so the consumer still receives
                // the tapped entity.
                try {
                    adapter.updateConnectionStatus(entity);
                } catch (Exception e) {
                }

                if (wifiSelectedConsumer != null) {
                    wifiSelectedConsumer.accept(entity);
                }
            });

            wifiListRecyclerView.setHasFixedSize(true);
            wifiListRecyclerView.setLayoutManager(new LinearLayoutManager($context()));
            wifiListRecyclerView.addItemDecoration(new DividerItemDecoration($context(), DividerItemDecoration.VERTICAL));
            wifiListRecyclerView.setAdapter(adapter);
        }

        /**
         * Passing null hides the button as INVISIBLE and clears the tips, then the button's own
         * state and the adapter's rows are cleared.
         */
        public void resetUi() {
            setConnectionInfo(null);

            connectCarBoxButton.reset();

            adapter.clear();
        }

        public void setEnableConnection(boolean enable) {
            enableWifiConnection = enable;
            // INVISIBLE rather than GONE keeps the button's space in the layout while hidden.
            connectCarBoxButton.setVisibility(enableWifiConnection ? View.VISIBLE : View.INVISIBLE);
        }

        public void setEnableSelectWifi(boolean enable) {
            enableSelectWifi = enable;
            // The net effect only ever hides: a VISIBLE button becomes INVISIBLE when selection is
            // disabled, an INVISIBLE one stays so, and GONE is left alone; for example VISIBLE
            // with enable false gives INVISIBLE.
            int visibility = connectCarBoxButton.getVisibility();
            if ((visibility == View.INVISIBLE && enableSelectWifi) || (visibility == View.VISIBLE && !enableSelectWifi)) {
                connectCarBoxButton.setVisibility(View.INVISIBLE);
            }
        }

        public void setConnectionInfo(String wifiName) {
            // A null or empty name hides the button; otherwise the name is inserted into the
            // success string resource.
            if (wifiName == null || wifiName.isEmpty()) {
                connectCarBoxButton.setVisibility(View.INVISIBLE);

                wifiEnableTips.setText(null);
            } else {
                String tempStr = $context().getString(R.string.wifi_connect_label_wifi_connect_success, wifiName);
                wifiEnableTips.setText(tempStr);
            }
        }

        public void setScanResults(List<WifiResultInfoEntity> entities) {
            adapter.set(entities);
        }
    }

    /**
     * Holds the disable page, choosing at construction between a default guide (static image,
     * animation and Wi-Fi button) and an image guide layout.
     */
    public static class DisableViewHolder extends com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder {

        public static final int LAYOUT_ID = R.layout.page_default_car_box_connect_wifi_disable;

        public final LinearLayout defaultGuideLayout;
        public final ImageView wifiDisabledImage;
        public final View wifiEnableAnimation;
        protected AnimationDrawable wifiEnableAnimationDrawable;
        public final WifiHandleButton wifiHandleButton;
        public final LinearLayout enableGuideLayout;
        public final ImageView enableGuideImage;

        boolean isUseDefaultGuide = true;

        public DisableViewHolder(View $view) {
            super($view);
            defaultGuideLayout = $view.findViewById(R.id.default_guide_layout);
            wifiDisabledImage = $view.findViewById(R.id.wifi_disabled_image);
            wifiEnableAnimation = $view.findViewById(R.id.wifi_enable_animation);
            wifiHandleButton = $view.findViewById(R.id.wifiHandleButton);
            enableGuideLayout = $view.findViewById(R.id.enable_guide_layout);
            enableGuideImage = $view.findViewById(R.id.wifi_enable_guide_imageView);

            // A stored guide image is used only when its path names an existing regular file,
            // loaded through Glide.
            GuideInfoEntity guideInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.class);
            if (guideInfoEntity != null) {
                String localUrl = guideInfoEntity.getWifiGuidanceImg();
                File file = new File(localUrl);
                if (file.exists() && file.isFile()) {
                    isUseDefaultGuide = false;
                    Glide.with($context()).load(file).into(enableGuideImage);
                }
            }
            // Otherwise the bundled guide drawable is loaded; both branches leave
            // isUseDefaultGuide false, so the check below shows the image guide layout and hides
            // the default one.
            if (isUseDefaultGuide) {
                isUseDefaultGuide = false;
                Glide.with($context()).load(R.drawable.guide_wifi_open).into(enableGuideImage);
            }
            if (isUseDefaultGuide) {
                defaultGuideLayout.setVisibility(View.VISIBLE);
                enableGuideLayout.setVisibility(View.GONE);
            } else {
                defaultGuideLayout.setVisibility(View.GONE);
                enableGuideLayout.setVisibility(View.VISIBLE);
            }

            resetUi();
        }

        /**
         * In default-guide mode, restores the static image, hides the animation view, resets the
         * button and stops the animation; otherwise returns at once.
         */
        public void resetUi() {
            if (!isUseDefaultGuide) return;

            wifiDisabledImage.setVisibility(View.VISIBLE);
            wifiEnableAnimation.setVisibility(View.INVISIBLE);

            wifiHandleButton.reset();

            stopAnim();
        }

        public void startAnim() {
            wifiDisabledImage.setVisibility(View.INVISIBLE);
            wifiEnableAnimation.setVisibility(View.VISIBLE);

            // The animation view's background must be an AnimationDrawable; it is fetched once and
            // reused until stopAnim drops it.
            if (wifiEnableAnimationDrawable == null) {
                wifiEnableAnimationDrawable = (AnimationDrawable) wifiEnableAnimation.getBackground();
            }
            wifiEnableAnimationDrawable.start();
        }

        public void stopAnim() {
            if (wifiEnableAnimationDrawable != null) {
                wifiEnableAnimationDrawable.stop();
            }
            // Dropping the reference makes the next startAnim fetch the background again.
            wifiEnableAnimationDrawable = null;
        }
    }

}
