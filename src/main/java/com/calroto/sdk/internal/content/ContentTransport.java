package com.calroto.sdk.internal.content;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.syncrecon.sync.UploadEntity;
import com.calroto.sdk.internal.utils.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

/**
 * Wraps one shared Apache HttpClient for ranged downloads and resumable uploads, plus an optional
 * DownloadManager path. After shutdown(), upload, download and deleteContent return without doing
 * anything.
 */
public class ContentTransport {

    private static final Log.Tag TAG = Log.tagFor(ContentTransport.class);

    protected final HttpClient httpClient;
    private final String userAgent;
    private final DownloadAssistant downloadAssistant;
    private boolean downloadReady = false;

    private final Object shutdownLock = new Object();
    private volatile boolean shutdown = false;

    public ContentTransport(Context context, String userAgent) {

        this.userAgent = userAgent;
        this.httpClient = createHttpClient();

        // The DownloadManager path is enabled only when both permissions are granted, because its
        // downloads run hidden and land in external storage. Otherwise downloadAssistant stays
        // null, canDownload is false, and download and deleteContent throw IllegalStateException.
        if (context == null
                || context.checkCallingOrSelfPermission("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION") != PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            downloadAssistant = null;
        } else {
            downloadAssistant = new DownloadAssistant(context);
            downloadReady = true;
        }
    }

    /**
     * The thread-safe connection manager lets several threads share this one client, with up to 20
     * concurrent connections per route. Connecting and reading each time out after 30000 ms, which
     * is 30 seconds.
     */
    public HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "ISO-8859-1");
        // Expect: 100-continue lets the server reject a PUT, for example with 401, before the
        // request body is sent.
        params.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, true);
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
        params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(cm, params);
    }

    protected HttpClient getHttpClient() {
        return httpClient;
    }

    protected String getUserAgent() {
        return userAgent;
    }

    /**
     * Interface for representing a callback which is given an HttpEntity and should consume it.
     */
    protected interface ConsumingCallback<T> {

        public HttpRequestBase createRequest();

        public T parseResponse(HttpResponse response);
    }

    /**
     * Interface for representing a callback which is given an HttpEntity and then returns the unconsumed InputStream to the caller.
     * It should throw an Exception if the request does not result in a stream which should be returned. The caller is responsible
     * for closing the stream.
     */
    protected interface StreamingCallback {

        public HttpRequestBase createRequest();

        public void validateResponse(HttpResponse response);
    }

    /**
     * Execute the request as described by the callback. The response will be passed to the callback for parsing, and the HttpEntity
     * should be consumed if necessary. Returns whatever the callback returns.
     */
    protected <T> T executeConsuming(ConsumingCallback<T> callback) throws IOException {
        HttpResponse response = null;
        try {
            HttpRequestBase request = callback.createRequest();
            request.addHeader("User-Agent", getUserAgent());
            response = getHttpClient().execute(request);
            return callback.parseResponse(response);
        } finally {
            // The entity is released even when parseResponse throws, so the connection goes back
            // to the pool. Leaked connections would use up the 20-per-route limit.
            if (response != null) {
                consumeEntity(response.getEntity());
            }
        }
    }

    /**
     * Execute the request as described by the callback. The response will be passed to the callback for parsing, and the HttpEntity
     * should be left unconsumed if necessary. Returns an InputStream.
     */
    protected InputStream executeStreaming(StreamingCallback callback) throws IOException {
        HttpRequestBase request = callback.createRequest();
        request.addHeader("User-Agent", getUserAgent());
        HttpResponse response = null;
        try {
            response = getHttpClient().execute(request);
            callback.validateResponse(response);
            HttpEntity entity = response.getEntity();
            // On success the entity is left open. The caller owns the returned stream, and closing
            // it releases the connection.
            return entity.getContent();
        } catch (Exception e) {
            // On any failure, including an exception from validateResponse, the entity is released
            // before rethrowing so the connection is not held.
            if (response != null) {
                consumeEntity(response.getEntity());
            }
            throw e;
        }
    }

    /**
     * Closing the content stream of a streaming entity releases its connection; a non-streaming
     * entity holds none. Errors are logged and swallowed so cleanup never replaces the result or
     * exception of the request.
     */
    protected void consumeEntity(HttpEntity entity) {
        try {
            if (entity == null) {
                return;
            }
            if (!entity.isStreaming()) {
                return;
            }
            InputStream in = entity.getContent();
            if (in == null) {
                return;
            }
            in.close();
        } catch (Exception e) {
            if (Log.isLoggable(android.util.Log.ERROR)) Log.e(TAG, "Exception", e);
        }
    }

    public InputStream getContentStream(final String url, final long fileSize, final long offset) throws IOException {
        return executeStreaming(new ContentTransport.StreamingCallback() {
            @Override
            public HttpRequestBase createRequest() {
                HttpGet get = new HttpGet(url);
                // With offset 0 no Range header is sent, so the whole file is requested. Example:
                // fileSize 1000 and offset 400 give "bytes=400-999".
                if (offset > 0L) {
                    // Range header is inclusive: bytes=A-B means bytes A through B, so subtract one
                    // from fileSize to get our range end value
                    get.addHeader("Range", "bytes=" + offset + "-" + (fileSize - 1));
                }
                return get;
            }

            @Override
            public void validateResponse(HttpResponse response) {
                // A 200 is accepted even when a Range was sent. In that case the stream starts at
                // byte 0, not at offset.
                int responseCode = response.getStatusLine().getStatusCode();
                switch (responseCode) {
                    case HttpStatus.SC_OK:
                    case HttpStatus.SC_PARTIAL_CONTENT:  // Server responded with our Range
                        return;
                    default:
                        throw createErrorException(response, responseCode);
                }
            }
        });
    }

    /**
     * Queries content server to discover the current upload offset for the given upload.
     * @param url base storage url for a given upload
     * @param fileSize size of the local copy of the file being uploaded
     * @return length of the current upload -- 0 meaning nothing has been uploaded yet; equal to the fileSize meaning the upload is already complete
     */
    public long getUploadOffset(final String url, final Long fileSize) throws IOException {
        return executeConsuming(new ConsumingCallback<Long>() {
            @Override
            public HttpRequestBase createRequest() {
                HttpPut put = new HttpPut(url);
                put.addHeader("Content-Range", "bytes */" + fileSize);
                return put;
            }

            @Override
            public Long parseResponse(HttpResponse response) {
                return getUploadOffset(response);
            }

            public Long getUploadOffset(HttpResponse response) {
                int responseCode = response.getStatusLine().getStatusCode();
                switch (responseCode) {
                    case HttpStatus.SC_OK:
                    case HttpStatus.SC_CREATED:
                        // Upload is already complete
                        return fileSize;
                    case 308:  // Resume Incomplete (unofficial status code)
                        // Only the part after the first '-' is parsed. Example: "0-514288" gives
                        // 514289. A value with no '-' or a non-numeric end throws an unchecked
                        // exception out of executeConsuming.
                        Header rangeHeader = response.getFirstHeader("Range");
                        if (rangeHeader == null) {
                            // The server hasn't stored any bytes
                            return 0L;
                        } else {
                            // Range is the byte index of received bytes so far.
                            // Range: "0-514288"
                            // However, upload offset indicates the next byte to send,
                            // differing by 1 from Range header.
                            return Long.parseLong(rangeHeader.getValue().split("-")[1]) + 1L;
                        }
                    default:
                        throw createErrorException(response, responseCode);
                }
            }
        });
    }

    public void upload(final File localFile, final String url, final long offset, final UploadEntity entity) throws IOException {
        if (shutdown) {
            return;
        }
        executeConsuming(new ConsumingCallback<Void>() {
            @Override
            public HttpRequestBase createRequest() {
                HttpPut put = new HttpPut(url);
                put.setEntity(entity);
                // With offset 0 no Content-Range is sent. Example: a 1000-byte file at offset 400
                // gives "bytes 400-999/1000".
                if (offset > 0L) {
                    put.addHeader("Content-Range", "bytes " + offset + "-" + (localFile.length() - 1) + "/" + localFile.length());
                }
                return put;
            }

            @Override
            public Void parseResponse(HttpResponse response) {
                return parseUploadResponse(response);
            }

            public Void parseUploadResponse(HttpResponse response) {
                int responseCode = response.getStatusLine().getStatusCode();
                switch (responseCode) {
                    // Only 200 and 201 mean the upload finished. A 308 here becomes an UNKNOWN
                    // LayerException.
                    case HttpStatus.SC_OK:
                    case HttpStatus.SC_CREATED:
                        return null;
                    default:
                        throw createErrorException(response, responseCode);
                }
            }
        });
    }

    /**
     * 401 and 403 both map to UNAUTHORIZED and 404 maps to CONTENT_NOT_FOUND; any other code
     * becomes UNKNOWN, with the status code and reason in the message. The callbacks throw the
     * result without declaring it, so LayerException must stay unchecked.
     */
    protected LayerException createErrorException(HttpResponse response, int responseCode) {
        switch (responseCode) {
            case HttpStatus.SC_FORBIDDEN:  // Fall through
            case HttpStatus.SC_UNAUTHORIZED:
                return new LayerException(LayerException.Type.UNAUTHORIZED);
            case HttpStatus.SC_NOT_FOUND:
                return new LayerException(LayerException.Type.CONTENT_NOT_FOUND);
            default:
                return new LayerException(LayerException.Type.UNKNOWN, "Server responded: " + describeResponse(response));
        }
    }

    /**
     * Returns a String containing the Response code and the Reason
     *
     * @param response HTTPClient HttpResponse
     * @return Response code and reason String
     */
    private static String describeResponse(HttpResponse response) {
        StringBuilder sb = new StringBuilder();
        StatusLine status = response.getStatusLine();
        if (status != null) {
            sb.append("Code: ").append(status.getStatusCode());
            sb.append("; Reason: \"").append(status.getReasonPhrase()).append("\"");
        } else {
            sb.append("Unknown (").append(response.toString()).append(")");
        }
        return sb.toString();
    }

    /**
     * True only when both permissions were granted at construction.
     */
    public boolean canDownload() {
        return downloadAssistant != null && downloadReady;
    }

    public void download(String url, String relativePath, long fileSize, DownloadAssistant.DownloadInfo.Callback callback) {
        if (shutdown) {
            return;
        }
        if (downloadAssistant == null) {
            throw new IllegalStateException("Can not download using DownloadManager");
        }
        downloadAssistant.startDownload(url, relativePath, fileSize, callback);
    }

    public void deleteContent(String relativePath, String contentRootPath) {
        if (shutdown) {
            return;
        }
        if (downloadAssistant == null) {
            throw new IllegalStateException("Can not delete content using DownloadManager");
        }

        // Nothing is deleted while any download is in progress.
        downloadAssistant.deleteContent(relativePath, contentRootPath);
    }

    /**
     * The flag is set before the connection manager shuts down, so later upload, download and
     * deleteContent calls return early. Requests still running on this client may fail once its
     * connections close. The lock serializes concurrent calls.
     */
    public void shutdown() {
        synchronized (shutdownLock) {
            this.shutdown = true;
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
