/*
 * Fluent builder that collects HTTP settings and produces a Retrofit proxy for the ApiService
 * interface. Setters only record values; build() reads the base URL from the ServerConfig and
 * builds an OkHttp client through generateHttpClientBuilder. It then registers Gson conversion and
 * RxJava2 call adaptation. Connect, read and write timeouts each default to 60 seconds. HTTPS
 * configurations get a custom SSL socket factory and trust manager.
 */
package com.zendador.cloud.platform.sdk.service.api.repository;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.service.api.repository.security.DefaultTrustManager;
import com.zendador.cloud.platform.sdk.service.api.repository.security.SSLSocketFactoryDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServiceBuilder {
    /**
     * In milliseconds: 60000 ms is 60 seconds, applied to connect, read and write.
     */
    public static final int DEFAULT_MILLISECONDS = 60000;
    private boolean isPrintLog = false;
    private long connectTimeout = DEFAULT_MILLISECONDS;
    private long readTimeout = DEFAULT_MILLISECONDS;
    private long writeTimeout = DEFAULT_MILLISECONDS;
    private HttpLoggingInterceptor loggingInterceptor;
    /**
     * Both lists stay null until the first interceptor is added, and the client builder skips null
     * or empty lists.
     */
    private List<Interceptor> networkInterceptors;
    private List<Interceptor> otherInterceptors;
    private ConnectionPool connectionPool;

    private ServerConfig serverConfig;

    private ApiServiceBuilder() { }

    public static ApiServiceBuilder create() {
        return new ApiServiceBuilder();
    }

    public ApiServiceBuilder setPrintLog(boolean isPrintLog) {
        this.isPrintLog = isPrintLog;
        return this;
    }

    public ApiServiceBuilder setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public ApiServiceBuilder setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public ApiServiceBuilder setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public ApiServiceBuilder setConnectionPool(ConnectionPool connectionPool) {
        this.connectionPool = connectionPool;
        return this;
    }

    public ApiServiceBuilder setLoggingInterceptor(HttpLoggingInterceptor httpLoggingInterceptor){
        this.loggingInterceptor = httpLoggingInterceptor;
        return this;
    }

    /**
     * A null interceptor is ignored; others are appended, so they run in the order added.
     */
    public ApiServiceBuilder addNetworkInterceptor(Interceptor networkInterceptors) {
        if(networkInterceptors != null) {
            if(this.networkInterceptors == null) this.networkInterceptors =  new ArrayList<Interceptor>();
            this.networkInterceptors.add(networkInterceptors);
        }
        return this;
    }

    /**
     * Replaces the whole application interceptor list, including entries from earlier
     * addOtherInterceptor calls; a null array leaves the current list in place.
     */
    public ApiServiceBuilder setOtherInterceptor(Interceptor... otherInterceptors) {
        if(otherInterceptors != null) {
            this.otherInterceptors =  new ArrayList<Interceptor>(Arrays.asList(otherInterceptors));
        }
        return this;
    }

    /**
     * Appends to the same application interceptor list that setOtherInterceptor replaces, ignoring
     * null.
     */
    public ApiServiceBuilder addOtherInterceptor(Interceptor networkInterceptors) {
        if(networkInterceptors != null) {
            if(this.otherInterceptors == null) this.otherInterceptors =  new ArrayList<Interceptor>();
            this.otherInterceptors.add(networkInterceptors);
        }
        return this;
    }

    public ApiServiceBuilder setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
        return this;
    }

    public ApiService build() {
        String baseUrl = null;
        try {
            // A null serverConfig or any failure while reading it falls back to a default
            // ServerConfig's address.
            baseUrl = serverConfig.gainConfigInfo().gainServerAddress();
        } catch (Exception e) {
            baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
            e.printStackTrace();
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        OkHttpClient.Builder clientBuilder = generateHttpClientBuilder();

        retrofitBuilder.client(clientBuilder.build());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // Retrofit rejects a null base URL and one whose path does not end in a slash, so the
        // configured address must meet both.
        retrofitBuilder.baseUrl(baseUrl);

        Retrofit retrofit = retrofitBuilder.build();
        // Each call builds a new OkHttpClient, so clients share a connection pool only when one
        // was set with setConnectionPool.
        return retrofit.create(ApiService.class);
    }

    private OkHttpClient.Builder generateHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        if(connectionPool != null) builder.connectionPool(connectionPool);

        // Logging happens only when isPrintLog is true. Without a supplied interceptor, a
        // BODY-level one is created and kept in the field, so later build() calls reuse it.
        if(isPrintLog) {
            if(loggingInterceptor != null) {
                // It is added before the other application interceptors, so it sees the request
                // before they change it and the response after they handle it.
                builder.addInterceptor(loggingInterceptor);
            } else {
                if(loggingInterceptor == null) {
                    loggingInterceptor = new HttpLoggingInterceptor();
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(loggingInterceptor);
                }
            }
        }

        // Network interceptors run once a connection exists, so they also see each redirect and
        // retry that OkHttp makes.
        if(networkInterceptors != null && networkInterceptors.size() > 0) {
            for(Interceptor interceptor : networkInterceptors){
                builder.addNetworkInterceptor(interceptor);
            }
        }

        if(otherInterceptors != null && otherInterceptors.size() > 0) {
            for(Interceptor interceptor : otherInterceptors){
                builder.addInterceptor(interceptor);
            }
        }

        // Without a configured server, fall back to the default configuration as build() does
        ServerConfig config = serverConfig != null ? serverConfig : new ServerConfig();
        // Only HTTPS configurations replace the socket factory; plain HTTP keeps OkHttp's
        // defaults.
        if(config.gainConfigInfo().getProtocol() == ServerConfig.Protocol.HTTPS) {
            builder.sslSocketFactory(SSLSocketFactoryDelegate.getDefault(), new DefaultTrustManager());
        }

        return builder;
    }

}
