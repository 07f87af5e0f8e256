/*
 * Feeds one throwable from each error family to an anonymous observer whose failure hook records
 * the reason. It then compares the recorded reasons, in the same order, with the expected list.
 */
package com.prinotia.thermometer.ui.main;

import static com.prinotia.thermometer.ui.main.ExceptionReason.*;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParseException;
import com.prinotia.thermometer.AppTestBase;

import org.json.JSONException;
import org.junit.Test;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public class AbsDisposableObserverTest extends AppTestBase {

    @Test // Rule: every error family maps to its ExceptionReason
    public void mapsErrorsToReasons() {
        List<ExceptionReason> got = new ArrayList<>();
        // Success is never reached here; only the failure hook collects reasons.
        AbsDisposableObserver<Object> observer = new AbsDisposableObserver<Object>() {
            @Override
            public void onSuccess$thermometer(Object result) {
            }

            @Override
            public void onFailure$thermometer(ExceptionReason reason) {
                got.add(reason);
            }
        };
        // The HttpException wraps a 500 response with an empty body and no media type, and it maps
        // to BAD_NETWORK.
        for (Throwable e : new Throwable[]{new HttpException(Response.error(500, ResponseBody.create(null, ""))),
                new ConnectException(), new UnknownHostException(), new InterruptedIOException(),
                new SocketTimeoutException(), new JsonParseException(""), new JSONException(""),
                new ParseException("", 0), new IllegalStateException()}) {
            observer.onError(e);
        }
        // Pairs by position: SocketTimeoutException extends InterruptedIOException and both give
        // CONNECT_TIMEOUT; Gson, org.json and java.text parse errors all give PARSE_ERROR;
        // IllegalStateException falls through to UNKNOWN_ERROR.
        assertEquals(Arrays.asList(BAD_NETWORK, CONNECT_ERROR, CONNECT_ERROR, CONNECT_TIMEOUT, CONNECT_TIMEOUT,
                PARSE_ERROR, PARSE_ERROR, PARSE_ERROR, UNKNOWN_ERROR), got);
    }
}
