/*
 * Reads NFC-A tag IDs in Android reader mode and passes each one, as a zero-padded decimal string,
 * to the registered NfcReaderCallback listeners on the main thread. start() enables reader mode on
 * the activity captured in doInitialWork, and stop() disables it again. Each discovered Tag goes
 * in a message to a main-looper handler. The handler hex-encodes the ID bytes, reverses their byte
 * order, parses the result as one unsigned number and posts the result to a snapshot of the
 * callback list. start and stop do nothing until doInitialWork has set the adapter and the
 * activity.
 */
package com.syvotro.android.nfc_reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One shared object is handed out by getInstance. The doInitialWork and doDestroyWork overrides
 * are the hooks through which it receives its context.
 */
public class NfcReaderUtil extends InitializableObject {

    private static NfcReaderUtil instance;

    /**
     * Held weakly, so the reader does not keep a destroyed activity alive. start and stop skip
     * their work once the activity has been collected.
     */
    private WeakReference<Activity> activityReference;

    private NfcAdapter nfcAdapter;

    /**
     * Listeners in registration order. addCallback keeps duplicates out.
     */
    private List<NfcReaderCallback> callbacks = new ArrayList<>();

    /**
     * Tags the message sent from onTagDiscovered so that the handler can tell it apart from any
     * other message.
     */
    private static final int MESSAGE_NFC_TAG = 1000;

    /**
     * Runs on the main looper. It turns the tag's ID bytes into the decimal card ID, and a null at
     * any step drops the tag without notifying anyone.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_NFC_TAG) {
                Bundle data = msg.getData();
                // The key must match the one used with putParcelable in start().
                Tag tag = data.getParcelable("tag");
                if (tag != null && tag.getId() != null) {
                    String hexCardId = bytesToHexString(tag.getId());
                    if (hexCardId != null) {
                        // Example: ID bytes 12 ab 00 04 become "12ab0004", which is reversed
                        // bytewise to "0400ab12", which is 67152658 and is delivered as
                        // "0067152658".
                        String decimalCardId = hexStringToDecimalString(hexCardId);
                        if (decimalCardId != null) {
                            notifyOutputPorts(decimalCardId);
                        }
                    }
                }
            }

        }
    };

    private NfcReaderUtil() {
    }

    public static NfcReaderUtil getInstance() {
        if (instance == null) {
            instance = new NfcReaderUtil();
        }
        return instance;
    }

    /**
     * Posts to the main looper instead of calling the listeners inline, so they run in a later
     * pass of the loop than the tag message.
     */
    private void notifyOutputPorts(final String decimalCardId) {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so a listener that adds or removes callbacks inside
                // onNfcTag cannot cause a ConcurrentModificationException.
                for (NfcReaderCallback callback : new ArrayList<>(callbacks)) {
                    callback.onNfcTag(decimalCardId);
                }
            }
        });
    }

    @Override
    protected void doInitialWork(Context context) {
        // Null when the device has no NFC hardware. start and stop then do nothing.
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activityReference = new WeakReference<>((Activity) context);
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    @SuppressLint("NewApi")
    public void start() {
        // Skipped when there is no adapter, when NFC is switched off, or when doInitialWork has
        // not run yet, because nfcAdapter is then still null.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            Activity activity = activityReference.get();
            if (activity != null) {
                // Polls only for NFC-A tags and skips the NDEF check, with no extra options
                // bundle.
                nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
                    @Override
                    public void onTagDiscovered(Tag tag) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("tag", tag);
                        Message message = new Message();
                        message.what = MESSAGE_NFC_TAG;
                        message.setData(bundle);
                        // Hands the tag to the main-looper handler, which does the conversion and
                        // the notification.
                        handler.sendMessage(message);
                    }
                }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
            }
        }
    }

    @SuppressLint("NewApi")
    public void stop() {
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            Activity activity = activityReference.get();
            if (activity != null) {
                // Must be given the same activity that start() passed to enableReaderMode.
                nfcAdapter.disableReaderMode(activity);
            }
        }
    }

    public void addCallback(NfcReaderCallback callback) {
        // Duplicates are detected with equals, so registering the same listener twice still gives
        // a single notification per tag.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(NfcReaderCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Returns null for a null or empty array, and the handler then ignores the tag.
     */
    private String bytesToHexString(byte[] src) {
        if (src != null && src.length > 0) {
            StringBuilder sb = new StringBuilder();
            char[] thisChar = new char[2];
            for (byte thisByte : src) {
                // The byte is sign-extended to int, and masking after the unsigned shift keeps
                // only its high nibble. Example: 0xAB (-85) gives 0xA and 0xB, which forDigit
                // writes as the lowercase "ab".
                thisChar[0] = Character.forDigit((thisByte >>> 4) & 0x0f, 16);
                thisChar[1] = Character.forDigit(thisByte & 0x0f, 16);
                sb.append(thisChar);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Treats the hex string as little-endian bytes: it splits the string into pairs, reverses
     * their order, joins them and parses the result in base 16.
     */
    private String hexStringToDecimalString(String hexString) {
        List<String> hexCharList = splitEveryTwoChars(hexString);
        List<String> reverseHexCharList = reverse(hexCharList);
        String reverseHexString = joinCharList(reverseHexCharList);
        // Parses as a non-negative value of any length. An empty string throws
        // NumberFormatException.
        BigInteger decimalValue = new BigInteger(reverseHexString, 16);
        // Pads to at least ten digits without truncating. A 7-byte ID can reach 17 digits.
        return String.format(Locale.CHINA, "%010d", decimalValue);
    }

    /**
     * Concatenates the pieces in list order with no separator.
     */
    private String joinCharList(List<String> charList) {
        StringBuilder builder = new StringBuilder();
        for (String thisChar : charList) {
            builder.append(thisChar);
        }
        return builder.toString();
    }

    /**
     * Builds a new reversed list and leaves the input unchanged.
     */
    private List<String> reverse(List<String> charList) {
        List<String> result = new ArrayList<>();
        for (int i = charList.size() - 1; i >= 0; i--) {
            result.add(charList.get(i));
        }
        return result;
    }

    private List<String> splitEveryTwoChars(String hexString) {
        List<String> result = new ArrayList<>();

        int beginIndex = 0;
        int endIndex = 0;
        // Takes whole pairs only. The bound length - 2 stops before a trailing single character.
        for (; beginIndex <= hexString.length() - 2; beginIndex += 2) {
            endIndex = beginIndex + 2;
            String thisChar = hexString.substring(beginIndex, endIndex);
            result.add(thisChar);
        }
        // An odd-length string keeps its last character as a one-character element, so "abc"
        // becomes ["ab", "c"]. Hex strings from bytesToHexString always have even length.
        if (hexString.length() % 2 > 0) {
            String lastChar = hexString.substring(hexString.length() - 1);
            result.add(lastChar);
        }
        return result;
    }


}
