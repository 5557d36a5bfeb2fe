// Stand-in for the com.samsoft SDK (not to be had): IHttpService over HttpURLConnection. Requests
// run one at a time on a background looper; their answers come back on the main thread.
package com.samsoft.core.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.samsoft.core.idl.IHttpService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class CHttpService implements IHttpService {

    private final Handler mWorker;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public CHttpService() {
        HandlerThread thread = new HandlerThread("CHttpService");
        thread.start();
        mWorker = new Handler(thread.getLooper());
    }

    @Override
    public IHttpRequest createHttpRequest() {
        return new IHttpRequest() {
            private final StringBuilder mQuery = new StringBuilder();

            @Override
            public void addFixedParam(String name, String value) {
                mQuery.append(mQuery.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            }

            @Override
            public void requestUrl(final String url, final String body, final int timeoutMs,
                    final IHttpRequestEvent event) {
                final String fullUrl = mQuery.length() == 0 ? url
                        : url + (url.contains("?") ? "&" : "?") + mQuery;
                mWorker.post(() -> {
                    int code = -1;
                    String content = null;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                        conn.setConnectTimeout(timeoutMs);
                        conn.setReadTimeout(timeoutMs);
                        if (body.length() > 0) {
                            conn.setDoOutput(true);
                            try (OutputStream out = conn.getOutputStream()) {
                                out.write(body.getBytes(StandardCharsets.UTF_8));
                            }
                        }
                        code = conn.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            try (InputStream in = conn.getInputStream()) {
                                content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                            }
                        }
                        conn.disconnect();
                    } catch (IOException e) {
                        code = -1;
                    }
                    final int errorCode = code;
                    final String respContent = content;
                    mMain.post(() -> {
                        if (respContent != null) {
                            event.onHttpRequestSucc(respContent);
                        } else {
                            event.onHttpRequestFail(errorCode);
                        }
                    });
                });
            }
        };
    }
}
