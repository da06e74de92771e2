/*
 * Puts NfcReaderUtil in reader mode on a Robolectric activity with NFC present and enabled, feeds
 * it made-up tags, and checks the card numbers that a registered callback receives. Each tag's UID
 * bytes are read in reverse as one unsigned number. That number is written in at least ten decimal
 * digits, zero-padded when shorter and longer when it needs to be.
 */
package com.syvotro.android.nfc_reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcReaderUtilTest {

    @Test
    public void tagIdInReaderModeBecomesATenDigitCardNumber() {
        // Set before the activity is built, so getDefaultAdapter finds NFC hardware.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        NfcReaderUtil reader = NfcReaderUtil.getInstance();
        // The reader is a singleton; destroying first clears any activity left from another test
        // before init binds this one.
        reader.destroy(activity);
        reader.init(activity);
        List<String> cards = new ArrayList<>();
        NfcReaderCallback callback = cards::add;
        reader.addCallback(callback);
        reader.start();
        assertTrue(shadowOf(adapter).isInReaderMode());

        // UID bytes 04 A1 B2 C3 are read in reverse: 0xC3B2A104 = 3283263748
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3},
                new int[]{1}, new Bundle[]{new Bundle()}, 0);
        // Each dispatch is one card held to the reader, giving one string in the list.
        shadowOf(adapter).dispatchTagDiscovered(tag);
        // a short UID is zero-padded to ten digits: 0x0000ABCD = 43981
        shadowOf(adapter).dispatchTagDiscovered(Tag.createMockTag(new byte[]{(byte) 0xCD, (byte) 0xAB, 0, 0},
                new int[]{1}, new Bundle[]{new Bundle()}, 0));
        // a ten-byte UID is longer than a long: 0x01000000000000000001 = 2^72 + 1
        shadowOf(adapter).dispatchTagDiscovered(Tag.createMockTag(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 1},
                new int[]{1}, new Bundle[]{new Bundle()}, 0));
        // Runs queued main-thread work so every card number has reached the list before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the callback keeps this test's list out of later uses of the singleton.
        reader.removeCallback(callback);
        // the next activity's init reads its own adapter again
        reader.destroy(activity);

        assertEquals(List.of("3283263748", "0000043981", "4722366482869645213697"), cards);
    }
}
