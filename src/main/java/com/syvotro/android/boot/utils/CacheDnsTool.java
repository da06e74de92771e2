/*
 * Puts a per-host cache in front of another DNS resolver. getIpAddresses returns the stored
 * address list while it is younger than the cache time; otherwise it asks the real resolver and
 * stores the fresh list with its lookup time. Lookups are synchronized, so the plain HashMap is
 * only touched under the instance lock. The defaults are five minutes and a SystemDnsTool.
 */
package com.syvotro.android.boot.utils;

import com.melvenex.canteen.dns.BaseDnsTool;
import com.melvenex.canteen.dns.SystemDnsTool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存DNS解析。
 */
public class CacheDnsTool extends BaseDnsTool {

    /**
     * 默认缓存时长。
     */
    private static long DEFAULT_CACHE_TIME = 5 * 60 * 1000;

    /**
     * 缓存时间，在该时间后重新解析。
     */
    private long cacheTime;

    /**
     * 实际DNS解析器。当缓存不存在的时候通过该解析器获取。
     */
    private BaseDnsTool realDns;

    /**
     * Maps a host name to its last resolved addresses; a stale entry stays here until the next
     * lookup for that host overwrites it.
     */
    private Map<String, CacheAddress> map;

    public CacheDnsTool() {
        this(DEFAULT_CACHE_TIME);
    }

    public CacheDnsTool(long cacheTime) {
        this(cacheTime, new SystemDnsTool());
    }

    public CacheDnsTool(BaseDnsTool realDns) {
        this(DEFAULT_CACHE_TIME, realDns);
    }

    public CacheDnsTool(long cacheTime, BaseDnsTool realDns) {
        this.cacheTime = cacheTime;
        this.realDns = realDns;
        this.map = new HashMap<>();
    }

    @Override
    public synchronized List<InetAddress> getIpAddresses(String host) throws UnknownHostException {
        CacheAddress cacheAddresses = getNotOverdueAddress(host);
        if (cacheAddresses == null) {
            // If the real resolver throws UnknownHostException, the exception propagates before
            // put, so nothing new is cached and any stale entry is left as it was.
            cacheAddresses = new CacheAddress(realDns.getIpAddresses(host), System.currentTimeMillis());
            map.put(host, cacheAddresses);
        }
        return cacheAddresses.addresses;
    }

    private CacheAddress getNotOverdueAddress(String host) {
        CacheAddress cacheAddress = map.get(host);
        // An entry counts only while strictly younger than cacheTime: with the 300000 ms default,
        // an entry 299999 ms old is reused, and one 300000 ms old triggers a fresh lookup.
        if (cacheAddress != null && (System.currentTimeMillis() - cacheAddress.parseTime < cacheTime)) {
            return cacheAddress;
        } else {
            return null;
        }
    }

    class CacheAddress {
        public List<InetAddress> addresses;
        public long parseTime;

        public CacheAddress(List<InetAddress> addresses, long parseTime) {
            this.addresses = addresses;
            this.parseTime = parseTime;
        }
    }
}
