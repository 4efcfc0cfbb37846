/*
 * Routes block data generation through one registered implementation. Callers use the static
 * createBlockData to get a byte array or createBlockDataCSV to get text, and each passes its
 * BlockdataProperties to the matching abstract method of the subclass instance last given to
 * setImplementation. That static field is the only shared state, so setImplementation must run
 * before either create call. Both create paths pass the same checked exceptions straight through:
 * invalid or too-small Ethernet, FC and SAS ranges, bad boot targets and unsupported system types.
 */
package com.ibm.ofm.blockdata;

import com.ibm.ofm.blockdata.exceptions.EthernetRangeTooSmallException;
import com.ibm.ofm.blockdata.exceptions.FibreChannelRangeTooSmallException;
import com.ibm.ofm.blockdata.exceptions.InvalidBootTargetException;
import com.ibm.ofm.blockdata.exceptions.InvalidEthernetRangeException;
import com.ibm.ofm.blockdata.exceptions.InvalidFibreChannelRangeException;
import com.ibm.ofm.blockdata.exceptions.InvalidSASRangeException;
import com.ibm.ofm.blockdata.exceptions.SASRangeTooSmallException;
import com.ibm.ofm.blockdata.exceptions.UnsupportedSystemTypeException;

public abstract class BlockdataFactory
{
    /**
     * Package-private and null until setImplementation runs, so a create call made before then
     * fails with a NullPointerException.
     */
    static BlockdataFactory implementation;
    protected abstract byte[] createBlockDataImpl(BlockdataProperties properties)
			throws InvalidEthernetRangeException,
			InvalidFibreChannelRangeException,
			InvalidSASRangeException,
			EthernetRangeTooSmallException,
			FibreChannelRangeTooSmallException,
			SASRangeTooSmallException,
			InvalidBootTargetException,
			UnsupportedSystemTypeException;
    protected abstract String createBlockDataCSVImpl(BlockdataProperties properties)
			throws InvalidEthernetRangeException,
			InvalidFibreChannelRangeException,
			InvalidSASRangeException,
			EthernetRangeTooSmallException,
			FibreChannelRangeTooSmallException,
			SASRangeTooSmallException,
			InvalidBootTargetException,
			UnsupportedSystemTypeException;
    public static byte[] createBlockData(BlockdataProperties properties)
			throws InvalidEthernetRangeException,
			InvalidFibreChannelRangeException,
			InvalidSASRangeException,
			EthernetRangeTooSmallException,
			FibreChannelRangeTooSmallException, 
			SASRangeTooSmallException,
			InvalidBootTargetException,
			UnsupportedSystemTypeException
    {
        return implementation.createBlockDataImpl(properties);
    }
    public static String createBlockDataCSV(BlockdataProperties properties)
			throws InvalidEthernetRangeException,
			InvalidFibreChannelRangeException,
			InvalidSASRangeException,
			EthernetRangeTooSmallException,
			FibreChannelRangeTooSmallException, 
			SASRangeTooSmallException,
			InvalidBootTargetException,
			UnsupportedSystemTypeException
    {
        return implementation.createBlockDataCSVImpl(properties);
    }
    /**
     * Replaces any earlier implementation, and passing null returns the factory to its unset
     * state.
     */
    public static void setImplementation(BlockdataFactory _implementation)
    {
        implementation = _implementation;
    }
}
