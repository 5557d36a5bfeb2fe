// Stand-in for the com.samsoft SDK (not to be had): the HTTP service's interface.
package com.samsoft.core.idl;

public interface IHttpService {

    IHttpRequest createHttpRequest();

    interface IHttpRequest {
        void addFixedParam(String name, String value);

        void requestUrl(String url, String body, int timeoutMs, IHttpRequestEvent event);
    }

    interface IHttpRequestEvent {
        void onHttpRequestSucc(String respContent);

        /** errorCode: the HTTP status, or -1 when no answer came. */
        void onHttpRequestFail(int errorCode);
    }
}
