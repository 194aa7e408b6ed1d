/*
 * Sends one form-encoded POST request and returns the response body as a string. Constructors
 * normalise the URL, store the parameter map and convert the timeout to milliseconds. addParam
 * fills the map, creating it if needed. doRequest creates a new client for each call and applies
 * the connect and read timeouts. It encodes the params as a UTF-8 form, lets the response handler
 * reject status codes of 300 or more, and shuts the client down afterwards.
 */
package com.teldavel.plugin.accesser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpRequester {

    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    private String url;

    private String encoding;

    private String method;

    private Map<String, String> params;

    private int timeout;

    public HttpRequester(String url) {
        this(url, null);
    }

    public HttpRequester(String url, Map<String, String> params) {
        // Defaults are POST, UTF-8 and a 10 second timeout.
        this(url, params, METHOD_POST, "UTF-8", 10);
    }

    public HttpRequester(String url, Map<String, String> params, int timeout) {
        this(url, params, METHOD_POST, "UTF-8", timeout);
    }

    public HttpRequester(
            String url, Map<String, String> params, String method, String encoding, int timeout) {
        this.url = url;

        //添加默认
        if(!this.url.toLowerCase().startsWith("http://") && !this.url.toLowerCase().startsWith("https://")){
            this.url = "http://" + this.url.toLowerCase();
        }

        this.params = params;
        this.method = METHOD_POST;
        this.encoding = encoding;
        // The timeout is given in seconds, so 10 becomes 10000 ms.
        this.timeout = timeout*1000;
    }

    private HttpEntity buildHttpEntity(){
        try {
            return buildHttpEntityWithException();
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown unchecked; UTF-8 is a charset every Java
            // platform must support.
            throw new RuntimeException(e);
        }
    }

    private HttpEntity buildHttpEntityWithException() throws UnsupportedEncodingException {
        return buildUrlEncodedFormEntity();
    }

    private UrlEncodedFormEntity buildUrlEncodedFormEntity() throws UnsupportedEncodingException {
        return new UrlEncodedFormEntity(getNameValuePairsFrom(params), "UTF-8");
    }

    private List<NameValuePair> getNameValuePairsFrom(Map<String, String> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // params must be non-null by now; HttpRequesterProxy always passes a map, and addParam
        // creates one otherwise.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return nameValuePairs;
    }

    private static void validateRespStatusCode(HttpResponse response)
            throws HttpResponseException {
        StatusLine status = response.getStatusLine();
        // Redirects count as failures too, so a 302 throws HttpResponseException with code 302.
        if (status.getStatusCode() >= 300) {
            throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
        }
    }

    public static final  ResponseHandler<String> RESPONSE_TO_STRING_HANDLER = new ResponseHandler<String>() {
        @Override
        public String handleResponse(HttpResponse response) throws IOException {
            validateRespStatusCode(response);
            HttpEntity entity = response.getEntity();
            // A response with no entity yields an empty string, not null.
            return null != entity ? EntityUtils.toString(entity, "UTF-8") : "";
        };
    };

    public void addParam(String name,String value)
    {
        if(params == null)
        {
            params = new HashMap<String,String>();
        }
        // A repeated name replaces the earlier value, because the map keeps one value per key.
        params.put(name,value);
    }

    public String doRequest()  throws RemoteAccessException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The same value limits both connecting and waiting for data.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(buildHttpEntity());
        try {
            // HttpResponseException is an IOException, so bad status codes also end up as
            // RemoteAccessException.
            return httpClient.execute(httpPost, RESPONSE_TO_STRING_HANDLER);
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println("执行请求发生异常，{" + e.getLocalizedMessage() + "}");
            throw new RemoteAccessException(e.getClass().getName()+":"+e.getLocalizedMessage());
        } finally {
            // Runs on both success and failure, releasing connections because the client is never
            // reused.
            httpClient.getConnectionManager().shutdown();
        }
    }

}
