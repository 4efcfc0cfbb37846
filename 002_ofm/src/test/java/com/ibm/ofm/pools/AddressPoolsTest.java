/*
 * Checks that a RangedPool hands MAC and WWN addresses from a provider's range to subscribers, and
 * that the fabric info classes which subscribe to such pools react correctly. Subscribers are
 * served in the order they are added, each up to its preferred count while addresses last.
 * Removing a subscriber, or having a subscriber refuse its allotment, returns those addresses to
 * the pool for others.
 */
package com.ibm.ofm.pools;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ofm.templates.BOFMTemplate.FCFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.FabricInfoBase;
import com.ibm.ofm.templates.BOFMTemplate.MACFabricInfo;
import com.ibm.ofm.templates.BOFMTemplate.SASFabricInfo;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.MACRange;
import com.ibm.stg.net.WWNRange;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.util.pools.Pool;
import com.ibm.stg.util.pools.PoolSubscriber;
import com.ibm.stg.util.pools.RangedPool;

import org.junit.jupiter.api.Test;

/** MAC and WWN addresses allocated from ranged pools and released. */
class AddressPoolsTest {

    /** A pool user that wants a fixed number of addresses and keeps what it is given. */
    static class User<T> implements PoolSubscriber<T> {
        final int wanted;
        T[] given;

        User(int wanted) { this.wanted = wanted; }

        /**
         * Accepts every allotment and keeps it, including the null that a removed subscriber
         * receives.
         */
        public boolean setAllotment(T[] allotment, Pool<T> pool) { given = allotment; return true; }

        public int getPreferredAllotment(Pool<T> pool) { return wanted; }
    }

    static MACRange macs(String first, String last) throws Exception {
        return new MACRange(new MACAddress(first), new MACAddress(last));
    }

    @Test
    void allocatesAndReleasesMacAndWwnAddresses() {
        // With step 1 over the vendor range, a takes :00 and :01 and b takes the next two,
        // starting at :02.
        RangedPool<MACAddress> macPool = new RangedPool<>(new MACAddressProvider(MACRange.IBM, 1));
        User<MACAddress> a = new User<>(2), b = new User<>(2);
        macPool.addSubscriber(a);
        macPool.addSubscriber(b);
        assertEquals("00:1A:64:76:00:01", a.given[1].toString());
        assertEquals("00:1A:64:76:00:02", b.given[0].toString());
        // Removing a clears its allotment, and b is allotted again from the range start :00.
        macPool.removeSubscriber(a);
        assertNull(a.given);
        assertEquals("00:1A:64:76:00:00", b.given[0].toString());

        // With step 2 the addresses rise by two, so c's second address ends in :02.
        RangedPool<WorldWideName> wwnPool = new RangedPool<>(new WWNAddressProvider(WWNRange.IBM_FC_WWPN_B, 2));
        User<WorldWideName> c = new User<>(2);
        wwnPool.addSubscriber(c);
        assertEquals("21:81:00:50:76:20:00:02", c.given[1].toString());
    }

    @Test
    void rangeEndLimitsTheAllotmentUnlessTheStepOverrunsIt() throws Exception {
        // The range :00 to :02 holds three addresses, so greedy wants five and gets three, and
        // late gets an empty array rather than null.
        RangedPool<MACAddress> small = new RangedPool<>(new MACAddressProvider(macs("00:00:00:00:00:00", "00:00:00:00:00:02"), 1));
        User<MACAddress> greedy = new User<>(5), late = new User<>(1);
        small.addSubscriber(greedy);
        small.addSubscriber(late);
        assertEquals(3, greedy.given.length);
        assertEquals(0, late.given.length);

        // Step 2 over :00 to :03 gives :00, :02 and :04; the third address passes the range end,
        // and the provider's highest requested address is then :06.
        MACAddressProvider stepping = new MACAddressProvider(macs("00:00:00:00:00:00", "00:00:00:00:00:03"), 2);
        User<MACAddress> past = new User<>(3);
        new RangedPool<>(stepping).addSubscriber(past);
        assertEquals("00:00:00:00:00:04", past.given[2].toString());
        assertEquals("00:00:00:00:00:06", stepping.getMaxRequested().toString());
    }

    @Test
    void fabricRefusingAShortAllotmentHandsTheAddressesBack() throws Exception {
        RangedPool<MACAddress> pool = new RangedPool<>(new MACAddressProvider(macs("00:00:00:00:00:00", "00:00:00:00:00:02"), 1));
        MACFabricInfo fabric = new MACFabricInfo();
        // Four enabled ports need four addresses but the pool holds three, so the fabric refuses
        // its allotment when it subscribes.
        fabric.setPool(pool);
        for (int port = 1; port <= 4; port++) {
            fabric.setPortEnabled(0, port, true);
        }
        fabric.subscribe();
        User<MACAddress> next = new User<>(1);
        pool.addSubscriber(next);
        // The refused addresses went back to the pool, so the next subscriber gets the range's
        // first address again.
        assertEquals(MACAddress.ZERO_MAC, next.given[0]);
    }

    @Test
    void fabricsRefuseAnEmptyAllotmentWhilePortsAreEnabled() {
        // As from a pool an earlier subscriber has drained: no addresses for enabled ports.
        RangedPool<WorldWideName> wwnPool = new RangedPool<>(new WWNAddressProvider(WWNRange.IBM_FC_WWPN_A, 1));
        SASFabricInfo sas = new SASFabricInfo();
        sas.setPortEnabled(0, FabricInfoBase.ALL_PORTS, true);
        // Each fabric type must refuse an empty allotment while a port is enabled.
        assertFalse(sas.setAllotment(new WorldWideName[0], wwnPool));
        FCFabricInfo fc = new FCFabricInfo();
        fc.setPools(wwnPool, null);
        fc.setPortEnabled(0, 1, true);
        assertFalse(fc.setAllotment(new WorldWideName[0], wwnPool));
        MACFabricInfo mac = new MACFabricInfo();
        mac.setPortEnabled(0, 1, true);
        assertFalse(mac.setAllotment(new MACAddress[0], null));
    }

    @Test
    void fibreChannelPortsTakeAddressesFromTheirOwnFabricHalf() {
        // As the blockdata factory does: pools A and B, ports enabled, then subscribe and provoke.
        FCFabricInfo fabric = new FCFabricInfo();
        fabric.setPools(new RangedPool<>(new WWNAddressProvider(WWNRange.IBM_FC_WWPN_A, 1)),
            new RangedPool<>(new WWNAddressProvider(WWNRange.IBM_FC_WWPN_B, 1)));
        for (int port = 1; port <= 3; port++) {
            fabric.setPortEnabled(0, port, true);
        }
        // subscribe joins both pools and provoke makes them hand out addresses; the ports hold
        // UIDs only after both calls.
        fabric.subscribe();
        fabric.provoke();
        // Ports 1 and 3 are on list A, port 2 on list B.
        assertEquals("21:80:00:50:76:00:00:00", fabric.getUID(0, 1));
        assertEquals("21:81:00:50:76:20:00:00", fabric.getUID(0, 2));
        // Each list hands out its addresses in order, so port 3 gets list A's second address,
        // after port 1.
        assertEquals("21:80:00:50:76:00:00:01", fabric.getUID(0, 3));
    }
}
