/*
 * Wraps Volley's JsonObjectRequest so that the constructor chosen fixes the HTTP method. The
 * URL-only form sends a GET with no body. The Map and JSONObject forms send a POST whose body is
 * that JSON, and the parsed reply or error goes to the given listeners.
 */
package zm.http.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 无参数时使用GET请求；有参数时使用POST请求，参数Map会转换为JSONObject作为请求体
 */
public class ZmJsonRequest extends JsonObjectRequest {

	public ZmJsonRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, null, listener, errorListener);
	}	
	public ZmJsonRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, new JSONObject(params), listener, errorListener);
	}
	/**
	 * A null jsonRequest still makes a POST, but Volley then sends no request body.
	 */
	public ZmJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, jsonRequest, listener, errorListener);
	}	
}
