/*
 * Collects one message across packets: the header, then optional extra-data and body arrays sized
 * from it, each with its own fill position.
 */
package com.elvotec.os.connectivity.bluetooth;

public class HUDBTMessage {
    final byte messageType;
    byte[] header = null;
    byte[] extraData = null;
    byte[] body = null;
    int bodyPosition = 0;
    int extraDataPosition = 0;

    public HUDBTMessage(byte messageType) {
        this.messageType = messageType;
    }

    static int computeChunkLength(int dataLength,
                                  int dataPosition,
                                  int bufferLength,
                                  int bufferPosition) {
        // Returns the smaller of the destination's free space and the source's remaining bytes: a
        // packet of 100 read to 32 leaves 68, a buffer of 50 filled to 10 leaves 40, so 40 is
        // copied.
        int length = bufferLength - bufferPosition;
        int dataRemaining = dataLength - dataPosition;
        if (length >= dataRemaining)
            length = dataRemaining;
        return length;
    }

    final boolean isBodyComplete2() {
        boolean complete = true;

        if (body != null) {
            new StringBuilder("isBodyComplete() mBodyCurrentLength:").append(bodyPosition).append(" mBody: ").append(body.length);
            if (bodyPosition < body.length)
                complete = false;
        }

        return complete;
    }

    final boolean isExtraDataComplete() {
        return extraData == null || extraDataPosition >= extraData.length;
    }

    public final boolean isComplete() {
        boolean isComplete;
        try {
            // A missing body or extra-data array counts as complete, but a missing header never
            // does.
            isComplete = header != null && isBodyComplete2() && isExtraDataComplete();
        } catch (Exception e) {
            isComplete = false;
        }
        return isComplete;
    }
}
