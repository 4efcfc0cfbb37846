package com.ibm.ofm.pools;

import com.ibm.stg.net.Layer2Address;
import com.ibm.stg.net.MACAddress;
import com.ibm.stg.net.MACRange;
import com.ibm.stg.util.pools.RangedProvider;

import java.util.Vector;

/**
 * Hands out addresses by stepping from a given value, recording the highest one handed out that
 * lies past the end of the pool range.
 */
public class MACAddressProvider extends RangedProvider<MACAddress>
{
    MACAddress max;

    public MACAddressProvider(MACRange rng, long step)
    {
        super((MACAddress)rng.getStartAddress(), (MACAddress)rng.getEndAddress());
        this.step = step;
    }
    
    @Override
    public MACAddress[] getNextFrom(MACAddress value, int cnt)
    {
        // A count of zero gives an empty array and leaves max unchanged.
        Vector<MACAddress> addrs = new Vector<>(cnt);
        int i;

        for (i = 0; i < cnt; i++) {
            // The first returned address is value plus step, so the starting value itself is never
            // returned.
            value = value.add(step);
            addrs.add(value);

            // Addresses past the pool end are still returned; they are only recorded in max so the
            // caller can detect the overrun.
            if (value.compareTo((Layer2Address)getLast()) > 0) {
                if (max == null || value.compareTo(max) > 0) {
                    max = value;
                }
            }
        }

        return addrs.toArray(new MACAddress[addrs.size()]);
    }

    /**
     * If during the request for new addresses the limit for the pool
     * was exceeded.
     *
     * @returns The maximum address requested.
     */
    public MACAddress getMaxRequested()
    {
        return max;
    }

    /**
     * Resets the maximum address that was requested.
     */
    public void resetMaxRequested()
    {
        // Call this before a new request, because max only ever grows while set.
        max = null;
    }
}

/* vim: set sw=4 ts=4 tw=4 et: */
