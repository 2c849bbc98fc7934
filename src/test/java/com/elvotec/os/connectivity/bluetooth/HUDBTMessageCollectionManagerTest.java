/*
 * Feeds hand-built packets to processPacket and checks where their bytes go. A reply to an
 * expected message fills that message rather than being returned. A packet longer than one message
 * leaves the remainder in its ExcessDataAgent.
 */
package com.elvotec.os.connectivity.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reassembly the HUD's web access rests on. */
@RunWith(RobolectricTestRunner.class)
public class HUDBTMessageCollectionManagerTest {

    @Test
    public void eachReplyFillsTheMessageRegisteredUnderItsIdAndFreesTheIdAgain() {
        // more exchanges than there are ids, the reply split after its header
        for (int i = 0; i < 200; i++) {
            HUDBTMessage expected = HUDBTMessageCollectionManager.expectMessage();
            byte[] body = ("reply " + i).getBytes();
            byte[] header = HUDBTHeaderFactory.createBodyHeader(body.length, 0);
            // The reply carries the registered message's messageType as its id, which is how it is
            // matched to expected.
            HUDBTHeaderFactory.setId(header, expected.messageType);
            ExcessDataAgent excess = new ExcessDataAgent();
            // Both the header and body packets return null; the reply is seen only through
            // expected.
            assertNull(HUDBTMessageCollectionManager.processPacket(1, header, header.length, excess));
            assertNull(HUDBTMessageCollectionManager.processPacket(1, body, body.length, excess));
            assertTrue(expected.isComplete());
            assertEquals("reply " + i, new String(expected.body));
        }
    }

    @Test
    public void bytesAfterAMessageAreLeftForTheNextOne() {
        byte[] result = HUDBTHeaderFactory.createResultHeader(true);
        byte[] packet = Arrays.copyOf(result, 40);
        ExcessDataAgent excess = new ExcessDataAgent();
        // 40 bytes in with 8 left over means the message was read from the first 32 bytes, the
        // result header copied into the packet.
        HUDBTMessage message = HUDBTMessageCollectionManager.processPacket(2, packet, packet.length, excess);
        assertEquals(1, HUDBTHeaderFactory.getOption(message.header));
        assertEquals(8, excess.getExcessDataLength());
    }
}
