/*
 * Performs blocking HTTP GET, form-encoded POST and raw download calls over HttpURLConnection, so
 * callers must run it off the Android main thread. get and post read the body from the success
 * stream on status 200 and from the error stream otherwise, pass it through readStream, and wrap
 * status and text in an HttpResponse. Any exception is logged, handed to the ErrorReporter and
 * turned into a null return. download instead returns the open stream on 200 and null otherwise.
 */
package com.dallero.sdk.ad.http;

import android.util.Log;

import com.dallero.sdk.util.ErrorReporter;
import com.dallero.sdk.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpConnection {

    private static String TAG = "MainConnection";

    //region GET
    static HttpResponse get(ErrorReporter errorReporter, String url) {
        Logger.debug("GET->"+url);
        String response = "";
        HttpURLConnection httpURLConnection = null;

        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Only a 15 s read timeout is set here; the connect timeout stays at the platform
            // default, unlike post, which sets 20 s.
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.connect();
            InputStream inputStream;
            // Non-200 statuses still yield a response: the body comes from the error stream, which
            // can be null when the server sent no body, leaving response empty.
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();
            }
            else{
                inputStream = httpURLConnection.getErrorStream();
            }

            if (inputStream != null) {
                response = readStream(errorReporter, inputStream);
            }

            // Only a "null" that opens the body is removed; a null value or the word null inside
            // the body is kept.
            response = response.replaceFirst("^null","");
            // HttpURLConnection keeps the status from the first getResponseCode call, so this
            // repeats that status rather than issuing a new request.
            return new HttpResponse(httpURLConnection.getResponseCode(), response);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 12101 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "tryToGetConnect");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 13101 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "tryToGetConnect");
        } catch (Exception e) {
            e.printStackTrace();
            errorReporter.report(e, TAG, "tryToGetConnect");
        }

        return null;
    }
    //endregion

    //region POST
    static HttpResponse post(ErrorReporter errorReporter, JSONObject params, String url) {
        Logger.debug("POST->" + url);
        String response = "";
        HttpURLConnection httpURLConnection=null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            OutputStream os = httpURLConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // encodeParams throws on a null params object; that lands in the generic Exception
            // handler below and the call returns null.
            writer.write(encodeParams(params));
            writer.flush();
            // The body must be fully written and closed before getResponseCode, which is what
            // waits for the server's reply.
            writer.close();
            os.close();
            InputStream inputStream;
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();
            }
            else{
                inputStream = httpURLConnection.getErrorStream();
            }

            if (inputStream != null) {
                response = readStream(errorReporter, inputStream);
            }

            response = response.replaceFirst("^null","");
            return new HttpResponse(httpURLConnection.getResponseCode(), response);

        } catch (ProtocolException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 14101 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "tryToPostConnect");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 12102 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "tryToPostConnect");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 13102 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "tryToPostConnect");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 15103 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "tryToPostConnect");
        }
        Logger.debug(response, Log.INFO);
        return null;
    }
    //endregion

    //region Download
    public static InputStream download(ErrorReporter errorReporter, String url) {
        Logger.debug("Download->"+url);
        InputStream inputStream = null;
        // A null or empty url returns null without opening a connection.
        if((url == null) || ("".equals(url)) || (url.length() == 0)) {
            return inputStream;
        }

        try {
            Logger.debug("Download-->"+url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // No timeouts are set, so the platform defaults apply to both connect and read.
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == 200) {
                // On 200 the open stream is returned as is; the caller owns it and must close it.
                inputStream = httpURLConnection.getInputStream();
            }
            else{
                // On any other status the error body is read (readStream closes it) and folded
                // into one report string such as Code:404,message:Not Found,url:...,error:<body>,
                // and null is returned.
                inputStream = httpURLConnection.getErrorStream();
                String error = "Code:"+httpURLConnection.getResponseCode()+
                        ",message:"+httpURLConnection.getResponseMessage()+
                        ",url:"+url+",error:";
                if (inputStream != null) {
                    error += readStream(errorReporter, inputStream);
                }
                errorReporter.report(error);

                Logger.debug(error, Log.WARN);

                inputStream = null;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 12100 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "download");
        } catch (ProtocolException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 14100 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "download");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("<<<------ Exception on Ad : Error 13100 ------>>>", Log.WARN);
            errorReporter.report(e, TAG, "download");
        } catch (Exception e) {
            e.printStackTrace();
            errorReporter.report(e, TAG, "download");
        }
        return inputStream;
    }
    //endregion

    //region HelpFunction
    private static String encodeParams(JSONObject params) throws Exception{
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                stringBuilder.append("&");

            stringBuilder.append(URLEncoder.encode(key, "UTF-8"));
            stringBuilder.append("=");
            stringBuilder.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }

        Logger.debug("items->"+stringBuilder.toString(), Log.WARN);

        return stringBuilder.toString();
    }

    /**
     * Decodes the stream as UTF-8 line by line and appends '\n' after every line, so line endings
     * become \n and a non-empty body always ends with a newline: "a\r\nb" returns "a\nb\n". On an
     * IOException the text read so far is returned, and the stream is closed in every case.
     */
    private static String readStream(ErrorReporter errorReporter, InputStream inputStream) {
        StringBuilder sb = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            errorReporter.report(e, TAG, "convertStreamToString");
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                errorReporter.report(e, TAG, "convertStreamToString");
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    //endregion
}
