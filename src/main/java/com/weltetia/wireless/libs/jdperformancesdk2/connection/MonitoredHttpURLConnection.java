/*
 * Wraps an existing HttpURLConnection and forwards every overridden call to it, while feeding one
 * PerformanceRecord per connection to a TrafficRecorder. The record is built once in the
 * constructor through initRecord and then shared by every method, including the anonymous stream
 * listeners. Response-side getters call the delegate first and then let the recorder copy headers,
 * content length, type or response code. Connect, content and stream-opening methods report
 * failures before rethrowing them. Request and response body sizes come from the observable
 * streams, whose callbacks fill the record and, on the input side, complete it.
 */
package com.weltetia.wireless.libs.jdperformancesdk2.connection;

import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.util.Log;
import com.weltetia.wireless.libs.jdperformancesdk2.stream.ObservableInputStream;
import com.weltetia.wireless.libs.jdperformancesdk2.stream.ObservableOutputStream;
import com.weltetia.wireless.libs.jdperformancesdk2.stream.StreamEvent;
import com.weltetia.wireless.libs.jdperformancesdk2.stream.StreamListener;
import com.weltetia.wireless.libs.jdperformancesdk2.tracking.PerformanceRecord;
import com.weltetia.wireless.libs.jdperformancesdk2.tracking.RecordHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 * Extends HttpURLConnection only so it can stand in for one; the inherited state set by super is
 * not kept in step, since every override reads or writes the delegate instead.
 */
public class MonitoredHttpURLConnection extends HttpURLConnection {
    private static final String TAG = "a";
    /**
     * The delegate that does the real network work; every forwarded call and every recorder call
     * uses this same instance.
     */
    public HttpURLConnection connection;
    /**
     * Set in the constructor and reused afterwards; its isFinished flag lets disconnect and the
     * stream callbacks skip updates once the record is finished.
     */
    private PerformanceRecord record;

    private TrafficRecorder recorder;
    /**
     * initRecord runs here, so the record exists before any other method is called and later
     * initRecord calls only return it.
     */
    public MonitoredHttpURLConnection(HttpURLConnection connection) {
        super(connection.getURL());
        this.connection = connection;
        recorder = new TrafficRecorder();
        initRecord();
    }

    /**
     * Static accessor used by the input-stream listener; it returns the same recorder instance
     * that the instance methods use.
     */
    public static TrafficRecorder getRecorder(MonitoredHttpURLConnection urlConnection) {
        return urlConnection.recorder;
    }

    /**
     * Used only by the input-stream completion callback. An IOException becomes -1, which is not
     * 206, so the Content-Length path is taken in that case.
     */
    private int wrappedResponseCode() {
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Reads the responseCode field that the wrapper inherits; no method in this class assigns it,
     * and the delegate is not queried.
     */
    public static int readResponseCode(MonitoredHttpURLConnection urlConnection) {
        return urlConnection.responseCode;
    }

    /**
     * The first call copies the delegate's request data into a new record and tags it as
     * URLConnection traffic. Later calls return the same object, so every method can call this
     * first without resetting state.
     */
    private PerformanceRecord initRecord() {
        if (record == null) {
            record = new PerformanceRecord();
            //请求对象
            RecordHelper.initFromConnection(record, connection);
            //请求类型
            record.setHttpLibType(HttpLibType.URLConnection);
        }
        return record;
    }


    /**
     * Overwritten on each getOutputStream call and null until the first one.
     */
    public ObservableOutputStream outputStream;
    /**
     * Cached by getErrorStream, so repeated calls return the same wrapper instead of wrapping the
     * delegate again.
     */
    public ObservableInputStream errorStream;

    /**
     * Returns the stream from the most recent getOutputStream call, or null if that was never
     * called.
     */
    public ObservableOutputStream getTrackedOutput() {
        return outputStream;
    }


    @Override
    public void addRequestProperty(String field, String newValue) {
        connection.addRequestProperty(field, newValue);
    }

    /**
     * The record is ensured before connecting so the error path has one. Checked and unchecked
     * failures are both handed to the recorder with their exception, then rethrown unchanged.
     */
    @Override
    public void connect() throws IOException {
        initRecord();
        try {
            connection.connect();
        } catch (IOException e) {
            recorder.recordError(connection, initRecord(), e);
            throw e;
        } catch (Exception e) {
            recorder.recordError(connection, initRecord(), e);
            throw e;
        }
    }

    /**
     * A finish is recorded first, while the delegate is still open, unless the record is already
     * finished. The delegate is disconnected in every case.
     */
    @Override
    public void disconnect() {
        if(record != null){
            if (!record.isFinished()) {
                recorder.recordFinish(connection, record);
            }
        }
        connection.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return connection.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return connection.getConnectTimeout();
    }

    /**
     * A successful read finishes the record here, because no stream listener is involved. An
     * IOException is recorded and rethrown, while other exceptions pass through unrecorded.
     */
    @Override
    public Object getContent() throws IOException {
        PerformanceRecord record = initRecord();
        try {
            Object ob = connection.getContent();
            recorder.recordFinish(connection, record);
            return ob;
        } catch (IOException e) {
            recorder.recordError(connection, record, e);
            throw e;
        }
    }

    /**
     * Same flow as getContent(), with the type list passed through to the delegate.
     */
    @Override
    public Object getContent(Class[] types) throws IOException {
        PerformanceRecord record = initRecord();
        try {
            Object obj = connection.getContent(types);
            recorder.recordFinish(connection, record);
            return obj;
        } catch (IOException e) {
            recorder.recordError(connection, record, e);
            throw e;
        }
    }

    @Override
    public String getContentEncoding() {
        return connection.getContentEncoding();
    }

    /**
     * The delegate call comes first; HttpURLConnection header getters connect and read the
     * response if needed, so the recorder can then read the length from the delegate.
     */
    @Override
    public int getContentLength() {
        PerformanceRecord record = initRecord();
        int length = connection.getContentLength();
        recorder.recordContentLength(record, connection);
        return length;
    }

    /**
     * Any exception from the delegate is swallowed and yields an empty string, while a null from
     * the delegate is returned as is. The recorder reads the type from the delegate in both cases.
     */
    @Override
    public String getContentType() {
        PerformanceRecord record = initRecord();
        String contentType = "";
        try {
            contentType = connection.getContentType();
        } catch (Exception e) {
             contentType = "";
        }

        recorder.recordContentType(record, connection);
        return contentType;
    }

    /**
     * Like the other header getters, this delegates first and then lets the recorder copy the
     * response headers into the record.
     */
    @Override
    public long getDate() {
        PerformanceRecord record = initRecord();
        long dataLong = connection.getDate();
        recorder.recordHeaders(record, connection);
        return dataLong;
    }

    @Override
    public boolean getDefaultUseCaches() {
        return connection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return connection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return connection.getDoOutput();
    }

    /**
     * Wraps the delegate's error stream once and caches the wrapper. If building the wrapper
     * throws, the exception is logged when logging is on. The delegate's stream is then fetched
     * again and returned unwrapped and uncached, so the next call tries to wrap it again.
     */
    @Override
    public InputStream getErrorStream() {
        if (errorStream != null) {
            return errorStream;
        }
        try {
            errorStream = new ObservableInputStream(connection.getErrorStream(), true);
            return errorStream;
        } catch (Exception ex) {
            if (Log.LOGSWITCH) {
                Log.d(ex.toString());
            }
            return connection.getErrorStream();
        }
    }

    @Override
    public long getExpiration() {
        PerformanceRecord record = initRecord();
        long date = connection.getExpiration();
        recorder.recordHeaders(record, connection);
        return date;
    }


    /**
     * pos indexes the delegate's header list. The recorder runs whatever the result, including
     * null for a position past the last header.
     */
    @Override
    public String getHeaderField(int pos) {
        PerformanceRecord record = initRecord();
        String stringField = connection.getHeaderField(pos);
        recorder.recordHeaders(record, connection);
        return stringField;
    }


    @Override
    public String getHeaderField(String key) {
        PerformanceRecord record = initRecord();
        String stringField = connection.getHeaderField(key);
        recorder.recordHeaders(record, connection);
        return stringField;
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        PerformanceRecord record = initRecord();
        long date = connection.getHeaderFieldDate(field, defaultValue);
        recorder.recordHeaders(record, connection);
        return date;
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        PerformanceRecord record = initRecord();
        int intField = connection.getHeaderFieldInt(field, defaultValue);
        recorder.recordHeaders(record, connection);
        return intField;
    }

    @Override
    public String getHeaderFieldKey(int posn) {

        PerformanceRecord record = initRecord();
        String fieldKey = connection.getHeaderFieldKey(posn);
        recorder.recordHeaders(record, connection);
        return fieldKey;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        PerformanceRecord record = initRecord();
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        recorder.recordHeaders(record, connection);
        return headerFields;
    }

    /**
     * If-Modified-Since is a request setting, but response headers are still recorded after
     * reading it.
     */
    @Override
    public long getIfModifiedSince() {
        PerformanceRecord record = initRecord();
        long since = connection.getIfModifiedSince();
        recorder.recordHeaders(record, connection);
        return since;
    }

    /**
     * Headers are recorded as soon as the delegate hands over its stream, before any body byte is
     * read. A failure to open the stream is reported and rethrown. Later read failures and the end
     * of the body reach the record through the listener.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        final PerformanceRecord record = initRecord();
        try {
            ObservableInputStream observableInputStream = new ObservableInputStream(connection.getInputStream());
            recorder.recordHeaders(record, connection);
            observableInputStream.setListener(new StreamListener() {
                @Override
                public void onStreamError(StreamEvent event) {
                    // Goes through the static accessor, which returns this wrapper's recorder, so
                    // errors and completions land in the same recorder.
                    MonitoredHttpURLConnection.getRecorder(MonitoredHttpURLConnection.this).recordError(connection, record, event.getException());
                    if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                        Log.e("getInputStream streamError" + event.toString());
                    }
                }

                @Override
                public void onStreamComplete(StreamEvent event) {
                    // Skips the update if an earlier path has already finished the record.
                    if (!record.isFinished()) {
                        //保存header到record
                        recorder.recordResponseCode(record, connection);
                        long contentLength = event.getByteCount();
                        // for partial content keep the counted bytes instead of the header length
                        if (wrappedResponseCode() != 206) {
                            long len = connection.getContentLength();
                            if (len > 0) {
                                contentLength = len;
                            }
                        }
                        record.setResponseSize(contentLength);
                        recorder.recordComplete(connection, record);
                    }
                    if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                        Log.d("getInputStream streamComplete" + event.toString());
                    }
                }
            });
            return observableInputStream;
        } catch (IOException e) {
            recorder.recordError(connection, initRecord(), e);
            throw e;
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return connection.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        PerformanceRecord record = initRecord();
        long long1 = connection.getLastModified();
        recorder.recordHeaders(record, connection);
        return long1;
    }

    /**
     * Each call wraps a new delegate stream and overwrites outputStream, so getTrackedOutput
     * reflects the last call. A failure to open the stream is reported and rethrown.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        final PerformanceRecord record = initRecord();
        try {
            outputStream = new ObservableOutputStream(connection.getOutputStream());
            outputStream.setListener(new StreamListener() {
                @Override
                public void onStreamError(StreamEvent event) {
                    // On a write failure the bytes counted so far become the request size. The
                    // error is recorded even when the record is already finished.
                    if (!record.isFinished()) {
                        record.setRequestSize(event.getByteCount());
                    }
                    recorder.recordError(connection, record, event.getException());
                    if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                        Log.e("getOutputStream streamError" + event.toString());
                    }
                }

                @Override
                public void onStreamComplete(StreamEvent event) {
                    // Completion sets only the request size and does not finish the record;
                    // finishing is left to the response side or disconnect.
                    if (!record.isFinished()) {
                        // 解析 Content-Length 字段
                        String contentLength = connection.getRequestProperty("content-length");
                        long requestSize = event.getByteCount();
                        if (contentLength != null) {
                            try {
                                requestSize = Long.parseLong(contentLength);
                            } catch (NumberFormatException e) {
                                // keep the counted byte size
                            }
                        }
                        record.setRequestSize(requestSize);
                    }
                    if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                        Log.e("getOutputStream streamComplete" + event.toString());
                    }
                }
            });
            return outputStream;
        } catch (IOException e) {
            recorder.recordError(connection, initRecord(), e);
            throw e;
        }
    }

    /**
     * Forwarded only; permission checks are not recorded.
     */
    @Override
    public Permission getPermission() throws IOException {
        return connection.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return connection.getReadTimeout();
    }

    /**
     * Reading the method also copies it into the record, so after any read the record holds the
     * delegate's current method.
     */
    @Override
    public String getRequestMethod() {
        PerformanceRecord record = initRecord();
        String method = connection.getRequestMethod();
        RecordHelper.applyRequestMethod(record, method);
        return method;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return connection.getRequestProperty(field);
    }

    /**
     * On success the recorder copies the code from the delegate. An IOException is recorded and
     * rethrown, and any other exception yields -1 without touching the record.
     */
    @Override
    public int getResponseCode() throws IOException {
        PerformanceRecord record = initRecord();
        try {
            int responseCode1 = connection.getResponseCode();
            recorder.recordResponseCode(record, connection);
            return responseCode1;
        } catch (IOException e) {
            recorder.recordError(connection, initRecord(), e);
            throw e;
        } catch (Exception ee) {
            return -1;
        }
    }

    /**
     * Mirrors getResponseCode: success records headers, an IOException is recorded and rethrown,
     * and any other failure returns an empty string.
     */
    @Override
    public String getResponseMessage() throws IOException {
        PerformanceRecord record = initRecord();
        try {
            String m = connection.getResponseMessage();
            recorder.recordHeaders(record, connection);
            return m;
        } catch (IOException e) {
            recorder.recordError(connection, record, e);
            throw e;
        } catch (Exception ee) {
            return "";
        }
    }

    @Override
    public URL getURL() {
        return connection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return connection.getUseCaches();
    }

    /**
     * initFromConnection ran in the constructor, so settings made through these setters reach the
     * record only when a later recorder call reads them from the delegate.
     */
    @Override
    public void setAllowUserInteraction(boolean newValue) {
        connection.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        connection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        connection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        connection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        connection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        connection.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        connection.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        connection.setReadTimeout(timeoutMillis);
    }

    /**
     * The record is updated only after the delegate accepts the method. A ProtocolException is an
     * IOException, so a rejected method is recorded and rethrown. Any other exception is printed
     * and swallowed, and the record's method stays unchanged.
     */
    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        PerformanceRecord record = initRecord();
        try {
            connection.setRequestMethod(method);
            RecordHelper.applyRequestMethod(record, method);
        } catch (IOException e) {
            recorder.recordError(connection, record, e);
            throw e;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        connection.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        connection.setUseCaches(newValue);
    }

    /**
     * Returns the delegate's description, so log output shows the underlying connection rather
     * than this wrapper.
     */
    @Override
    public String toString() {
        return connection.toString();
    }

    @Override
    public boolean usingProxy() {
        return connection.usingProxy();
    }
}
