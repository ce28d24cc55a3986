/*
 * Fetches a response body as a String through Volley. The request uses GET or POST depending on
 * whether a parameter map is given, passes the URL through ZmVolley.apiUrl, and turns off Volley's
 * response cache. It decodes the body by its declared charset and hands the text to the listener
 * on delivery.
 */
package zm.http.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import zm.http.volley.ZmVolley;

/**
 * 无参数时使用GET请求；有参数时使用POST请求，参数以表单提交；响应默认按UTF-8解码
 */
public class ZmStringRequest extends Request<String> {

	private Response.Listener<String> mListener;
	private Map<String, String> mParams;

	public ZmStringRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// A null map means GET. Any non-null map means POST, even an empty one, which then sends
		// an empty form.
		this(params == null ? Method.GET : Method.POST, url, params, listener, errorListener);
	}
	protected ZmStringRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, ZmVolley.apiUrl(url), errorListener);
		mParams = params;
		mListener = listener;
		setShouldCache(false);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// With no map, Volley's default getParams returns null, so no form body is written.
		return mParams == null ? super.getParams() : mParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// parseCharset takes the charset from Content-Type and falls back to UTF-8. An unknown
			// charset name throws, and the catch below then decodes with the platform default.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// A null listener is allowed; the decoded text is then dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
