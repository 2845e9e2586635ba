/*
 * A Volley GET whose URL is looked up by resource name when the request is built. Caching is off
 * and there is a single 5-second attempt. The response text goes unparsed to the caller's
 * listener, and failures go to the error listener.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The splash's remote config request: a GET of the config endpoint named by the string resource
 * config_url, answered with {status, message?, data: {config: {key: value...}}}. The body goes to
 * the listener as text; SplashActivity.parseServerResponse stores it. It is never cached, so each
 * start reads the server's current values.
 */
public class ConfigRequest extends StringRequest {

    public ConfigRequest(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, configUrl(context), listener, errorListener);
        setShouldCache(false);
        // One try of 5 s: a splash that can't reach the server goes on to the main screen.
        setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
    }

    /** The endpoint from the config_url string resource; "" (a request that fails) when it is not set. */
    static String configUrl(Context context) {
        // A lookup by name returns 0 when the resource is absent, where a direct R.string
        // reference would not compile.
        int id = context.getResources().getIdentifier("config_url", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
