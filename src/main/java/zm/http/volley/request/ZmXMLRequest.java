/*
 * Volley request that decodes the response body into a string with the charset named in the
 * response headers, and returns an XmlPullParser whose input is that string. The public
 * constructors pick GET with no parameters or POST with a form parameter map. The parser is built
 * in parseNetworkResponse, and deliverResponse then passes it to the stored listener.
 */
package zm.http.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 返回的对象是org.xmlpull.v1.XmlPullParser，其输入已设置为响应内容
 */
public class ZmXMLRequest extends Request<XmlPullParser> {
	
	private Response.Listener<XmlPullParser> mListener;   
    private Map<String, String> mParams;   
  
    public ZmXMLRequest(String url, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {     
    	this(Method.GET, url, null, listener, errorListener);   
    }
    public ZmXMLRequest(String url, Map<String, String> params, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {     
            this(Method.POST, url, params, listener, errorListener);   
    }   
    /**
     * Both public constructors delegate here; params may be null, which makes getParams fall back
     * to the base request's parameters.
     */
    private ZmXMLRequest(int method, String url, Map<String, String> params, Response.Listener<XmlPullParser> listener, Response.ErrorListener errorListener) {     
        super(method, url, errorListener);   
        mParams = params;   
        mListener = listener;   
    }  

	@Override
	protected Response<XmlPullParser> parseNetworkResponse(NetworkResponse response) {
		Response<XmlPullParser> result = null;
		try {
			// An unknown charset name makes this String constructor throw
			// UnsupportedEncodingException, which is returned below as a ParseError instead of
			// being thrown.
			String xmlString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance(); 
			XmlPullParser xmlParserGetter = factory.newPullParser();  
			xmlParserGetter.setInput(new StringReader(xmlString));
			// The cache entry is derived from the response's caching headers, so Volley may serve
			// a later identical request from cache.
			result = Response.success(xmlParserGetter, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException exception){
			result = Response.error(new ParseError(exception));
		} catch (XmlPullParserException exception) {
			result = Response.error(new ParseError(exception));
		}
		return result;
	}

	@Override
	protected void deliverResponse(XmlPullParser response) {
		mListener.onResponse(response);
	}
	@Override   
    protected Map<String, String> getParams() throws AuthFailureError {   
		// A GET built without params ends up here with null and uses Request's default body
		// parameters.
		return mParams==null ? super.getParams():mParams;    
    }   
}
