/*
 * Runs one HTTP request off the main thread for an HttpRequester and reports the outcome on the
 * main thread. requestInBackground checks connectivity, then sends a POST with the prepared entity
 * or a bare GET. It reads a 200 body, gunzipping it when the server says gzip, and parses it there
 * if a parser is set. onPostExecute then routes a non-null result to the ResultCallback, or, with
 * no parser, through the token check, handler message 1002 and the ResponseListener. The task
 * reads the requester's package-private fields, so these must be set before send starts it.
 */
package lww.wecircle.net;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ToastUtil;
import lww.wecircle.utils.UiTools;
import lww.wecircle.utils.compress.CompressUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AsyncRequestTask extends AsyncTask<String, Integer, Object>
{
	final HttpRequester requester;

	AsyncRequestTask(HttpRequester requester)
	{
		this.requester = requester;
	}

	protected Object requestInBackground(String... params)
	{
		Object result = null;

		// 如果网络不可用，则直接返回
		if (!UiTools.isNetworkConnected(requester.context))
		{
			if (requester.handler != null)
			{
				Message msg = new Message();
				msg.what = 1001;
				requester.handler.sendMessage(msg);
			}
			return result;
		}

		HttpClient client = HttpRequester.createHttpClient();
		String data = null;
		try
		{
			// 普通连接
			HttpResponse response = null;
			if (requester.usePost)
			{
				HttpPost post = new HttpPost(params[0]);
				post.setEntity(requester.entity);
				response = client.execute(post);
			}
			else
			{
				// A GET sends only the URL; the entity built by send is not attached.
				HttpGet get = new HttpGet(params[0]);
				response = client.execute(get);
			}

			HttpEntity entity = response.getEntity();
			switch (response.getStatusLine().getStatusCode())
			{
				case HttpStatus.SC_OK:
					// 取出gzip压缩
					Header header = response.getFirstHeader("Content-Encoding");
					if (header != null && header.getValue().equals("gzip"))
					{
						byte[] bytes = EntityUtils.toByteArray(entity);
						data = new String(CompressUtil.decompress(bytes, 1), HTTP.UTF_8);
					}
					else
					{
						data = EntityUtils.toString(entity, "utf-8");
					}
					break;

				// Any status other than 200 leaves data null, so there is no parsing and no
				// callback, just as on failure.
				default:
					data = null;
					break;
			}

			DebugLog.logDebug("HttpRequest", "response=" + response.toString());
			DebugLog.logDebug("HttpRequest", "in HttpRequest data=" + data);
			result = data;

		}
		catch (Exception e)
		{
			DebugLog.logDebug("HttpRequest", "infoRequester exception =" + e.getMessage());

			// On an exception the handler gets what 1111, in addition to whatever onPostExecute
			// later does with result.
			if (requester.handler != null)
			{
				Message msg = new Message();
				msg.what = 1111;
				requester.handler.sendMessage(msg);
			}
			e.printStackTrace();
			result = data;
		}
		// 数据请求成功之后用dataParser解析
		if (result != null && requester.dataParser != null)
		{
			// Parsing happens here on the background thread, so onPostExecute receives the parsed
			// object rather than the raw text.
			result = requester.dataParser.parse(data);
		}

		return result;
	}

	@Override
	protected Object doInBackground(String... params)
	{
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		if (result != null)
		{
			// 把token过期的消息广播过去
			if (requester.dataParser == null)
			{
				if (requester.needToken)
				{
					JSONObject object;
					try
					{
						object = new JSONObject(result.toString());
						String code = object.getString("code");
						String message = object.getString("msg");
						// This check runs only when the requester asked for a token and no parser
						// is set. A body that is not JSON, or lacks code or msg, is logged and
						// ignored, and the listener is still called.
						if (code != null && code.equals("9999"))
						{
							Intent intent = new Intent();
							intent.setAction("token_overtime");
							requester.context.sendBroadcast(intent);

							ToastUtil.showToast(requester.context, message, Toast.LENGTH_SHORT);

							DebugLog.logDebug("HttpRequest", "token过期了");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}
				
				if (requester.handler != null)
				{
					Message msg = new Message();
					msg.what = 1002;
					requester.handler.sendMessage(msg);
				}
				
				if (requester.listener != null)
				{
					requester.listener.onResult(result);
				}
				
			}
			else
				requester.resultHandler.onResult(result);
		}

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

}
