/*
 * Holds one shared HTTP stack for the app: an OkHttp client with 60-second timeouts, HTTP/1.1
 * only, and an interceptor that adds auth, accept and language headers to every request, plus a
 * Retrofit instance that turns IApi into calls returning RxJava Singles parsed by Gson. Callers
 * reach it through getInstance and then getApi. setToken and setLanguage change fields the
 * interceptor reads on each request, so they affect later calls without rebuilding the client.
 */
package com.fenroro.course.network;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {
    private static ApiService sInstance;
    /**
     * Read on each request; until setToken runs, string concatenation makes the header text Bearer
     * null.
     */
    private String mToken;
    private String mLanguage;
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private IApi mApi;

    public final static String ACCEPT_LANGUAGE_EN = "en-US";
    public final static String ACCEPT_LANGUAGE_ZH_HANT = "zh-Hant";
    public final static String ACCEPT_LANGUAGE_ZH_HANS = "zh-Hans";


    private ApiService() {
        mLanguage = ACCEPT_LANGUAGE_EN;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // newBuilder keeps the caller's headers, and addHeader appends rather than
                        // replaces, so a header of the same name already on the request is sent
                        // alongside these.
                        Request.Builder requestBuilder = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + mToken)
                                .addHeader("Accept", "application/json")
                                .addHeader("Accept-Language", mLanguage);
                        // multipart uploads set their own content type
                        if (!chain.request().url().encodedPath().contains("/api/upload/images")) {
                            requestBuilder.addHeader("Content-Type", "application/json");
                        }

                        return chain.proceed(requestBuilder.build());
                    }
                });
        mOkHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("course.api.url", "https://api.service.example/"))
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mApi = mRetrofit.create(IApi.class);
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    /**
     * Writes the request body into an in-memory buffer and decodes it as UTF-8; a missing body or
     * a write failure yields the text no body.
     */
    private String getBody(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            RequestBody body = copy.body();
            if (body == null) {
                return "no body";
            }
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "no body";
        }
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ApiService getInstance() {
        if (sInstance == null) {
            synchronized (ApiService.class) {
                sInstance = new ApiService();
            }
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public IApi getApi() {
        return mApi;
    }
}
