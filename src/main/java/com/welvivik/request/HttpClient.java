/*
 * Keeps one process-wide network setup: an OkHttp builder with 25-second timeouts and three
 * interceptors, a Retrofit-made ApiServices, and a tag-keyed map of Calls. initRetrofit must run
 * with the base URL before getApiService returns anything but null. Callers register a Call under
 * a tag with add, then later cancel it or just forget it by that tag.
 */
package com.welvivik.request;

import com.miriza.common.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    private static final String TAG = "HttpClient";
    private ApiServices mApiService;
    private static final int DEFAULT_TIMEOUT = 25;
    private OkHttpClient.Builder builder;
    /**
     * Holds one Call per tag in a plain HashMap with no locking; calling add with an existing tag
     * replaces the earlier Call without cancelling it.
     */
    public Map<Object, Call> maps = new HashMap<>();

    //构造方法私有
    private HttpClient() {
        //手动创建一个OkHttpClient并设置超时时间
        builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // log 拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.log(TAG, message);
            }
        });
        // BASIC logs only the request and response lines through LogUtils, without headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order they are added, so this logger sees each
        // request before the osType header is attached further down.
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request origin = chain.request();
                Response response = chain.proceed(origin);
                // Only logs the name of the first Set-Cookie header whose text starts with
                // conventionk; nothing is stored and the response passes through unchanged.
                if (!response.headers("Set-Cookie").isEmpty()) {
                    for (String header : response.headers("Set-Cookie")) {
                        if (header.startsWith("conventionk")) {
                            // 只记录cookie名，不记录其值
                            LogUtils.log("DEBUG", "Save cookie:" + header.split("=", 2)[0]);
                            break;
                        }
                    }
                }
                return response;
            }
        });
        builder.addInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // addHeader appends, so a request that already carries osType ends up with
                        // two such headers.
                        Request request = original.newBuilder()
                                .addHeader("osType", "android")
                                .build();
                        return chain.proceed(request);
                    }
                }
        );
    }

    //持有单例
    private static class SingletonHolder {
        /**
         * volatile lets the double-checked locking in getInstance publish a fully constructed
         * instance to other threads.
         */
        public volatile static HttpClient INSTANCE;
    }

    // 单例双重校验
    public static HttpClient getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (HttpClient.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new HttpClient();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds a fresh OkHttpClient from the shared builder on every call and replaces mApiService.
     * Retrofit rejects a base URL that does not end in a slash with IllegalArgumentException.
     */
    public void initRetrofit(String basUrl) {
        //创建retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(basUrl)
                .build();
        //创建服务对象
        mApiService = retrofit.create(ApiServices.class);
    }


    /**
     * Returns null until initRetrofit has run at least once.
     */
    public static ApiServices getApiService() {
        return HttpClient.getInstance().mApiService;
    }

    public void add(Object tag, Call call) {
        maps.put(tag, call);
    }

    /**
     * Drops the entry without cancelling its Call.
     */
    public void remove(Object tag) {
        if (!maps.isEmpty()) {
            maps.remove(tag);
        }
    }

    public void removeAll() {
        if (!maps.isEmpty()) {
            maps.clear();
        }
    }

    public void cancel(Object tag) {
        if (maps.isEmpty()) {
            return;
        }
        if (maps.get(tag) == null) {
            return;
        }
        // isExecuted is true once the Call was executed or enqueued; a registered but never
        // started Call is neither cancelled nor removed, so it stays in maps.
        if (maps.get(tag).isExecuted()) {
            maps.get(tag).cancel();
            maps.remove(tag);
        }
    }

    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // cancel() removes entries, so iterate over a copy of the keys
        Iterator<Object> iterator = new ArrayList<>(maps.keySet()).iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            cancel(key);
        }
    }
}
