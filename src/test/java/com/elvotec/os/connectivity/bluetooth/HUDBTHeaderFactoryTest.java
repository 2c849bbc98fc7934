/*
 * Checks the Bluetooth header builders by reading their output back through the factory's own
 * getters. It covers the two lengths of a body header, the request flag, id, option and subtype of
 * status and result headers, and the validity check.
 */
package com.elvotec.os.connectivity.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HUDBTHeaderFactoryTest {

    @Test
    public void bodyHeaderCarriesLittleEndianLengths() {
        byte[] header = HUDBTHeaderFactory.createBodyHeader(0x01020304, 300 * 1024);

        assertTrue(HUDBTHeaderFactory.isValidHeader(header));
        assertTrue(HUDBTHeaderFactory.hasBodyLength(header));
        assertEquals(0x01020304, HUDBTHeaderFactory.getBodyLength(header));
        // Bytes 23 to 26 hold the body length low byte first, so 0x01020304 is stored as 4, 3, 2,
        // 1.
        assertArrayEquals(new byte[] {4, 3, 2, 1}, java.util.Arrays.copyOfRange(header, 23, 27));
        assertTrue(HUDBTHeaderFactory.hasExtraData(header));
        // 300 * 1024 = 307200 bytes of extra data. A zero extra length, as below, is expected to
        // mean no extra data.
        assertEquals(300 * 1024, HUDBTHeaderFactory.getExtraDataLength(header));
        assertEquals(1, HUDBTHeaderFactory.getType(header));
        assertEquals(2, HUDBTHeaderFactory.getCommand(header));

        assertFalse(HUDBTHeaderFactory.hasExtraData(HUDBTHeaderFactory.createBodyHeader(10, 0)));
    }

    @Test
    public void statusAndResultHeadersSayWhetherTheyAreOk() {
        byte[] status = HUDBTHeaderFactory.createStatusHeader(false, (byte) 7);
        assertTrue(HUDBTHeaderFactory.isRequest(status));
        assertEquals(7, HUDBTHeaderFactory.getId(status));
        assertEquals(2, HUDBTHeaderFactory.getOption(status));
        assertFalse(HUDBTHeaderFactory.hasBodyLength(status));

        byte[] result = HUDBTHeaderFactory.createResultHeader(true);
        assertFalse(HUDBTHeaderFactory.isRequest(result));
        assertEquals(2, HUDBTHeaderFactory.getSubType(result));
        assertEquals(1, HUDBTHeaderFactory.getOption(result));
    }

    @Test
    public void headerWithoutMagicOrTooShortIsNotAHeader() {
        byte[] header = HUDBTHeaderFactory.createSecondaryHeader();
        assertTrue(HUDBTHeaderFactory.isValidHeader(header));
        // Clearing byte 19 alone must make the header invalid.
        header[19] = 0;
        assertFalse(HUDBTHeaderFactory.isValidHeader(header));
        // A 31-byte array of zeros is also rejected.
        assertFalse(HUDBTHeaderFactory.isValidHeader(new byte[31]));
    }
}
