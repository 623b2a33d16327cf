/*
 * Downloads a URL into a target file on the calling thread, then reports through the owner's
 * handler. DownloadSuccessTask passes the file path to the callback, and DownloadErrorTask passes
 * the exception. Because both are posted, the callback runs on the handler's thread, not on the
 * thread doing the download.
 */
package app.hook.emojihook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class FileDownloadTask implements Runnable {

    final ImeiService owner;
    final String url;
    final File targetFile;
    final ImeiService.ResultCallback callback;

    FileDownloadTask(ImeiService service, String url, File target, ImeiService.ResultCallback callback) {
        this.owner = service;
        this.url = url;
        this.targetFile = target;
        this.callback = callback;
    }


    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL fileUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
            in = connection.getInputStream();
            // The connection's stream is opened before the old file is deleted, so a URL that
            // fails to open leaves an existing file in place. A failure during copying leaves a
            // partial file behind.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            out = new FileOutputStream(targetFile);
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            owner.handler.post(new DownloadSuccessTask(this));
        } catch (Exception e) {
            owner.handler.post(new DownloadErrorTask(this, e));
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
