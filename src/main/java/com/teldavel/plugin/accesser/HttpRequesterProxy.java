/*
 * Wrapper that makes sure HttpRequester always gets a non-null parameter map, then forwards
 * addParam and doRequest unchanged. Every constructor chains into the five-argument one, which
 * defaults to POST, UTF-8 and a 10 second timeout.
 */
package com.teldavel.plugin.accesser;

import java.util.HashMap;
import java.util.Map;

public class HttpRequesterProxy {

    private HttpRequester httpRequester;

    public HttpRequesterProxy(String url) {
        this(url, null);
    }

    public HttpRequesterProxy(String url,int timeout) {
        this(url, null,timeout);
    }

    public HttpRequesterProxy(String url, Map<String, String> params) {
        this(url, params, HttpRequester.METHOD_POST, "UTF-8", 10);
    }

    public HttpRequesterProxy(String url, Map<String, String> params, int timeout) {
        this(url, params, HttpRequester.METHOD_POST, "UTF-8", timeout);
    }

    public HttpRequesterProxy(
            String url, Map<String, String> params, String method, String encoding, int timeout) {

        if(null == params){
            // An empty map means form encoding never iterates null, even when no parameter is
            // added.
            params = new HashMap<String, String>();
        }

        proxy(params,url);

        httpRequester = new HttpRequester(url, params, method, encoding, timeout);
    }

    private void proxy(Map<String, String> params,String url){

    }


    public void addParam(String name,String value)
    {
        httpRequester.addParam(name, value);
    }

    public String doRequest()  throws RemoteAccessException {
        return httpRequester.doRequest();
    }

}
