package com.elvotec.os.connectivity.bluetooth;

import android.util.SparseArray;

public class HUDBTMessageCollectionManager
{
    private static boolean[] idInUse = new boolean[126];

    static
    {
        for (int i = 0; i < 126; i++)
            idInUse[i] = false;
    }

    // Used to get a message collection from a packet
    private static SparseArray<HUDBTMessage> messagesById = new SparseArray<HUDBTMessage>();
    private static SparseArray<HUDBTMessage> messagesByChannel = new SparseArray<HUDBTMessage>();

    // Returns the completed BT message, or null if the packet does not complete one
    public static HUDBTMessage processPacket(int channel, byte[] packet, int length, ExcessDataAgent excessDataAgent)
    {
        HUDBTMessage result = null;
        HUDBTMessage message = null;

        boolean isStartPacket = HUDBTHeaderFactory.isValidHeader(packet);

        if (isStartPacket)
        {
            byte messageType = HUDBTHeaderFactory.getId(packet);
            byte headerType = HUDBTHeaderFactory.getType(packet);

            if (headerType == 1)
            {
                HUDBTMessage oldMessage = messagesByChannel.get(channel);

                if (oldMessage != null && isStartPacket)
                {
                    messagesByChannel.remove(channel);
                    if (oldMessage.header != null && HUDBTHeaderFactory.isRequest(oldMessage.header))
                        releaseId(oldMessage.messageType);
                }

                synchronized (messagesById)
                {
                    message = messagesById.get(messageType);

                    if (message == null)
                        return result;

                    messagesById.remove(messageType);
                }
            }
            else
            {
                message = new HUDBTMessage(messageType);
            }

            messagesByChannel.put(channel, message);
        }
        else
        {
            // Not a start packet, so look up the message collected on this channel
            message = messagesByChannel.get(channel);

            // If we still didn't find the message, don't process the packet
            if (message == null)
            {
                // Looks like this was a broken packet, so work out how much we're missing
                if (excessDataAgent.getExcessDataLength() > 0)
                {
                    byte[] extraHeader = new byte[32];
                    int totalStorage = excessDataAgent.getExcessDataLength() + length;
                    int dataRemaining = 32 - excessDataAgent.getExcessDataLength();
                    int tempStorage = 0;

                    if (dataRemaining <= length)
                    {
                        // Copy the excess data into the temporary array
                        System.arraycopy(excessDataAgent.excessData, tempStorage, extraHeader, tempStorage,
                                excessDataAgent.getExcessDataLength());
                        tempStorage += excessDataAgent.getExcessDataLength();

                        // Fill the rest of the temporary array from the packet
                        System.arraycopy(packet, 0, extraHeader, tempStorage, dataRemaining);

                        // Check to see if we have a valid header with the contents of the excess data
                        if (HUDBTHeaderFactory.isValidHeader(extraHeader))
                        {
                            // Create the new amount of excess data, and copy it all
                            byte[] newExcess = new byte[totalStorage];
                            tempStorage = 0;

                            System.arraycopy(excessDataAgent.excessData, tempStorage, newExcess, tempStorage,
                                    excessDataAgent.getExcessDataLength());
                            tempStorage += excessDataAgent.getExcessDataLength();

                            System.arraycopy(packet, 0, newExcess, tempStorage, length);
                            excessDataAgent.excessData = newExcess;
                        }
                    }
                }

                // No message for this channel
                return result;
            }
        }

        // Now process the packet
        processing:
        if (packet != null)
        {
            if (message.header != null || isStartPacket)
            {
                int currentPosition = 0;

                // There is a start header, so parse it out & process the rest of the packet
                if (isStartPacket)
                {
                    try
                    {
                        message.header = new byte[32];
                        System.arraycopy(packet, currentPosition, message.header, 0, message.header.length);
                        currentPosition += message.header.length;

                        if (HUDBTHeaderFactory.hasBodyLength(message.header))
                        {
                            message.body = new byte[HUDBTHeaderFactory.getBodyLength(message.header)];
                            message.bodyPosition = 0;
                        }

                        if (HUDBTHeaderFactory.hasExtraData(message.header))
                        {
                            message.extraData = new byte[HUDBTHeaderFactory.getExtraDataLength(message.header)];
                            message.extraDataPosition = 0;
                        }

                        if (length <= currentPosition)
                        {
                            excessDataAgent.excessData = null;
                            break processing;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                if (!message.isExtraDataComplete())
                {
                    int copyLength = HUDBTMessage.computeChunkLength(length, currentPosition,
                            message.extraData.length, message.extraDataPosition);

                    System.arraycopy(packet, currentPosition, message.extraData, message.extraDataPosition, copyLength);
                    currentPosition += copyLength;
                    message.extraDataPosition += copyLength;

                    if (length <= currentPosition)
                    {
                        excessDataAgent.excessData = null;
                        break processing;
                    }
                }

                if (!message.isBodyComplete2())
                {
                    int copyLength = HUDBTMessage.computeChunkLength(length, currentPosition,
                            message.body.length, message.bodyPosition);

                    System.arraycopy(packet, currentPosition, message.body, message.bodyPosition, copyLength);
                    currentPosition += copyLength;
                    message.bodyPosition += copyLength;

                    if (length <= currentPosition)
                    {
                        excessDataAgent.excessData = null;
                        break processing;
                    }
                }

                // Keep whatever is left of the packet as excess data
                if (length > currentPosition)
                {
                    int dataLength = length - currentPosition;
                    excessDataAgent.excessData = new byte[dataLength];
                    System.arraycopy(packet, currentPosition, excessDataAgent.excessData, 0, dataLength);
                }
            }
        }

        if (message.isComplete())
        {
            if (HUDBTHeaderFactory.isRequest(message.header))
            {
                synchronized (message)
                {
                    message.notify();
                }

                byte id = HUDBTHeaderFactory.getId(message.header);
                releaseId(id);
                messagesByChannel.remove(channel);
            }
            else
            {
                messagesByChannel.remove(channel);
                result = message;
            }
        }

        return result;
    }

    /**
     * Registers a message to collect the reply that comes under a free id; the caller sends its
     * request with that id (the message's type) and waits on the message until it is complete.
     * Returns null when every id is in use.
     */
    public static HUDBTMessage expectMessage()
    {
        synchronized (idInUse)
        {
            for (int id = 0; id < 126; id++)
            {
                if (!idInUse[id])
                {
                    idInUse[id] = true;
                    HUDBTMessage message = new HUDBTMessage((byte) id);
                    synchronized (messagesById)
                    {
                        messagesById.put(id, message);
                    }
                    return message;
                }
            }
        }
        return null;
    }

    static void releaseId(byte id)
    {
        synchronized (idInUse)
        {
            if ((id & 0xff) < 126)
            {
                idInUse[id & 0xff] = false;
            }
        }
    }
}
