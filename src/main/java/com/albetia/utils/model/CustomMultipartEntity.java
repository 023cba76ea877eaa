/*
 * Reports upload progress for a multipart HTTP body. writeTo wraps the destination stream in a
 * counting filter, and every byte written through it raises a running total that is passed to the
 * listener.
 */
package com.albetia.utils.model;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 可以获得上传进度的MultipartEntity
 */
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new wrapper is made on each call, so the count restarts at zero whenever the body is
		// written again.
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	/**
	 * 上传进度监听
	 */
	public static interface ProgressListener {
		/**
		 * @param num
		 *            已写出的字节数
		 */
		void transferred(long num);
	}

	/**
	 * 统计写出字节数的输出流
	 */
	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Overriding the array write avoids FilterOutputStream's default of forwarding one
			// byte at a time. The listener gets the cumulative total, e.g. two 1024-byte chunks
			// report 1024 and then 2048.
			out.write(b, off, len);
			transferred += len;
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
