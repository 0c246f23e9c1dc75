/*
 * Turns an ApolloRequest into a JSON body and posts it to a diff-config endpoint, using the
 * SDKNetwork component taken from the ComponentHost's SDK context. The reply is parsed into an
 * ApolloResponse. Transport failures and replies with no parsed model come back as ApolloResponse
 * objects with negative client error codes rather than as thrown exceptions. The host field
 * decides where each request goes.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.protocol.resolver.JsonResolver;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApolloConfigFetcher
{
	private static final String LOG_TAG = "apollo-ApolloService";

	private static final String API_VERSION = "1d8fb24";

	public static final String DEFAULT_HOST = "apollo.config.example";

	public static final String PREVIEW_HOST = "apollo-preview.config.example";

	/**
	 * 120 * 1000 = 120000 ms, a two-minute limit passed to the request builder's timeOut.
	 */
	private static final int TIMEOUT_MS = 120 * 1000;

	/**
	 * requestDiffConfig reads this on each call, so changing it through setHost (for example to
	 * PREVIEW_HOST) affects only later requests.
	 */
	public String host = DEFAULT_HOST;

	public ComponentHost componentHost;

	public ApolloConfigFetcher(ComponentHost componentHost)
	{
		this.componentHost = componentHost;
	}

	/**
	 * A null request yields null. The gray object is written only when both gray and gray.base are
	 * non-null. A JSONException prints its stack trace and yields null.
	 */
	public static String toJsonRequest(ApolloRequest req)
	{
		if (req == null)
		{
			return null;
		}
		try
		{
			JSONObject root = new JSONObject();
			if (req.gray != null && req.gray.base != null)
			{
				JSONObject gray = new JSONObject();
				gray.put("base", new JSONObject(req.gray.base));
				gray.put("extend", new JSONObject(req.gray.extend));
				root.put("gray", gray);
			}
			root.put("extend", req.extend);
			return root.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private void setHost(String host)
	{
		this.host = host;
	}

	private ApolloResponse requestDiffConfig(ApolloRequest req)
	{
		// The URL is https, then the current host, then /api/v1/, then API_VERSION, then
		// get-diff-config.
		final String url = "https://" + host + "/api/v1/" + API_VERSION + "/get-diff-config";
		final String postData = toJsonRequest(req);
		ApolloLogger.info(LOG_TAG, "request url:" + url + " postData:" + postData);
		byte[] postContent = postData.getBytes(Charset.defaultCharset());
		SDKNetwork net = componentHost.getSdkContext().getComponent(SDKNetwork.class);
		final NetResponse rawResp = net.doRequest(
				net.newBuilder().url(url).postData(postContent).header("Content-Type", "application/json").timeOut(TIMEOUT_MS)
						.netMethod(NetRequest.NetMethod.POST).build());
		JsonResolver.JsonNetResponse<ApolloResponse> resp = new JsonResolver.JsonNetResponse<>(rawResp, ApolloResponse.class);
		// The checks run in this order. An unavailable response gives -90002 if its data body
		// holds an exception, otherwise -90003. An available response with no parsed model gives
		// -90001.
		if (resp.available())
		{
			ApolloLogger.info(LOG_TAG, "response statusCode:" + resp.getStatusCode() + " json:" + resp.getJson());
		}
		else
		{
			NetResponse.RawDataBody errResp = resp.getDataBody();
			if (errResp != null)
			{
				Exception exception = errResp.exception();
				if (exception != null)
				{
					return new ApolloResponse(-90002, "client error. exception:" + exception.toString());
				}
			}
			return new ApolloResponse(-90003, "client error. unknown reason");
		}
		ApolloResponse obj = resp.getModel();
		if (obj != null)
		{
			return obj;
		}
		return new ApolloResponse(-90001, "client error. resp is null");
	}
}
