package welratec.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import welratec.global.SessionHelper;

/**
 * Holds the one Retrofit for the stored base URL. The system property vts.url, when set, takes
 * the place of the hard-coded server URL (runs and tests point the app at a local server with it).
 */
public class MyRetrofit {

    private static final String DEFAULT_URL = "http://www.fleet-tracking.example/";

    public static String BASE_URL = DEFAULT_URL;
    public static Retrofit retrofit;

    public static Retrofit getInstance(Context context) {
        if (retrofit == null) {
            String url = SessionHelper.getInstance(context).getBaseUrl();
            if (url.equals(DEFAULT_URL)) url = defaultUrl();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // Call callbacks on the main thread, as Retrofit gives them on a device, also
                    // where it doesn't know the VM as Android's.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * Puts the default server back, for activation, and drops the cached instance.
     */
    public static void setDefaultUrl(Context context) {
        BASE_URL = defaultUrl();
        SessionHelper.getInstance(context).setBaseUrl(BASE_URL);
        retrofit = null;
    }

    private static String defaultUrl() {
        return System.getProperty("vts.url", DEFAULT_URL);
    }
}
