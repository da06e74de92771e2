/*
 * Checks `TimingDns`, which runs a `BaseDnsTool` lookup under a timeout in milliseconds and
 * records whether the last lookup timed out. A fast local lookup must return loopback addresses
 * and leave the flag clear. A tool that sleeps 2 s must be cut off at 200 ms with an
 * `UnknownHostException` and set the flag.
 */
package com.melvenex.canteen.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimingDnsTest {

    @Test
    public void lookupWithinTheTimeoutGivesTheAddresses() throws Exception {
        TimingDns dns = new TimingDns(3000, new SystemDnsTool());
        List<InetAddress> addresses = dns.getIpAddresses("localhost");
        assertTrue(addresses.get(0).isLoopbackAddress());
        assertFalse(dns.isLastDnsRequestTimeout());
        // An IP literal resolves to itself.
        assertEquals("127.0.0.1", new TimingDns(3000, new SystemDnsTool()).getIp("127.0.0.1"));
    }

    @Test
    public void slowLookupTimesOut() {
        BaseDnsTool slow = new BaseDnsTool() {
            @Override
            public List<InetAddress> getIpAddresses(String host) throws UnknownHostException {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // Interruption is turned into `UnknownHostException`, the only checked
                    // exception `getIpAddresses` declares.
                    throw new UnknownHostException(host);
                }
                return new SystemDnsTool().getIpAddresses("localhost");
            }
        };
        TimingDns dns = new TimingDns(200, slow);
        long start = System.currentTimeMillis();
        try {
            dns.getIpAddresses("slow.example");
            fail();
        } catch (UnknownHostException expected) {
        }
        // Well under the 2 s sleep, so the lookup returned at the timeout rather than waiting for
        // the slow tool.
        assertTrue(System.currentTimeMillis() - start < 1500);
        assertTrue(dns.isLastDnsRequestTimeout());
    }
}
