/*
 * Posts JSON event records to the bypass URL as a form body of the shape content=<URL-encoded
 * text>, with eid and wskey added as request parameters. Both sendEvent and sendEvents stop early,
 * logging why, when SecurityContext asks for a downgrade or SecurityConfig turns bypass sending
 * off. sendEvent passes one event through the shared pendingEvents list, while sendEvents sends a
 * copy of the caller's list. On a network error each request is handed to RetryQueue under the
 * bypass type, tagged with the event's eventid or with sendList.
 */
package com.jd.stat.security.jma.send;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.network.NetworkCallback;
import com.jd.stat.network.NetworkException;
import com.jd.stat.network.NetworkResponse;
import com.jd.stat.network.RetryQueue;
import com.jd.stat.network.StatEvent;
import com.jd.stat.security.SecurityConfig;
import com.jd.stat.security.SecurityContext;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessEventTrackSender extends BaseTaskCardPresenter
{
  /**
   * Shared by every instance and guarded by synchronizing on the list itself.
   */
  private static final ArrayList<JSONObject> pendingEvents = new ArrayList();
  
  // Event id used as the retry tag when a request fails.
  public static String getEventId(BusinessEventTrackSender sender, JSONObject event)
  {
    return sender.parseEventId(event);
  }
  
  /**
   * Yields an empty string for a null event, and optString also gives an empty string when the
   * eventid key is absent.
   */
  private String parseEventId(JSONObject event)
  {
    if (event == null) {
      return "";
    }
    return event.optString("eventid");
  }
  
  @Override
  public void sendEvent(final JSONObject event)
  {
    // Both checks run before the event is logged or stored, so a dropped event is not kept for a
    // later send.
    if (SecurityContext.isNeedDowngrade())
    {
      JLog.logDebug("JDMob.Security.BusinessEventTrackSender", "is need downgrade.");
      return;
    }
    if (!SecurityConfig.getInstance().isBypassSendEnabled())
    {
      JLog.logDebug("JDMob.Security.BusinessEventTrackSender", "ccf stop bypass send.");
      return;
    }
    JLog.logValues("JDMob.Security.BusinessEventTrackSender", new Object[] { "eventJson:", event });
    ArrayList pending = pendingEvents;
    final ArrayList batch = new ArrayList();
    // Adding, copying and clearing under one lock means no other thread can see or drain the list
    // half-updated.
    synchronized (pending)
    {
      pending.add(event);
      batch.addAll(pending);
      pending.clear();
    }
    // The batch holds at least the event just added, so every call flushes at once and the
    // shared list is empty again when the lock is released.
    if (batch.size() >= 1)
    {
      final StatEvent request = new StatEvent(RequestUrls.getBypassUrl())
      {
        @Override
        public String getContent()
        {
          // Built from the batch captured when sendEvent ran; returns null if the payload has no
          // content string or the UTF-8 encoding fails.
          try
          {
            String content = BusinessEventTrackSender.this.buildPayload(batch).getString("content");
            StringBuilder builder = new StringBuilder();
            builder.append("content=");
            // URLEncoder applies form encoding, so a space becomes + and & becomes %26, keeping
            // the text inside the single content field.
            builder.append(URLEncoder.encode(content, "UTF-8"));
            return builder.toString();
          }
          catch (JSONException e)
          {
            if (JLog.enabled) {
              e.printStackTrace();
            }
          }
          catch (IOException e)
          {
            if (JLog.enabled) {
              e.printStackTrace();
            }
          }
          return null;
        }
      };
      request.addParam("eid", SecurityContext.getEid());
      request.addParam("wskey", SecurityContext.getWskey());
      StringBuilder builder = new StringBuilder();
      builder.append("BusinessEventTrackSender.");
      builder.append(System.currentTimeMillis());
      // The id is the class name plus the current time in milliseconds, so two requests made in
      // the same millisecond share an id.
      request.setEventId(builder.toString());
      request.setCallback(new NetworkCallback()
      {
        @Override
        public void onError(NetworkException e)
        {
          // The same request object, which still holds its batch, is queued again rather than a
          // new one being built.
          RetryQueue.getInstance().addRetryRequest("bypass", request, BusinessEventTrackSender.getEventId(BusinessEventTrackSender.this, event));
        }
        
        @Override
        public void onSuccess(NetworkResponse response) {}
      });
      request.send();
    }
  }
  
  public void sendEvents(List<JSONObject> events)
  {
    if (SecurityContext.isNeedDowngrade())
    {
      JLog.logDebug("JDMob.Security.BusinessEventTrackSender", "is need downgrade.");
      return;
    }
    if (!SecurityConfig.getInstance().isBypassSendEnabled())
    {
      JLog.logDebug("JDMob.Security.BusinessEventTrackSender", "ccf stop bypass send.");
      return;
    }
    final ArrayList batch = new ArrayList();
    // Copied so later changes to the caller's list do not change what is sent; the JSONObjects
    // inside are shared, not copied.
    batch.addAll(events);
    final StatEvent request = new StatEvent(RequestUrls.getBypassUrl())
    {
      @Override
      public String getContent()
      {
        try
        {
          String content = BusinessEventTrackSender.this.buildPayload(batch).getString("content");
          StringBuilder builder = new StringBuilder();
          builder.append("content=");
          builder.append(URLEncoder.encode(content, "UTF-8"));
          return builder.toString();
        }
        catch (JSONException e)
        {
          if (JLog.enabled) {
            e.printStackTrace();
          }
        }
        catch (IOException e)
        {
          if (JLog.enabled) {
            e.printStackTrace();
          }
        }
        return null;
      }
    };
    request.addParam("eid", SecurityContext.getEid());
    request.addParam("wskey", SecurityContext.getWskey());
    StringBuilder builder = new StringBuilder();
    builder.append("BusinessEventTrackSender.");
    builder.append(System.currentTimeMillis());
    request.setEventId(builder.toString());
    request.setCallback(new NetworkCallback()
    {
      @Override
      public void onError(NetworkException e)
      {
        // A list has no single event id, so every failed list is queued under the fixed tag
        // sendList.
        RetryQueue.getInstance().addRetryRequest("bypass", request, "sendList");
      }
      
      @Override
      public void onSuccess(NetworkResponse response) {}
    });
    request.send();
  }
}
