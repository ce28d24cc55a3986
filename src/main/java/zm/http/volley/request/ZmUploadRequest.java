package zm.http.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 文件上传：multipart/form-data的POST请求，每个文件一个名为fileKey的部分，另加文本参数
 */
public class ZmUploadRequest extends ZmStringRequest {

	/**
	 * Fixed once per process at class load. The header and the body must both use this same
	 * constant or the server cannot split the parts.
	 */
	private static final String BOUNDARY = "----ZmUploadBoundary" + System.currentTimeMillis();
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private String mFileKey;
	private List<File> mFiles;

	public ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, String fileKey, File file, Map<String, String> params) {
		this(url, errorListener, listener, fileKey, Collections.singletonList(file), params);
	}
	/**
	 * Every file part carries the same field name, fileKey.
	 */
	public ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, String fileKey, List<File> files, Map<String, String> params) {
		super(Method.POST, url, params, listener, errorListener);
		mFileKey = fileKey;
		mFiles = files;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Text parameters come first, then one part per file, then the closing delimiter.
		Map<String, String> params = getParams();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					write(bos, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
				}
			}
			for (File file : mFiles) {
				write(bos, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + mFileKey + "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				// Each file is read fully into memory, so the body size grows with the total file
				// size.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				// This CRLF ends the file bytes before the next boundary line.
				write(bos, "\r\n");
			}
			// The trailing "--" marks the last boundary. With no parameters and no files, the body
			// is only this line.
			write(bos, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			e.printStackTrace();
			// 读不出文件时不发残缺的请求体，交给错误回调
			throw new AuthFailureError("读取上传文件失败：" + e.getMessage(), e);
		}
		return bos.toByteArray();
	}

	private static void write(ByteArrayOutputStream bos, String s) throws IOException {
		bos.write(s.getBytes(UTF8));
	}
}
