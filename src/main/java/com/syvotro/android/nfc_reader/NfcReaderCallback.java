/*
 * Receives the card number each time an NFC tag is read.
 */
package com.syvotro.android.nfc_reader;

public interface NfcReaderCallback {

    /**
     * @param cardNumber 卡号，10位十进制
     */
    void onNfcTag(String cardNumber);
}
