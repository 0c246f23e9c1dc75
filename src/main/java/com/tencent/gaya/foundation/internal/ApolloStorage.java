/*
 * Persists config items from an ApolloResponse in a SharedPreferences file chosen by identify.
 * Each item's content map is stored as a JSON string under a key from ConfigKeys, next to a shared
 * extend string. A ReentrantReadWriteLock lets lookups run together while saveConfigs and
 * clearConfigs run alone. apply() updates memory at once and writes to disk asynchronously.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public final class ApolloStorage
{
	private static final String LOG_TAG = "apollo-ApolloStorage";

	private static final String PREFS_NAME = "apollo_storage";

	private static final String KEY_EXTEND = "extend";

	private final ReadWriteLock lock = new ReentrantReadWriteLock();

	private ComponentHost componentHost;

	private SharedPreferences preferences;

	public ApolloStorage(ComponentHost componentHost, String identify)
	{
		this.componentHost = componentHost;
		// The file name is apollo_storage_ plus identify. For example, identify "a" gives
		// apollo_storage_a, so each identify has separate storage.
		this.preferences = componentHost.getApplicationContext().getSharedPreferences(PREFS_NAME + '_' + identify, Context.MODE_PRIVATE);
	}

	/**
	 * Sorts by status, highest first. For example, statuses [0, 2, 1] sort to [2, 1, 0], so
	 * removals are queued on the editor before stores.
	 */
	private static int compareByPriority(ApolloResponse.ConfigItem a, ApolloResponse.ConfigItem b)
	{
		// 值较大的排在前面
		return Integer.compare(b.status, a.status);
	}

	private static ArrayList<ApolloResponse.ConfigItem> sortByPriority(ArrayList<ApolloResponse.ConfigItem> list)
	{
		ArrayList<ApolloResponse.ConfigItem> result = new ArrayList<>(list);
		// This sorts a copy, leaving the response's list untouched. Collections.sort is stable, so
		// items with equal status keep their response order.
		Collections.sort(result, (a, b) -> compareByPriority(a, b));
		return result;
	}

	public final String getConfig(String func, String driver, String key)
	{
		lock.readLock().lock();
		try
		{
			// Reads find only entries whose ConfigKeys.of key, as written by saveConfigs, equals
			// this ConfigKeys.build result.
			String identify = ConfigKeys.build(func, driver, key);
			// An absent key returns null without logging.
			if (!preferences.contains(identify))
			{
				return null;
			}
			String config = preferences.getString(identify, null);
			ApolloLogger.debug(LOG_TAG, "getConfig key:" + identify + " content:" + config);
			return config;
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public final Map<String, String> getAllConfigs()
	{
		lock.readLock().lock();
		try
		{
			// The map also holds the extend entry, since it lives in the same file. The cast is
			// unchecked.
			return (Map<String, String>) preferences.getAll();
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public final void saveConfigs(ApolloResponse.ConfigResult2 data)
	{
		lock.writeLock().lock();
		try
		{
			if (data == null)
			{
				ApolloLogger.warn(LOG_TAG, "save. data is null resp");
				return;
			}
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(KEY_EXTEND, data.extend);
			for (ApolloResponse.ConfigItem config : sortByPriority(data.configs))
			{
				if (config == null)
				{
					continue;
				}
				// Statuses 0 and 1 store content, skipping items whose content is null. Status 2
				// removes the key. Any other status is ignored.
				switch (config.status)
				{
					case 0:
					case 1:
						if (config.content != null)
						{
							String identify = ConfigKeys.of(config);
							Map<String, String> content = config.content;
							edit.putString(identify, new JSONObject(content).toString());
						}
						break;
					case 2:
						String identify = ConfigKeys.of(config);
						edit.remove(identify);
						break;
				}
			}
			edit.apply();
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}

	public final String getExtend()
	{
		lock.readLock().lock();
		try
		{
			// Returns an empty string when no extend has been saved, or after clearConfigs.
			return preferences.getString(KEY_EXTEND, "");
		}
		finally
		{
			lock.readLock().unlock();
		}
	}

	public final void clearConfigs()
	{
		lock.writeLock().lock();
		try
		{
			// This also removes the extend entry.
			preferences.edit().clear().apply();
		}
		finally
		{
			lock.writeLock().unlock();
		}
	}
}
