/*
 * Builds Retrofit service proxies for a base URL. createService uses the adapter's default client.
 * createCachedService wraps an OkHttp client with a 1 MiB disk cache under the application cache
 * directory and a 40-second connect timeout, and it adds headers to every request.
 */
package app.lastfm;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiFactory {

    public static <S> S createService(Context context, String endpoint, Class<S> serviceClass) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .build()
                .create(serviceClass);
    }

    public static <S> S createCachedService(Context context, String endpoint, Class<S> serviceClass) {
        OkHttpClient client = new OkHttpClient();
        client.setCache( new Cache(context.getApplicationContext().getCacheDir(), 1024 * 1024));
        client.setConnectTimeout(40, TimeUnit.SECONDS);

        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // max-age=604800 accepts cached responses up to 7 days old, and max-stale=31536000
                // accepts ones up to 365 days past expiry, so repeat lookups can be answered from
                // the disk cache.
                request.addHeader("Cache-Control", String.format("max-age=%d,max-stale=%d",
                        604800, 31536000));
                request.addHeader("Connection", "keep-alive");
            }
        };

        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setRequestInterceptor(requestInterceptor)
                .setClient(new OkClient(client))
                .build()
                .create(serviceClass);
    }
}
