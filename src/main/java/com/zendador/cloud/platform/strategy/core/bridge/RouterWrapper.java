package com.zendador.cloud.platform.strategy.core.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 路由封装类
 */
public final class RouterWrapper {

    private Context context;
    private Activity activity;
    private Fragment fragment;
    private androidx.fragment.app.Fragment v4Fragment;
    private String routerName;
    /**
     * Null means no result is requested, and start() then launches from the context.
     */
    private Integer requestCode;
    private Map<String, String> params;

    private RouterWrapper(Builder builder) {
        this.context = builder.context;
        this.activity = builder.activity;
        this.fragment = builder.fragment;
        this.v4Fragment = builder.v4Fragment;
        this.routerName = builder.routerName;
        this.requestCode = builder.requestCode;
        this.params = builder.params;
    }

    public static String getRouterName(Class<? extends Activity> activityClass) {
        // Takes the first value of the RouterName annotation on the class, and gives null when the
        // annotation is absent or its value array is empty.
        String[] routerArray = activityClass.getAnnotation(RouterName.class) == null
                                            ? null
                                            : activityClass.getAnnotation(RouterName.class).value();
        return Check.isEmpty(routerArray) ? null : routerArray[0];
    }

    public static String getRouterUrl(String routerName) {
        return Router.getScheme() + "://" + routerName;
    }

    //region <<<<<<<<<<<<<<<<<<<<<<<<<<<<<< 静态方法 >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    public static boolean startActivity(Context context, String routerName) {
        if (context == null) {
            return false;
        }
        if (routerName == null || routerName.isEmpty()) {
            return false;
        }
        // A name that already starts with the scheme is used as a full URL, and any other name is
        // prefixed, so both forms are accepted.
        if (!routerName.startsWith(Router.getScheme())) {
            routerName = getRouterUrl(routerName);
        }
        return Router.startActivity(context, routerName);
    }

    /**
     * Same checks as startActivity, but the launch goes through the activity so the result comes
     * back under requestCode.
     */
    public static boolean startActivityForResult(Activity activity, String routerName, int requestCode) {
        if (activity == null) {
            return false;
        }
        if (routerName == null || routerName.isEmpty()) {
            return false;
        }
        if (!routerName.startsWith(Router.getScheme())) {
            routerName = getRouterUrl(routerName);
        }
        return Router.startActivityForResult(activity, routerName, requestCode);
    }

    public static boolean startActivityForResult(Fragment fragment, String routerName, int requestCode) {
        if (fragment == null) {
            return false;
        }
        if (routerName == null || routerName.isEmpty()) {
            return false;
        }
        if (!routerName.startsWith(Router.getScheme())) {
            routerName = getRouterUrl(routerName);
        }
        return Router.startActivityForResult(fragment, routerName, requestCode);
    }

    public static boolean startActivityForResult(androidx.fragment.app.Fragment fragment, String routerName, int requestCode) {
        if (fragment == null) {
            return false;
        }
        if (routerName == null || routerName.isEmpty()) {
            return false;
        }
        if (!routerName.startsWith(Router.getScheme())) {
            routerName = getRouterUrl(routerName);
        }
        return Router.startActivityForResult(fragment, routerName, requestCode);
    }
    //endregion


    public static String generateRouterParams(Map<String, String> params) {
        // Expects a non-null map, and an empty map yields an empty string. Entries with a null
        // value are skipped, and values are URL-encoded as UTF-8 in the map's iteration order: for
        // example, one entry name=a b gives ?name=a+b.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = params.keySet();
        int index = 0;
        for (String key : keys) {
            String value = params.get(key);
            if (null != value) {
                if (index == 0) {
                    sb.append('?');
                }
                try {
                    sb.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (index < keys.size() - 1) {
                    sb.append('&');
                }
                index ++;
            }
        }
        return sb.toString();
    }

    //region <<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ParameterBuilder >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    public static class ParameterBuilder {
        private Map<String, String> params;

        private ParameterBuilder() {
            this.params = new HashMap<>();
        }

        public static ParameterBuilder create() {
            return new ParameterBuilder();
        }

        public ParameterBuilder addParam(String key, Object value) {
            if (value == null) {
                // A null value is stored as an empty string, so it still appears in the query as
                // key= rather than being skipped by generateRouterParams.
                params.put(key, "");
            } else {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        public Map<String, String> build() {
            // Returns the builder's own map rather than a copy, so later addParam calls change a
            // map already handed out.
            return this.params;
        }
    }
    //endregion

    //region <<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Builder >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    public static Builder newBuilder(Context context) {
        // Each factory records one launch source, and the activity and fragment variants also fill
        // in the context used when no request code is set.
        return new Builder().setContext(context);
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder().setActivity(activity);
    }

    public static Builder newBuilder(Fragment fragment) {
        return new Builder().setFragment(fragment);
    }

    public static Builder newBuilder(androidx.fragment.app.Fragment fragment) {
        return new Builder().setFragment(fragment);
    }

    public static final class Builder {

        private Context context;
        private Activity activity;
        private Fragment fragment;
        private androidx.fragment.app.Fragment v4Fragment;
        private String routerName;
        private Integer requestCode;
        private Map<String, String> params;
        private ParameterBuilder paramBuilder;

        private Builder() {

        }

        public ParameterBuilder getParamBuilder() {
            return paramBuilder;
        }

        public Builder setParamBuilder(ParameterBuilder paramBuilder) {
            this.paramBuilder = paramBuilder;
            return this;
        }

        protected Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        protected Builder setActivity(Activity activity) {
            this.activity = activity;
            this.context = activity;
            return this;
        }

        protected Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            // The context comes from the fragment's hosting activity at the time the builder is
            // created.
            this.context = fragment.getActivity();
            return this;
        }

        protected Builder setFragment(androidx.fragment.app.Fragment fragment) {
            this.v4Fragment = fragment;
            this.context = fragment.getActivity();
            return this;
        }

        public Builder setRouterName(String routerName) {
            this.routerName = routerName;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RouterWrapper build() {
            // ParameterBuilder values overwrite same-key entries of the map given to setParams,
            // and that map is changed in place. Without a setParams map, the ParameterBuilder's
            // map is used directly.
            if (paramBuilder != null) {
                Map<String, String> p = paramBuilder.build();
                if (params != null) {
                    if (p.size() > 0) {
                        for (Map.Entry<String, String> param : p.entrySet()) {
                            this.params.put(param.getKey(), param.getValue());
                        }
                    }
                } else {
                    this.params = p;
                }
            }
            return new RouterWrapper(this);
        }
    }
    //endregion

    public boolean start() {
        // A missing or empty route name returns false here, before any launch.
        if (Check.isEmpty(this.routerName)) {
            return false;
        }

        String finalName = null;
        if (this.routerName.startsWith(Router.getScheme())) {
            finalName = this.routerName;
        } else {
            finalName = getRouterUrl(this.routerName);
        }

        if (!Check.isEmpty(params)) {
            finalName += generateRouterParams(params);
        }

        // With a request code, the first source that is set is used: activity, then framework
        // fragment, then androidx fragment. Each newBuilder sets only one of these, and with a
        // request code but none of them set, it falls back to a plain launch from the context.
        if (requestCode != null) {
            if (activity != null) {
                return Router.startActivityForResult(activity, finalName, requestCode);
            } else if (fragment != null) {
                return Router.startActivityForResult(fragment, finalName, requestCode);
            } else if (v4Fragment != null) {
                return Router.startActivityForResult(v4Fragment, finalName, requestCode);
            }
        }
        return Router.startActivity(context, finalName);
    }
}
