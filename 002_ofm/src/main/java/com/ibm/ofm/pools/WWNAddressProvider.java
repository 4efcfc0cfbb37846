package com.ibm.ofm.pools;

import com.ibm.stg.net.Layer2Address;
import com.ibm.stg.net.WWNRange;
import com.ibm.stg.net.WorldWideName;
import com.ibm.stg.util.pools.RangedProvider;

import java.util.Vector;

/**
 * Same stepping scheme as the MAC provider, applied to World Wide Names.
 */
public class WWNAddressProvider extends RangedProvider<WorldWideName>
{
    WorldWideName max;

    public WWNAddressProvider(WWNRange rng, long step)
    {
        super((WorldWideName)rng.getStartAddress(), (WorldWideName)rng.getEndAddress());
        this.step = step;
    }
    
    @Override
    public WorldWideName[] getNextFrom(WorldWideName value, int cnt)
    {
        Vector<WorldWideName> addrs = new Vector<>(cnt);
        int i;

        for (i = 0; i < cnt; i++) {
            // Each address is value plus step, so the passed-in value is not part of the result.
            value = value.add(step);
            addrs.add(value);

            // Overruns past the range end are returned anyway and only remembered in max.
            if (value.compareTo((Layer2Address) getLast()) > 0) {
                if (max == null || value.compareTo(max) > 0) {
                    max = value;
                }
            }
        }

        return addrs.toArray(new WorldWideName[addrs.size()]);
    }

    /**
     * If during the request for new addresses the limit for the pool
     * was exceeded.
     *
     * @returns The maximum address requested.
     */
    public WorldWideName getMaxRequested()
    {
        // Stays null until an address beyond the range end has been requested; nothing here clears
        // it.
        return max;
    }
}

/* vim: set sw=4 ts=4 tw=4 et: */
