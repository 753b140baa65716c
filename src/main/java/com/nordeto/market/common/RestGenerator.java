/*
 * Builds Retrofit service proxies that all point at the server address and share one OkHttp
 * client. Every factory method goes through build, which adds the fixed header to each request and
 * a bearer header when it is given a token with an access_token. The variants differ only in the
 * OkHttp client they pass. Each response is wrapped by BufferingClient, which reads the whole body
 * into memory before Retrofit hands it on.
 */
package com.nordeto.market.common;

import com.jakewharton.retrofit.Ok3Client;
import com.nordeto.market.Rx.ProgressResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Builds the Retrofit services. Every address comes from one setting, server, which points at the
 * backend; a JVM run may set it with the system property market.server.
 */
public class RestGenerator {
    public static String server = System.getProperty("market.server", "http://127.0.0.1:8765");
    public static String versi = "1.0";
    /**
     * This and BaseUrl are derived once, when the class loads; a later change to server reaches
     * build, which reads server each time, but it does not reach these two fields.
     */
    public static String WEBSERVICE_URL = server + "/";
    // Prefix of image paths; screens overwrite it with the baseurl the server sends.
    public static String BaseUrl = server + "/img/";

    /**
     * Clients made from this one with newBuilder start from its settings, including the 30 second
     * timeouts, and share its connection pool.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * For /tokenv4, which is encrypted with a fixed key and sends no token.
     */
    public static <S> S createService(Class<S> serviceClass) {
        // With a null token, build adds only the fixed header and no Authorization header.
        return build(serviceClass, null, client);
    }

    /**
     * This method and the token variants below it, apart from the flight progress and time-out
     * ones, build the same way with the shared client and differ only in name.
     */
    public static <S> S createService(Class<S> serviceClass, AccessToken token) {
        return build(serviceClass, token, client);
    }

    public static <S> S createServiceUser(Class<S> serviceClass, AccessToken token) {
        return build(serviceClass, token, client);
    }

    public static <S> S createServiceFlight(Class<S> serviceClass, AccessToken token) {
        return build(serviceClass, token, client);
    }

    /**
     * The flight search reply is long; the listener hears how much of it has been read.
     */
    public static <S> S createServiceFlight1(Class<S> serviceClass, AccessToken token,
                                             final ProgressResponseBody.ProgressListenerKlik listener) {
        // A new client is built on each call, and its network interceptor wraps every response
        // body in ProgressResponseBody; because BufferingClient reads the wrapped body to the end,
        // the listener hears progress during that read, before the Retrofit callback runs.
        OkHttpClient progressClient = client.newBuilder()
                .addNetworkInterceptor(chain -> {
                    okhttp3.Response original = chain.proceed(chain.request());
                    return original.newBuilder()
                            .body(new ProgressResponseBody(original.body(), listener))
                            .build();
                })
                .build();
        return build(serviceClass, token, progressClient);
    }

    public static <S> S createServiceAsuransi(Class<S> serviceClass, AccessToken token) {
        return build(serviceClass, token, client);
    }

    public static <S> S createServicePulsa(Class<S> serviceClass, AccessToken token) {
        return build(serviceClass, token, client);
    }

    public static <S> S createServiceKotas(Class<S> serviceClass, AccessToken token) {
        return build(serviceClass, token, client);
    }

    public static <S> S createServiceFirebase(Class<S> serviceClass, AccessToken token) {
        return build(serviceClass, token, client);
    }

    /**
     * Transfers wait longer for the server before they give up.
     */
    public static <S> S createServiceTimeOut(Class<S> serviceClass, AccessToken token) {
        // Only the read and write time-outs grow to 120 seconds; the connect time-out stays at the
        // shared client's 30.
        OkHttpClient slowClient = client.newBuilder()
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        return build(serviceClass, token, slowClient);
    }

    private static <S> S build(Class<S> serviceClass, final AccessToken token, OkHttpClient okHttpClient) {
        RequestInterceptor interceptor = request -> {
            request.addHeader(Constants.secretHeader, Constants.secretUser);
            // A token object without an access_token also sends no Authorization header.
            if (token != null && token.access_token != null) {
                request.addHeader("Authorization", "Bearer " + token.access_token);
            }
        };
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(server)
                .setClient(new BufferingClient(new Ok3Client(okHttpClient)))
                .setRequestInterceptor(interceptor)
                .build();
        return adapter.create(serviceClass);
    }

    /**
     * Callers cast every body to TypedByteArray, streamed ones too, so the body is read whole
     * before the callback runs.
     */
    private static class BufferingClient implements Client {
        private final Client client;

        BufferingClient(Client client) {
            this.client = client;
        }

        @Override
        public Response execute(Request request) throws IOException {
            Response response = client.execute(request);
            TypedInput body = response.getBody();
            // A missing body, or one that is already a byte array, is returned as it is.
            if (body == null || body instanceof TypedByteArray) {
                return response;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is closed when the read ends, even when a read fails, which lets the
            // underlying connection be released.
            try (InputStream in = body.in()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The copy keeps the URL, status, reason, headers and MIME type; only the body
            // changes, to the buffered bytes.
            return new Response(response.getUrl(), response.getStatus(), response.getReason(),
                    response.getHeaders(), new TypedByteArray(body.mimeType(), out.toByteArray()));
        }
    }
}
