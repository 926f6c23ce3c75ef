/*
 * Tests ContentTransport two ways: directly against ChatServer, and through Robolectric's
 * DownloadManager shadow. The first test makes an upload fail halfway, resumes it from the
 * server's offset, reads from an offset, and checks how errors map to exception types. The second
 * checks the download permission gate, completes a DownloadManager download by hand through its
 * broadcast, skips a download whose file is already there, and deletes the content folder.
 */
package com.calroto.sdk.internal.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.syncrecon.sync.UploadEntity;
import com.calroto.transport.client.SyncClient;
import com.calroto.transport.client.SyncClientTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.chat.ChatServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentTransportTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploadResumesFromTheServersOffsetAndDownloadReadsFromAnOffset() throws Exception {
        ChatServer.start();
        SyncClient uma = SyncClientTest.signIn("uma");
        byte[] data = "0123456789".getBytes(StandardCharsets.UTF_8);
        // The server is told to expect 10 bytes, the length of data, for content on uma's stream
        // with vic.
        String url = uma.startContentUpload("text/plain", data.length, SyncClientTest.stream(uma, "vic").id);
        File file = new File(app.getCacheDir(), "upload");
        // The file holds only the first 4 bytes, "0123".
        Files.write(file.toPath(), Arrays.copyOf(data, 4));
        ContentTransport transport = new ContentTransport(app, "test");
        try {
            // Uploading from 0 sends just those 4 of the 10 expected bytes. This throws UNKNOWN,
            // and the server keeps the 4 bytes, so the offset read next is 4.
            transport.upload(file, url, 0, new UploadEntity(file, 0, "text/plain"));
            fail("the server has but a part");
        } catch (LayerException e) {
            assertEquals(LayerException.Type.UNKNOWN, e.getType());
        }
        assertEquals(4, transport.getUploadOffset(url, (long) data.length));
        Files.write(file.toPath(), data);
        // With the full file written, uploading from offset 4 sends "456789", and the offset
        // becomes 10.
        transport.upload(file, url, 4, new UploadEntity(file, 4, "text/plain"));
        assertEquals(data.length, transport.getUploadOffset(url, (long) data.length));
        // Reading from offset 6 of "0123456789" returns bytes 6 to 9, "6789".
        assertEquals("6789", new String(transport.getContentStream(url, data.length, 6).readAllBytes(), StandardCharsets.UTF_8));

        try {
            transport.getContentStream(url + "x", data.length, 0);
            fail("no such content");
        } catch (LayerException e) {
            assertEquals(LayerException.Type.CONTENT_NOT_FOUND, e.getType());
        }
        // Both 401 and 403 map to UNAUTHORIZED.
        assertEquals(LayerException.Type.UNAUTHORIZED, transport.createErrorException(null, 401).getType());
        assertEquals(LayerException.Type.UNAUTHORIZED, transport.createErrorException(null, 403).getType());
    }

    @Test
    public void downloadManagerDownloadsCompleteThroughTheCallback() throws Exception {
        // Without the two permissions canDownload is false. A new transport is built after
        // granting them.
        assertFalse(new ContentTransport(app, "test").canDownload());
        shadowOf(app).grantPermissions("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        ContentTransport transport = new ContentTransport(app, "test");
        assertTrue(transport.canDownload());
        final List<String> heard = new CopyOnWriteArrayList<String>();
        DownloadAssistant.DownloadInfo.Callback callback = new DownloadAssistant.DownloadInfo.Callback() {
            public void onError(int reason) {
                heard.add("error " + reason);
            }

            public void onProgress(long fileSize, long bytesDownloaded) {
                heard.add(bytesDownloaded + " of " + fileSize);
            }

            public void onComplete(String path) {
                heard.add("complete");
            }
        };
        // Only Robolectric's shadow receives this request, so nothing is fetched. Completion is
        // driven by hand below.
        transport.download("http://127.0.0.1:9/content/c1", "c1/part", 5, callback);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadow.extract(manager);
        // The newest request's id is taken as the request count minus one.
        long id = shadow.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadow.getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful and broadcasting completion with its id, then idling the
        // looper, delivers progress "5 of 5" and then "complete" to the callback.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("5 of 5", "complete"), heard);

        File folder = new File(app.getExternalFilesDir(null), "Content/c1");
        // A 5-byte file is put where the download would land, matching the expected size of 5.
        Files.write(new File(folder, "part").toPath(), new byte[5]);
        transport.download("http://127.0.0.1:9/content/c1", "c1/part", 5, callback);
        // "complete" is the third line right after the call, with no broadcast or looper idle, so
        // a file that is already present completes at once.
        assertEquals("complete", heard.get(2));
        transport.deleteContent("/Layer/c1", "/Layer");
        assertFalse(folder.exists());
    }
}
