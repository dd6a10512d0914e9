/*
 * Download handler that resumes a partial file. The constructor adds a Range header starting at
 * the file's current length, and the client sends that header with the request.
 * sendResponseMessage then appends on a 206 reply or overwrites on any other 2xx reply. Progress
 * counts the bytes already on disk, and success is reported only if the thread was not
 * interrupted.
 */
package com.dradador.jl.common.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 断点续传下载：目标文件已有内容时，向服务器请求其后的部分（Range），服务器以206应答则续写在文件末尾，
 * 以200应答则从头重写。进度按整个文件计算。
 */
public class BreakpointResumeResponseHandler extends FileAsyncHttpResponseHandler {

	public BreakpointResumeResponseHandler(File file, AsyncHttpClient client) {
		super(file);
		// An empty or missing file sends no Range, so the server answers with the whole body.
		if (file.length() > 0) {
			client.addHeader("Range", "bytes=" + file.length() + "-");
		}
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		StatusLine status = response.getStatusLine();
		// Redirects and errors both go to failure; nothing is written to the file.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), null,
					new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
			return;
		}
		File file = getTargetFile();
		// Only a 206 reply continues the existing bytes; a 200 reply means the server ignored the
		// Range and sent the whole file again.
		boolean resume = status.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT;
		long done = resume ? file.length() : 0;
		HttpEntity entity = response.getEntity();
		// With 1000 bytes on disk and a 206 body of 500, done starts at 1000 and total is 1500;
		// with a 200 reply done is 0 and total is the body length.
		long total = done + (entity == null ? 0 : entity.getContentLength());
		// The append flag follows resume, so a 200 reply truncates the old partial content.
		FileOutputStream out = new FileOutputStream(file, resume);
		try {
			if (entity != null) {
				InputStream in = entity.getContent();
				try {
					byte[] buf = new byte[BUFFER_SIZE];
					// An interrupt stops the copy between buffers and leaves the bytes written so
					// far, which a later request can resume from.
					for (int n; (n = in.read(buf)) != -1 && !Thread.currentThread().isInterrupted(); ) {
						out.write(buf, 0, n);
						done += n;
						sendProgressMessage((int) done, (int) total);
					}
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
		// An interrupted download sends neither success nor failure.
		if (!Thread.currentThread().isInterrupted()) {
			sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), null);
		}
	}
}
