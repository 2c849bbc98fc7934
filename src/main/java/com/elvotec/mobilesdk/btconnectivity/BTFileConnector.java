package com.elvotec.mobilesdk.btconnectivity;

import android.content.Context;

import com.elvotec.mobilesdk.btmfi.BTMfiSessionManager;
import com.elvotec.mobilesdk.bttransport.BTTransportManager;
import com.elvotec.mobilesdk.common.Log;
import com.elvotec.mobilesdk.hudconnectivity.HUDConnectivityService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * File connector, which uses FILE_CHANNEL to send files from a file path to the connected device
 */
class BTFileConnector extends BTConnector {

    public BTFileConnector(Context context, BTTransportManager transportManager) {
        super(context, HUDConnectivityService.Channel.FILE_CHANNEL, transportManager);
    }


    /**
     * Sends the file whose path is held in the message data, in one message or split into blocks.
     */
    @Override
    final synchronized boolean sendFile(QueueMessage message) {
        Log.debug("BTFileConnector", "processing file " + (message.data == null ? null : new String(message.data)));

        // check size of file
        int length = 0;
        String filename = "";
        // A null path or a missing file leaves length at 0, so the path bytes themselves are sent
        // as a single message below.
        if (message.data != null) {
            filename = new String(message.data);
            File f = new File(filename);
            if (f.exists()) {
                length = (int) f.length();
            } else {
                Log.error("BTFileConnector", "Passed pointer to file that does not exist!");
            }
        }

        // files up to 300K are sent in a single message
        if (length <= 300 * 1024) {
            // pack and encode the message data
            try {
                message.data = QueueMessage.encode(QueueMessage.pack(message.data));
            } catch (IOException e) {
                Log.error("BTFileConnector", "Cannot read " + filename + ": " + e.getMessage());
                return false;
            }

            // push message data
            return sendMessageData(message);
        }

        // Only files over 300K reach here, so splitting always produces at least two blocks.
        Log.debug("BTFileConnector", "file size is too big, split then push them to file channel...");

        return sendFileInBlocks(message);
    }

    /**
     * Push the QueueMessage data; if an iOS session is connected through BTMfiSessionManager, send the data
     * there, else push them to the File channel (BTChannelSender)
     */
    private boolean sendMessageData(QueueMessage message) {
        boolean result = false;
        // This is checked on every call, so each block of a split file is routed on its own.
        if (BTMfiSessionManager.getInstance(transportManager).connected) {
            Log.debug("BTFileConnector", "Sending the message data to iOS device: " + message.toString());
            // push them to iOS devices
            result = BTMfiSessionManager.getInstance(transportManager).send(HUDConnectivityService.Channel.FILE_CHANNEL, message.toBytes());
        } else {
            Log.debug("BTFileConnector", "Sending the message data: " + message.toString());
            // otherwise send the data on the file channel directly
            result = BTChannelSender.send(HUDConnectivityService.Channel.FILE_CHANNEL, message.toBytes());
        }
        return result;
    }

    /**
     * Reads the file in 300K blocks and sends each block, tagging the first, middle and last blocks.
     */
    private boolean sendFileInBlocks(QueueMessage message) {
        int blockSize = 300 * 1024;
        FileInputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        int currentBlock = 0;
        int totalBlocks = 0;
        boolean result = false;
        byte[] tempData = null;
        String filename = "";

        if (message.data != null) {
            filename = new String(message.data);
            File f = new File(filename);
            int length = (int) f.length();
            // Ceiling division: a 700K file gives 2 + 1 = 3 blocks of 300K, 300K and 100K, while
            // exactly 600K gives 2.
            totalBlocks = length / blockSize + (length % blockSize == 0 ? 0 : 1);
            // Keep the caller's tag, since message.tag is rewritten for every block.
            String tag = message.tag;
            try {
                inputStream = new FileInputStream(f);
                bufferedInputStream = new BufferedInputStream(inputStream);

                while (true) {
                    tempData = new byte[blockSize];
                    // A block is allocated smaller when fewer than blockSize bytes are reported
                    // available.
                    if (inputStream.available() < blockSize) {
                        tempData = new byte[inputStream.available()];
                    }
                    new java.io.DataInputStream(bufferedInputStream).readFully(tempData);
                    currentBlock += 1;

                    Log.debug("BTFileConnector", "pushing file block: " + filename + ", currentBlock:" + currentBlock + ", totalBlocks:" + totalBlocks + ", size:" + tempData.length);

                    message.data = tempData;
                    // With at least two blocks, the first block is never also the last, so START
                    // and END never apply to the same block.
                    if (currentBlock == 1) { // first block
                        message.tag = tag + "|qpwoalskzmnSTART";
                    } else if (currentBlock == totalBlocks) {
                        message.tag = tag + "|qpwoalskzmnEND";
                    } else {
                        message.tag = tag + "|qpwoalskzmnCONTINUED";
                    }
                    // Sending stops at the first failed block, leaving result false.
                    result = sendMessageData(message);
                    if (!result) break;
                    if (currentBlock >= totalBlocks) break;

                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException ie) {
                ie.printStackTrace();
                result = false;
            } finally {
                try {
                    if (bufferedInputStream != null) bufferedInputStream.close();
                    if (inputStream != null) inputStream.close();
                } catch (IOException ce) {
                    ce.printStackTrace();
                }
            }
        }

        // False for a null path, a failed open, a failed block send or an IOException partway
        // through.
        return result;
    }
}
