/*
 * Builds one shared Retrofit instance whose OkHttp client can send each request to a named domain.
 * build() stores the new helper in a static field that getInstance() returns, so build() must run
 * before getInstance(), and a later build() replaces the stored helper. The first interceptor
 * reads and strips the Domain-Name header, looks up the target URL and re-bases the path. An
 * optional second interceptor logs the method, URL and status. Services come from createService,
 * and subscriptions passed to add can be disposed together or one at a time.
 */
package com.tordavia.nethelper;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared Retrofit. A request with a "Domain-Name: X" header goes to the URL registered for X
 * (the setting "nethelper.domain.X" wins when set), looked up on every request.
 */
public class RetrofitHelper {

    private static final String TAG = "RetrofitHelper";
    private static final String DOMAIN_HEADER = "Domain-Name";
    /**
     * Static, so domains registered through any Builder are shared by every helper; a concurrent
     * map lets putDomain run while requests are in flight.
     */
    private static final Map<String, String> DOMAINS = new ConcurrentHashMap<>();
    private static volatile RetrofitHelper sInstance;

    private final Retrofit mRetrofit;
    private final HttpUrl mBaseUrl;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private RetrofitHelper(String baseUrl, final boolean debug) {
        mBaseUrl = HttpUrl.get(baseUrl);
        // Added first, so the logging interceptor below sees the URL after the domain switch.
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(switchDomain(chain.request()));
            }
        });
        if (debug) {
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Log.d(TAG, "--> " + request.method() + " " + request.url());
                    Response response = chain.proceed(request);
                    Log.d(TAG, "<-- " + response.code() + " " + request.url());
                    return response;
                }
            });
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private Request switchDomain(Request request) {
        String name = request.header(DOMAIN_HEADER);
        // Without the header the request passes unchanged; with it the header is always removed,
        // and a name with no URL keeps the original URL.
        if (name == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_HEADER);
        // A system property for the name overrides the registered URL; the map value is only the
        // fallback.
        String domainUrl = System.getProperty("nethelper.domain." + name, DOMAINS.get(name));
        if (domainUrl == null) {
            return builder.build();
        }
        HttpUrl domain = HttpUrl.get(domainUrl);
        HttpUrl url = request.url();
        String path = url.encodedPath();
        String basePath = mBaseUrl.encodedPath();
        path = path.startsWith(basePath) ? path.substring(basePath.length()) : path.substring(1);
        String prefix = domain.encodedPath().endsWith("/") ? domain.encodedPath() : domain.encodedPath() + "/";
        // Only the scheme, host, port and path change; the request's query parameters are kept.
        return builder.url(url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .encodedPath(prefix + path)
                .build()).build();
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static RetrofitHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("please call RetrofitHelper.getBuilder()...build()");
        }
        return sInstance;
    }

    public <T> T createService(Class<T> service) {
        return mRetrofit.create(service);
    }

    public void add(Disposable disposable) {
        if (disposable != null) {
            mDisposables.add(disposable);
        }
    }

    /**
     * Disposes every added request; the helper stays usable.
     */
    public void cancelAll() {
        mDisposables.clear();
    }

    public void cancelByDisposable(Disposable disposable) {
        // CompositeDisposable.remove also disposes the disposable when it was in the container.
        mDisposables.remove(disposable);
    }

    public static class Builder {
        private String baseUrl;
        private boolean debug;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setDebugMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Takes effect at once, before or after build().
         */
        public Builder putDomain(String name, String url) {
            DOMAINS.put(name, url);
            return this;
        }

        public RetrofitHelper build() {
            // Each call creates a new helper and replaces the shared instance; earlier references
            // keep their own Retrofit.
            sInstance = new RetrofitHelper(baseUrl, debug);
            return sInstance;
        }
    }
}
