/*
 * Holds one HTTP request's URL, parameters and callbacks, and starts it on an AsyncRequestTask
 * that reads the package-private fields here. One setup takes a NameValuePair list with a
 * ResponseListener and Handler, sent with send(url) as a multipart body where image and voice
 * entries upload files. The other takes an ApiParamBuilder map with a ResultParser and
 * ResultCallback, sent with send(null) to App.baseUrl plus the map's interface path.
 * createHttpClient builds a fresh client for every request. Each requester owns a single task, so
 * send can start a request only once.
 */
package lww.wecircle.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.callback.ResultParser;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.DebugLog;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * @description 用于进行网络数据请求的异步任务
 */
public class HttpRequester
{

	private String url;
	private List<NameValuePair> params;
	ResponseListener listener;
	/**
	 * Defaults to POST; both constructors overwrite it.
	 */
	boolean usePost = true;
	boolean needToken = false;
	private Map<String, Object> paramMap;
	MultipartEntity entity;
	ResultParser dataParser;
	ResultCallback resultHandler;
	Handler handler;
	Context context;
	/**
	 * Twenty seconds, applied only as the connection timeout.
	 */
	private static int connectionTimeout = 1000 * 20;
	private static HttpParams httpParams;

	/**
	 * An AsyncTask runs at most once, so a second send on the same requester throws from execute.
	 */
	private AsyncTask<String, Integer, Object> requestTask = new AsyncRequestTask(this);

	public HttpRequester(Context context, List<NameValuePair> params, boolean usePost, boolean needToken,
			ResponseListener listener, Handler handler)
	{
		this.context = context;
		this.listener = listener;
		this.params = params;
		this.usePost = usePost;
		this.needToken = needToken;
		this.handler = handler;
		// The app_id, lang and, when needToken is set, token pairs are appended to the caller's
		// own list, so reusing that list for another requester would repeat them.
		if (params != null)
		{
			params.add(new BasicNameValuePair("app_id", String.valueOf(1)));
			params.add(new BasicNameValuePair("lang", App.getLanguage()));
			if (needToken)
			{
				UserInfo.getInstance().local_token = context.getSharedPreferences("lww.wecircle.default",
						Context.MODE_PRIVATE).getString("local_token", null);
				params.add(new BasicNameValuePair("token", UserInfo.getInstance().local_token == null ? ""
						: UserInfo.getInstance().local_token));
			}
		}
	}

	public HttpRequester(Context context, boolean usePost, Map<String, Object> paramMap, ResultParser dataParser,
			ResultCallback resultHandler)
	{
		this.context = context;
		this.paramMap = paramMap;
		this.dataParser = dataParser;
		this.resultHandler = resultHandler;
		this.usePost = usePost;
		// paramMap must contain interface, or this line throws. For example, interface
		// /Api/Wallet/SetPayPassword gives App.baseUrl followed by that path, and removing the
		// entry keeps it out of the request body.
		url = App.baseUrl + paramMap.get("interface").toString();
		paramMap.remove("interface");
	}

	// 创建httpclient
	public static HttpClient createHttpClient()
	{
		HttpClient client = null;
		try
		{
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);// 接连超时

			params.setParameter("mhttpParameters", httpParams);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// Each call gets its own thread-safe connection manager with http on port 80 and https
			// on 443.
			ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);

			client = new DefaultHttpClient(manager, params);

		}
		catch (Exception e)
		{
			// If any setup step throws, a default client without the timeout or charset settings
			// is used instead.
			client = new DefaultHttpClient();
		}
		return client;
	}

	private MultipartEntity buildMapEntity()
	{
		MultipartEntity entity = null;
		try
		{

			DebugLog.logDebug("HttpRequest", "in HttpRequest url =" + url);
			entity = new MultipartEntity();
			for (Iterator iterator = paramMap.keySet().iterator(); iterator.hasNext();)
			{
				String key = iterator.next().toString();
				// A null value throws on toString, the catch turns the whole entity into null, and
				// send then starts no request.
				Object value = paramMap.get(key);

				entity.addPart(key, new StringBody(value.toString(), Charset.forName(HTTP.UTF_8)));

				// The token value is masked in the debug log; other values are logged as they are.
				DebugLog.logDebug("HttpRequest", "请求参数：" + key.toString() + "="
						+ ("token".equals(key) ? "***" : value.toString()) + "\n");
			}
		}
		catch (Exception e)
		{
			entity = null;
		}
		return entity;
	}

	private MultipartEntity buildFileEntity()
	{
		MultipartEntity entity = null;
		try
		{
			DebugLog.logDebug("HttpRequest", "in HttpRequest url =" + url);
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, HTTP.UTF_8, null);
			int i = 0;
			// The loop walks params by index and stops at its size. With a null list no parts are
			// added, but an empty entity is still returned and sent.
			while (params != null)
			{
				if (i < params.size())
				{

					// Names starting with image or voice treat the value as a file path and upload
					// that file. Anything else becomes a text part in the platform default
					// charset, unlike the UTF-8 used for map parameters.
					if (params.get(i).getName().startsWith("image"))
					{
						entity.addPart(params.get(i).getName(), new FileBody(new File(params.get(i).getValue())));
					}
					else if (params.get(i).getName().startsWith("voice"))
						entity.addPart(params.get(i).getName(), new FileBody(new File(params.get(i).getValue())));
					else
						entity.addPart(params.get(i).getName(), new StringBody(params.get(i).getValue(), "text/plain",
								Charset.defaultCharset()));

					DebugLog.logDebug("HttpRequest", "请求参数：" + params.get(i).getName() + "="
							+ ("token".equals(params.get(i).getName()) ? "***" : params.get(i).getValue()) + "\n");
					i++;
				}
				else
					break;
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return entity;
	}

	public void send(String url)
	{
		// 构造请求参数
		if (url == null)
		{
			if (paramMap != null)
				entity = buildMapEntity();
		}
		else
		{
			this.url = url;
			entity = buildFileEntity();
		}

		// 参数构造完成
		if (entity != null)
			requestTask.execute(this.url);

	}

}
